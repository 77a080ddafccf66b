/*
 * Connects the app's anonymous remote-desktop flows to three collaborators: RdaService controls
 * sessions, NoIPService handles channel publish, subscribe and presence, and NoIPApiService makes
 * HTTP API calls. createApiClient sets the API base URL. registration then signs the machine
 * identity, stores the returned API token on the API service and records the user id. That user id
 * becomes the "from" field of every RemoteAccessMessage built here and the current user passed to
 * the viewer and host connect calls. Until registration succeeds the id is an empty string.
 * Incoming by-code requests are screened in rdaIncoming, and outgoing answers are dispatched by
 * status in rdaOutgoingAccept.
 */
package com.fenteno.rda.data.repositories

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.getUserAgentValue
import com.fenteno.desktop.base.utils.hmacSha256
import com.fenteno.rda.data.enums.ConnectionType
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.models.ByCodeRda
import com.fenteno.rda.data.models.aspia.ConnectionData
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.data.services.api.NoIPApiService
import com.fenteno.rda.data.services.api.requests.RegistrationRequests
import com.fenteno.rda.data.services.api.requests.RenameRequests
import com.fenteno.rda.data.services.api.requests.StatisticsRequest
import com.fenteno.rda.data.services.noip.NoIPService
import com.fenteno.rda.domain.centrifuge.channels.CentrifugeChannels
import com.fenteno.rda.domain.entites.AgentRDAEntity
import com.fenteno.rda.domain.entites.NoIpEndpointEntity
import com.fenteno.rda.domain.entites.RegistrationData
import com.fenteno.rda.interfaces.CurrentAgentForRda
import com.google.protobuf.ByteString
import java.security.SecureRandom
import java.util.UUID
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.channels.Channel
import unnamed.RemoteAccessMessageOuterClass

internal class AnonymousRepository(
    private val context: IApplicationContext,
    private val rdaService: RdaService,
    private val preferenceRepository: IRdaPreferenceRepository,
    private val currentAgentRepository: CurrentAgentForRda,
) : IAnonymousRepository {

    /**
     * The channel client is built here rather than injected, so each repository owns its own
     * connection, subscriptions and presence checks.
     */
    private val noipService: NoIPService = NoIPService()
    /**
     * API client wrapper built from the app context; its api property serves every REST call
     * below, and registration adds the token to it.
     */
    private val noIPApiService = NoIPApiService(context)
    /**
     * Empty until registration returns; it is overwritten on every successful registration and
     * read through getCurrentUserId.
     */
    private var currentUserId: String = ""

    override fun registerRdaEventListener(listener: RdaEventListener) {
        rdaService.addRdaEventListener(listener)
    }

    override fun unregisterRdaEventListener(listener: RdaEventListener) {
        rdaService.removeRdaEventListener(listener)
    }

    override fun getCurrentUserId(): String = currentUserId

    override fun createApiClient(url: String) {
        noIPApiService.createApiClient(url)
    }

    override fun connectToNoIpService(registrationData: RegistrationData) {
        noipService.connect(registrationData)
    }

    override fun disconnectNoIpService() = noipService.disconnect()

    override fun addSubscription(channel: String) {
        noipService.subscribe(channel)
    }

    override suspend fun sendMessage(channel: String, message: ByteArray) {
        noipService.publish(channel, message)
    }

    override fun presence(recipientId: String, channel: Channel<Boolean>) {
        // Presence is checked on the recipient's personal channel, named with the "user:" prefix;
        // the same prefix is used when replying in sendCanConnectByPasswordAnswer and
        // sendWallpaperAnswer.
        noipService.presence("user:$recipientId", recipientId, channel)
    }

    /**
     * Builds a signed registration request from the machine identity, sends it, and primes this
     * repository and the API client with the returned credentials.
     */
    override suspend fun registration(connectAgentId: String): RegistrationData {
        val key = context.getUserAgentValue().trim()
        val machineName = context.machineName.trim()
        val machineId = context.machineId.trim()

        // The signature covers the plain concatenation of the three trimmed values, e.g.
        // connectAgentId "a1", machineName "PC", machineId "M9" sign the text "a1PCM9" with the
        // trimmed user-agent value as HMAC key.
        val textForSign = (connectAgentId + machineName + machineId).trim()
        // An empty connectAgentId is sent as null but still adds nothing to the signed text, so
        // the signature then covers only machineName + machineId.
        val request = RegistrationRequests(
            connectAgentId = connectAgentId.ifEmpty { null },
            machineId = machineId,
            machineName = machineName,
            signature = textForSign.hmacSha256(key),
        )

        // The token and user id are set inside apply before returning; if the API call throws,
        // neither is changed and the exception reaches the caller.
        return RegistrationData(noIPApiService.api.registration(request)).apply {
            noIPApiService.addToken(apiToken)
            currentUserId = userId
        }
    }

    override suspend fun getRecentSession() = noIPApiService.api.getRecentSession()

    /**
     * Failures are only logged at debug level and never rethrown, so callers cannot tell whether
     * statistics were delivered.
     */
    override suspend fun sendStatistics(statisticsRequest: StatisticsRequest) {
        try {
            noIPApiService.api.sendStatistics(statisticsRequest)
        } catch (e: Exception) {
            LogUtils.debug(TAG, "Error: ${e.message}")
        }
    }

    override suspend fun startAnonymousRemoteConnection(machineHumanId: String) = noIPApiService.api.route(machineHumanId)

    override suspend fun deleteRecentSession(hostUserId: String) {
        noIPApiService.api.deleteRecentSession(hostUserId)
    }

    override suspend fun editCustomName(hostUserId: String, newName: String) {
        noIPApiService.api.editCustomName(hostUserId, RenameRequests(newName))
    }

    override fun initCentrifugeChannels(centrifugeChannels: CentrifugeChannels) {
        noipService.initCentrifugeChannels(centrifugeChannels)
    }

    /**
     * Screens an incoming by-code request and either rejects it with a DENY answer or hands it to
     * RdaService as a new incoming session.
     */
    override suspend fun rdaIncoming(recipientId: String, serviceId: String, rdaQueryType: RdaQueryType, password: String, remoteAccessType: RemoteAccessType, infoCurrentUser: AgentRDAEntity, machineCodeHost: String) {
        val rdaSessionID = UUID.randomUUID().toString()
        val currentAgent = currentAgentRepository.getAgentForRda()
        // A single ByCodeRda with a fresh session UUID serves both for sending the DENY answers
        // and as the session object passed to RdaService.
        val rda = ByCodeRda(context, this, recipientId, ConnectionType.BY_CODE , rdaQueryType, password, rdaSessionID, currentAgent, null)
        // Host capability is checked first, so a missing component yields FILES_ARE_MISSING even
        // when the service state would also refuse.
        if(hostRoleAvailable(remoteAccessType)) {
            // Any service action other than NORMAL counts as a service change in progress, and the
            // request is refused with CANNOT_CONNECT_TO_USER.
            val isConnectionAllowed = rdaService.getRdaServiceAction() == RdaServiceAction.NORMAL
            if (!isConnectionAllowed) {
                rda.sendRdaQueryAnswerMessage(
                    password,
                    remoteAccessType = remoteAccessType,
                    rdaQueryStatus = RdaQueryStatus.DENY,
                    rdaRejectedType = RdaRejectedType.CANNOT_CONNECT_TO_USER
                )
                LogUtils.debug(TAG, "Connection attempt during service change. Connection rejected")
                return
            }

            // The cursor title prefers the agent's short name, else the custom name stored under
            // the recipient id with the fixed suffix, the same key used in startByPassword and
            // rdaOutgoingAccept.
            val titleForCursor = infoCurrentUser.surnameShortName ?: rdaService.getCustomName("${recipientId}00000000-0000-0000-0000-000000000000")
            val isUnattendedReviewAvailable = context.isUnattendedAccessAvailable
            // Password login is offered only when unattended access is available and the
            // preference is enabled; if unattended access is off, the preference is not read.
            val isConnectionByPasswordAvailable =
                if (isUnattendedReviewAvailable) preferenceRepository.connectionRDAByCodeWithPassword else false
            val passwordForRdaByCodeFromPreference = preferenceRepository.getRDAByCodeConnectionPassword()
            val isAllowReConnectRDA = preferenceRepository.getAllowReconnectRDA()
            rdaService.rdaIncoming(recipientId, "", rdaSessionID, serviceId, rdaQueryType, isConnectionByPasswordAvailable, password, passwordForRdaByCodeFromPreference, isAllowReConnectRDA, "", RdaType.BY_CODE, rda, remoteAccessType, titleForCursor, infoCurrentUser)
        } else {
            rda.sendRdaQueryAnswerMessage(
                password,
                remoteAccessType = remoteAccessType,
                rdaQueryStatus = RdaQueryStatus.DENY,
                rdaRejectedType = RdaRejectedType.FILES_ARE_MISSING
            )
            LogUtils.warning(TAG, "No remote access components")
        }
    }


    /**
     * True only on Windows or Linux with the components for this access type present; on any other
     * OS the file check is skipped by the short-circuit &&.
     */
    private fun hostRoleAvailable(remoteAccessType: RemoteAccessType): Boolean {
        val osSupported = when (context.os) {
            OSContext.OS.WINDOWS, OSContext.OS.LINUX -> true
            else -> false
        }
        return osSupported && rdaService.checkExistRdaFiles(remoteAccessType)
    }


    override fun getRdaVersion(): String = rdaService.getRdaVersion()

    override fun checkExistRdaSession(recipientId: String, supportLineId: String): Boolean =
        rdaService.checkExistRdaSession(recipientId, supportLineId)

    /**
     * Starts an outgoing session whose setup path depends on the query type; each branch builds
     * its own ByCodeRda with a fresh session UUID and the current agent.
     */
    override suspend fun startRda(rdaType: RdaType, rdaQueryType: RdaQueryType, recipientId: String, supportLineId: String, timeLeftInSeconds: Long, code: String) {
        val currentAgent = currentAgentRepository.getAgentForRda()

        when(rdaQueryType) {
            // By-password sessions use the password stored for this recipient and the
            // BY_CONNECT_AUTH connection type, and go through initRdaPassword instead of start.
            RdaQueryType.BY_PASSWORD -> {
                val password = preferenceRepository.getUserRdaPassword(recipientId)
                val rda = ByCodeRda(context, this, recipientId, ConnectionType.BY_CONNECT_AUTH, rdaQueryType, password, UUID.randomUUID().toString(), currentAgent, code)
                rdaService.initRdaPassword(rdaType, rdaQueryType, recipientId, supportLineId, timeLeftInSeconds, rda)
            }
            // By-request sessions carry an empty password and the BY_CODE connection type.
            RdaQueryType.BY_REQUEST -> {
                val rda = ByCodeRda(context, this, recipientId, ConnectionType.BY_CODE, rdaQueryType, "", UUID.randomUUID().toString(), currentAgent, code)
                rdaService.start(rdaType, rdaQueryType, recipientId, supportLineId, false, "", timeLeftInSeconds, rda)
            }
        }
    }

    override suspend fun startByPassword(password: String, recipientId: String) {
        // The password is applied under the recipient id plus the fixed suffix, the same key form
        // used for custom names.
        rdaService.startByPassword(password, "${recipientId}00000000-0000-0000-0000-000000000000")
    }

    override suspend fun startViewer(
        recipientId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        isExceedLimit: Boolean
    ) {
        // Only by-password viewers receive the stored password; every other query type passes
        // null.
        val password = if (rdaQueryType == RdaQueryType.BY_PASSWORD) {
            preferenceRepository.getUserRdaPassword(recipientId)
        } else {
            null
        }

        rdaService.startViewer(recipientId, supportLineId, rdaQueryType, isExceedLimit, password)
    }

    override suspend fun startNewConnection(code: String?, customName: String?, currentUserCode: String) {
        rdaService.startNewConnectionByCode(code, customName, currentUserCode)
    }

    override fun setRdaSessionStatisticData(recipientId: String, supportLineId: String, status: RdaSessionStatisticStatus?, resolution: String) {
        rdaService.setStatisticStatus(recipientId, supportLineId, status, resolution)
    }

    override suspend fun stopRda(recipientId: String, supportLineId: String, byUser: Boolean, fromXmpp: Boolean, rdaSessionId: String, rdaRejectedType: RdaRejectedType?) {
        rdaService.stopRda(recipientId, supportLineId, byUser, fromXmpp, rdaSessionId, rdaRejectedType)
    }

    override suspend fun closeRdaSession(recipientId: String, supportLineId: String, rdaSessionId: String) {
        rdaService.closeRdaSession(recipientId, supportLineId)
    }

    override suspend fun stopRdaIncomingRequest(
        recipientId: String,
        supportLineId: String
    ) {
        rdaService.stopRdaIncomingRequest(recipientId, supportLineId)
    }

    /**
     * Handles the host's answer to an outgoing request: three statuses only update state, and any
     * other status proceeds to connect the viewer if RdaService accepts it.
     */
    override suspend fun rdaOutgoingAccept(rdaSessionID: String, hostPort: Int, hostId: String, accessPassword: String, routerAddress: String, routerPort: Int, agentClientID: String, agentXmppResourceID: String, agentSessionID: String, supportLineId: String, caption: String, rdaQueryStatus: RdaQueryStatus, terminalSessionId: String, remoteAccessType: RemoteAccessType, queryType: RdaQueryType, platformOS: AppType, osHostFullName: String, hostVersion: String, agentRDAEntity: AgentRDAEntity) {
        when (rdaQueryStatus) {
            // Wrong password, attempts ended and attempts refreshed each record their state for
            // agentClientID and return without connecting.
            RdaQueryStatus.WRONG_PASSWORD -> {
                rdaService.setRdaWrongPassword(agentClientID, supportLineId)
                return
            }
            RdaQueryStatus.CONNECTION_ATTEMPTS_ENDED -> {
                rdaService.setRdaConnectionAttemptsEnded(agentClientID, supportLineId)
                return
            }
            RdaQueryStatus.CONNECTION_ATTEMPTS_REFRESH -> {
                rdaService.setRdaConnectionAttemptsRefresh(agentClientID, supportLineId)
                return
            }
            else -> {
                // Recipient info is stored before rdaOutgoingAccept runs; a false result stops
                // here and no connect message reaches the viewer.
                this.rdaService.setInfoRecipientByCode(agentClientID, agentRDAEntity, platformOS)
                val result = rdaService.rdaOutgoingAccept(rdaSessionID, agentClientID, agentXmppResourceID, agentSessionID, supportLineId, routerAddress, remoteAccessType, platformOS, hostVersion)
                if (!result) return
            }
        }

        // Same title fallback as in rdaIncoming, keyed by the host's agentClientID.
        val title = agentRDAEntity.surnameShortName ?: rdaService.getCustomName("${agentClientID}00000000-0000-0000-0000-000000000000")

        val proxyInfo = preferenceRepository.getConnectionProxyParams()
        val currentUserId = getCurrentUserId()
        // Proxy settings and the registered user id are read at this moment, so changes made after
        // the request was sent still apply.
        rdaService.sendMessageToViewerToConnect(rdaSessionID, hostPort, hostId, accessPassword, routerAddress, routerPort, agentClientID, caption, proxyInfo, terminalSessionId, currentUserId, supportLineId, title)
    }

    /**
     * Accepts the dialog with RdaService first, then starts the host connection attempt with a
     * freshly generated password.
     */
    override suspend fun acceptIncomingRda(dialogId: String, rdaEndpoint: List<NoIpEndpointEntity>) {
        rdaService.acceptIncomingRda(dialogId)
        // One-time eight-digit password for the host connection
        val password = SecureRandom().asKotlinRandom().nextInt(10000000, 99999999).toString()
        // nextInt excludes its upper bound, so the password falls in 10000000..99999998 and always
        // has exactly eight digits.
        val proxyInfo = preferenceRepository.getConnectionProxyParams()
        // Endpoints keep their given order; an empty list passes an empty list to
        // tryConnectToHost.
        val connectionData = rdaEndpoint.map { endpoint ->
            ConnectionData(endpoint.host, endpoint.port)
        }
        rdaService.tryConnectToHost(dialogId, password, getCurrentUserId(), connectionData, proxyInfo, 0)
    }

    override suspend fun addIncomingSessionInDialog(dialogId: String, rdaSessionId: String) {
        // The remote panel's starting position comes from preferences each time a session is
        // added.
        rdaService.addIncomingSessionInDialog(dialogId, preferenceRepository.getInitialRemotePanelPosition(),rdaSessionId)
    }

    override suspend fun closeRemoteDesktop(recipientId: String, supportLineId: String, rdaSessionId: String) {
        // Stops the session in the viewer role, passing false for both flags.
        rdaService.stop(recipientId, supportLineId, RdaConnectType.VIEWER, false, false, rdaSessionId)
    }

    /**
     * Subscribes to the given channel, then asks the recipient whether password login is possible.
     */
    override suspend fun sendCanConnectByPasswordRequest(channel: String, recipientId: String) {
        addSubscription(channel)
        val user = getCurrentUserId()
        val message = RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
            .setFrom(user)
            .setTo(recipientId)
            .setCanConnectByPasswordRequest(
                RemoteAccessMessageOuterClass.CanConnectByPasswordRequest.newBuilder().setQueryId(
                    ByteString.copyFrom(UUID.randomUUID().toString().toByteArray())
                ).build()
            )
            .build()

        sendMessage(channel, message.toByteArray())
    }

    override suspend fun sendCanConnectByPasswordAnswer(
        queryId: String,
        recipientId: String
    ) {
        // Availability uses the same gate as rdaIncoming: unattended access must be available and
        // the preference enabled.
        val isUnattendedReviewAvailable = context.isUnattendedAccessAvailable
        val isConnectionByPasswordAvailable =
            if (isUnattendedReviewAvailable) preferenceRepository.connectionRDAByCodeWithPassword else false

        val user = getCurrentUserId()
        val message = RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
            .setFrom(user)
            .setTo(recipientId)
            .setCanConnectByPasswordAnswer(
                RemoteAccessMessageOuterClass.CanConnectByPasswordAnswer.newBuilder().setQueryId(
                    ByteString.copyFrom(queryId.toByteArray())
                ).setIsAvailable(isConnectionByPasswordAvailable).build()
            )
            .build()

        sendMessage("user:${recipientId}", message.toByteArray())
    }

    override fun canConnectByPassword(value: Boolean) {
        rdaService.sendCanConnectByPassword(value)
    }

    override suspend fun sendWallpaperAnswer(recipientId: String, wallpaper: ByteString) {
        // The wallpaper bytes are wrapped unchanged and sent to the recipient's personal channel.
        val wallPaper = RemoteAccessMessageOuterClass.WallPaperAnswer.newBuilder()
            .setWallpaper(wallpaper).build()

        val user = getCurrentUserId()
        val builder = RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
            .setFrom(user)
            .setTo(recipientId)
            .setWallpaperAnswer(wallPaper).build()

        sendMessage("user:${recipientId}", builder.toByteArray())
    }

    override suspend fun stopAllOutgoingConnectionsByCode() {
        rdaService.stopAllOutgoingConnectionsByCode()
    }

    override fun stopAllIncomingConnectionsByCode() {
        rdaService.stopAllIncomingConnectionsByCode()
    }

    override suspend fun stopRdaByConnectedId(connectedId: String) {
        // Stops the session as neither user-initiated nor an error.
        rdaService.stopRdaByConnectedID(connectedId = connectedId, stopByUser = false, likeError = false)
    }

    override fun getActiveSessionRecipientIdByCode(code: String): String? =
        rdaService.getActiveSessionRecipientIdByCode(code)

    override fun checkExistActiveSession(recipientId: String): Boolean =
        rdaService.checkExistActiveSession(recipientId)

    override fun checkExistAnySession(): Boolean = rdaService.checkExistAnySession()

    override suspend fun sendUpdateInfoAboutUser(code: String) {
        // The current agent is fetched again on each call, so the info sent reflects its present
        // state.
        val currentAgent = currentAgentRepository.getAgentForRda()
        rdaService.sendUpdateInfoAboutUser(currentAgent)
    }

    override fun updateHostUserInfo(recipientId: String, agentRDAEntity: AgentRDAEntity) {
        rdaService.updateHostUserInfo(recipientId, agentRDAEntity)
    }

    override suspend fun retryRdaConnect(dialogId: String) {
        // Returns whatever RdaService's retry returns for this dialog.
        return rdaService.retryRdaConnect(dialogId)
    }

    companion object {
        /**
         * Log tag used by the debug and warning calls above.
         */
        private const val TAG = "AnonymousRepository"
    }

    /**
     * Passes the name, which may be null, together with the recipient and code straight to
     * RdaService.
     */
    override fun setCustomName(
        recipientId: String, customName: String?, code: String
    ) {
        rdaService.setCustomName(recipientId, customName, code)
    }

}
