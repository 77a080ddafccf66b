/*
 * Connects the application's remote desktop features to a relay-based signalling service and its
 * HTTP API, mostly by forwarding calls to RdaService, NoIPService and NoIPApiService. registration
 * must run first: it signs and sends the machine identity, stores the returned API token in the
 * API client and records currentUserId. Later protobuf messages carry that id as their sender, and
 * the native session and host connection calls receive it too. Incoming and outgoing by-code
 * sessions each build a ByCodeRda with a fresh UUID session id and hand it to RdaService, which
 * tracks sessions under the key recipientId + supportLineId.
 */
package com.fenteno.rda.core.data.repositories

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.ConnectionType
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.connection.RdaConnectType
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository
import com.fenteno.rda.core.data.models.ByCodeRda
import com.fenteno.rda.core.data.models.ConnectionData
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.core.data.services.api.NoIPApiService
import com.fenteno.rda.core.data.services.api.requests.RegistrationRequests
import com.fenteno.rda.core.data.services.api.requests.RenameRequests
import com.fenteno.rda.core.data.services.api.requests.StatisticsRequest
import com.fenteno.rda.core.data.services.api.responses.RecentSessionResponse
import com.fenteno.rda.core.data.services.api.responses.RouteResponse
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeChannels
import com.fenteno.rda.core.data.services.noip.NoIPService
import com.fenteno.rda.core.utils.hmacSha256
import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.rda.entities.NoIpEndpointEntity
import com.fenteno.rda.entities.RegistrationData
import com.google.protobuf.ByteString
import java.security.SecureRandom
import java.util.UUID
import javax.inject.Inject
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.channels.Channel
import unnamed.RemoteAccessMessageOuterClass

/**
 * Holds no session state of its own except currentUserId. Everything else lives in the injected
 * services, so two instances over the same services see the same sessions.
 */
class AnonymousRepository @Inject constructor(
    private val context: IApplicationContext,
    private val rdaService: RdaService,
    private val preferenceRepository: IRdaPreferenceRepository,
    private val agentForRdaRepository: IAgentForRdaRepository,
    private val logService: ILogService,
    val noipService: NoIPService,
    val noIPApiService: NoIPApiService
) : IAnonymousRepository {
    companion object {
        private const val TAG = "AnonymousRepository"
    }

    /**
     * Stays at its initial value until registration completes. Only registration writes it, and
     * sendCanConnectByPasswordRequest, sendCanConnectByPasswordAnswer, sendWallpaperAnswer,
     * rdaOutgoingAccept and acceptIncomingRda read it.
     */
    override var currentUserId = ""
        private set


    override fun registerRdaEventListener(listener: RdaEventListener) {
        rdaService.addRdaEventListener(listener)
    }

    override fun unregisterRdaEventListener(listener: RdaEventListener) {
        rdaService.removeRdaEventListener(listener)
    }

    override fun createApiClient(url: String) {
        noIPApiService.createApiClient(url)
    }

    override fun connectToNoIpService(
        registrationData: RegistrationData
    ) {
        noipService.connect(registrationData)
    }

    override fun disconnectNoIpService() {
        noipService.disconnect()
    }

    override fun addSubscription(channel: String) {
        noipService.subscribe(channel)
    }

    override suspend fun sendMessage(channel: String, message: ByteArray) {
        noipService.publish(channel, message)
    }

    /**
     * Presence is checked on the recipient's personal channel, named "user:" plus the id, and the
     * result is delivered through the given coroutine channel.
     */
    override fun presence(recipientId: String, channel: Channel<Boolean>) {
        noipService.presence("user:${recipientId}", recipientId, channel)
    }

    /**
     * Each value is trimmed before use, so stray whitespace from the platform context does not
     * change the signature.
     */
    override suspend fun registration(connectAgentId: String): RegistrationData {
        val key = context.userAgentValue.trim()
        val machineName = context.machineName.trim()
        val machineId = context.machineId.trim()
        // The signed text is the plain concatenation of agent id, machine name and machine id. For
        // example "", "PC" and "42" give "PC42". An empty agent id still adds nothing to the
        // signature even though it is sent as null.
        val textForSign = "${connectAgentId}${machineName}${machineId}".trim()
        val regRequest = RegistrationRequests(
            connectAgentId = connectAgentId.ifEmpty { null },
            machineId = machineId,
            machineName = machineName,
            sign = hmacSha256(textForSign, key)
        )
        // Exceptions from the API call propagate to the caller, and neither the token nor
        // currentUserId is updated in that case.
        val registrationResponse = noIPApiService.getApi().registration(regRequest)
        // Each relay endpoint is copied field by field into an entity, keeping the response's list
        // order.
        val noIpEndpointEntityList = registrationResponse.rda.map {
            NoIpEndpointEntity(
                host = it.host,
                port = it.port,
                protocol = it.protocol,
                secure = it.secure,
                url = it.url
            )
        }
        val centrifugeData = NoIpEndpointEntity(
            host = registrationResponse.centrifugeData.host,
            port = registrationResponse.centrifugeData.port,
            protocol = registrationResponse.centrifugeData.protocol,
            secure = registrationResponse.centrifugeData.secure,
            url = registrationResponse.centrifugeData.url
        )
        val request = RegistrationData(
            apiToken = registrationResponse.apiToken,
            machineHumanId = registrationResponse.machineHumanId,
            rda = noIpEndpointEntityList,
            userId = registrationResponse.userId,
            centrifugeData = centrifugeData
        )
        // The token is attached to the API client before returning, so the later API calls here
        // can be authenticated.
        noIPApiService.addToken(request.apiToken)
        currentUserId = request.userId
        return request
    }

    override suspend fun getRecentSession(): List<RecentSessionResponse> {
        return noIPApiService.getApi().getRecentSession()
    }

    /**
     * Unlike the other API calls in this class, failures here are caught and only logged at debug
     * level, so a lost statistics report never interrupts the caller.
     */
    override suspend fun sendStatistics(statisticsRequest: StatisticsRequest) {
        try {
            noIPApiService.getApi().sendStatistics(statisticsRequest)
        }catch (ex: Exception){
            logService.debug(TAG, "Error: ${ex.message}")
        }
    }

    override suspend fun startAnonymousRemoteConnection(machineHumanId: String): RouteResponse {
       return noIPApiService.getApi().route(machineHumanId)
    }

    override suspend fun deleteRecentSession(hostUserId: String) {
        noIPApiService.getApi().deleteRecentSession(hostUserId)
    }

    override suspend fun editCustomName(hostUserId: String, newName: String) {
        noIPApiService.getApi().editCustomName(hostUserId, RenameRequests(newName))
    }

    override fun initCentrifugeChannels(centrifugeChannels: CentrifugeChannels) {
        noipService.initCentrifugeChannels(centrifugeChannels)
    }

    /**
     * Handles an incoming by-code request. It either hands the session to RdaService or replies
     * DENY through the ByCodeRda built here.
     */
    override suspend fun rdaIncoming(
        recipientId: String,
        serviceId: String,
        rdaQueryType: RdaQueryType,
        password: String,
        infoCurrentUser: AgentRDAEntity,
        machineCodeHost: String
    ) {
        val rdaSessionID = UUID.randomUUID().toString()
        // Built before any checks because both rejection branches need it to send the DENY answer.
        // The last argument is null here, whereas startRda passes the connection code.
        val rda = ByCodeRda(
            context = context,
            anonymousRepository = this,
            recipientId = recipientId,
            connectionType = ConnectionType.BY_CODE,
            rdaQueryType = rdaQueryType,
            password = password,
            rdaId = rdaSessionID,
            agentForRdaRepository.getAgentForRda(),
            null
        )
        // Rejection order: missing host support is checked first (FILES_ARE_MISSING), then a
        // non-NORMAL service action (CANNOT_CONNECT_TO_USER).
        if (hostRoleAvailable()) {
            if (rdaService.getRdaServiceAction() == RdaServiceAction.NORMAL) {
                // The peer's short name wins. Otherwise a stored custom name is looked up under
                // the recipient id plus the same constant suffix used by setCustomName and
                // checkExistActiveSession, so these lookups share one key form.
                val customName =
                    infoCurrentUser.surnameShortName ?: rdaService.getCustomName(recipientId + "00000000-0000-0000-0000-000000000000")
                rdaService.rdaIncoming(
                    recipientId,
                    "",
                    rdaSessionID,
                    serviceId,
                    rdaQueryType,
                    context.isUnattendedAccessAvailable() && preferenceRepository.connectionRDAByCodeWithPassword,
                    password,
                    preferenceRepository.RDAByCodeConnectionPassword,
                    preferenceRepository.allowReconnectRDA,
                    "",
                    RdaType.BY_CODE,
                    rda,
                    customName,
                    infoCurrentUser
                )
            } else {
                rda.sendRdaQueryAnswerMessage(
                    password,
                    queryStatus = RdaQueryStatus.DENY,
                    rejectedType = RdaRejectedType.CANNOT_CONNECT_TO_USER
                )
                logService.debug(
                    TAG,
                    "Connection attempt during service change. Connection rejected"
                )
            }
        } else {
            rda.sendRdaQueryAnswerMessage(
                password,
                queryStatus = RdaQueryStatus.DENY,
                rejectedType = RdaRejectedType.FILES_ARE_MISSING
            )
            logService.warning(
                TAG,
                "No remote access components"
            )
        }
    }

    /**
     * The host role needs both a Windows or Linux OS and the remote access files reported present
     * by RdaService. Any other OS fails without checking the files.
     */
    private fun hostRoleAvailable(): Boolean {
        return (context.os == IApplicationContext.OS.WINDOWS || context.os == IApplicationContext.OS.LINUX)
                && rdaService.checkExistRdaFiles()
    }

    override fun getRdaVersion(): String {
        return rdaService.getRdaVersion()
    }

    override fun checkExistRdaSession(recipientId: String, supportLineId: String): Boolean {
        // Sessions are keyed by the concatenation recipientId + supportLineId. startRda and
        // closeRdaSession build the key the same way.
        return rdaService.checkExistRdaSession(recipientId + supportLineId)
    }

    override suspend fun startRda(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        timeLeftInSeconds: Long,
        code: String,
        password: String
    ) {
        // Each outgoing attempt gets a new random session id, so repeated calls for the same
        // recipient never reuse one.
        val rdaSessionID = UUID.randomUUID().toString()
        val rda = ByCodeRda(
            context = context,
            anonymousRepository = this,
            recipientId = recipientId,
            connectionType = ConnectionType.BY_CODE,
            rdaQueryType = rdaQueryType,
            password = password,
            rdaId = rdaSessionID,
            agentForRdaRepository.getAgentForRda(),
            code
        )
        rdaService.start(
            rdaType = rdaType,
            rdaQueryType = rdaQueryType,
            recipientId = recipientId,
            supportLineId = supportLineId,
            withAppointed = false,
            timeLeftInSeconds = timeLeftInSeconds,
            rda = rda
        )
        // The authentication request is sent only after start has been given the session, using
        // the same combined key so RdaService can match the two.
        rdaService.sendAuthenticationRequest(recipientId + supportLineId, password)
    }

    override suspend fun startNewConnection(
        code: String?,
        customName: String?,
        currentUserCode: String
    ) {
        rdaService.showRdaOutgoingByCodeDialog(code, customName, currentUserCode)
    }

    override fun setRdaSessionStatisticData(
        recipientId: String,
        supportLineId: String,
        status: RdaSessionStatisticStatus?,
        resolution: String
    ) {
        rdaService.setStatisticStatus(recipientId, supportLineId, status, resolution)
    }

    override suspend fun stopRda(
        recipientId: String,
        supportLineId: String,
        byUser: Boolean,
        fromXmpp: Boolean,
        rdaSessionId: String,
        rdaRejectedType: RdaRejectedType?
    ) {
        rdaService.stopRda(recipientId, supportLineId, byUser, fromXmpp, rdaRejectedType)
    }

    override suspend fun closeRdaSession(recipientId: String, supportLineId: String, rdaSessionId: String) {
        rdaService.removeConnection(recipientId + supportLineId)
    }

    override suspend fun stopRdaIncomingRequest(recipientId: String, supportLineId: String) {
        rdaService.stopRdaIncomingRequest(recipientId, supportLineId)
    }

    /**
     * Outgoing acceptance: three query statuses only update state and stop, and every other status
     * goes on to create a native session.
     */
    override suspend fun rdaOutgoingAccept(
        rdaSessionID: String,
        hostId: String,
        routerAddress: String,
        routerPort: Int,
        agentClientID: String,
        agentXmppResourceID: String,
        agentSessionID: String,
        supportLineId: String,
        rdaQueryStatus: RdaQueryStatus,
        platformOS: IApplicationContext.OS,
        hostVersion: String,
        agentRDAEntity: AgentRDAEntity,
        urlPath: String,
        isSecure: Boolean
    ) {
        // WRONG_PASSWORD, CONNECTION_ATTEMPTS_ENDED and CONNECTION_ATTEMPTS_REFRESH each record
        // their state for agentClientID and supportLineId and return without touching the
        // recipient info or opening a session.
        when (rdaQueryStatus) {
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
                // Recipient info is stored before the accept check. It is therefore set even when
                // rdaOutgoingAccept then returns false.
                rdaService.setInfoRecipientByCode(
                    agentClientID,
                    agentRDAEntity,
                    platformOS
                )
                // A false result from RdaService aborts here, so no native session is created and
                // no name or proxy lookup happens.
                if (!rdaService.rdaOutgoingAccept(
                        rdaSessionID,
                        agentClientID,
                        agentXmppResourceID,
                        agentSessionID,
                        supportLineId,
                        routerAddress,
                        platformOS,
                        hostVersion
                    )
                ) {
                    return
                }
            }
        }

        val customName =
            agentRDAEntity.surnameShortName ?: rdaService.getCustomName(
                agentClientID + "00000000-0000-0000-0000-000000000000"
            )
        val proxyInfo =
            preferenceRepository.getConnectionProxyParams()
        // The current id is read once here, so the session is created with the value present at
        // this moment.
        val userId = currentUserId
        rdaService.createNativeSessionAndNotifyFragment(
            rdaSessionID = rdaSessionID,
            routerAddress = routerAddress,
            routerPort = routerPort,
            agentClientID = agentClientID,
            proxyInfo = proxyInfo,
            currentUserId = userId,
            supportLineId = supportLineId,
            title = customName,
            urlPath = urlPath,
            isSecure = isSecure
        )
    }

    override suspend fun acceptIncomingRda(dialogId: String, rdaEndpoint: List<NoIpEndpointEntity>) {
        // The dialog is marked accepted first, and only then are the password and the connection
        // list built and the host connection attempted.
        rdaService.acceptIncomingRda(rdaConnectId = dialogId)
        // Generates a one-time numeric password. Because nextInt's upper bound is exclusive, it
        // lies from 10000000 to 99999998 and is always eight digits. For example a draw of
        // 12345678 becomes "12345678".
        val password = SecureRandom().asKotlinRandom().nextInt(10000000, 99999999).toString()
        val proxyInfo =
            preferenceRepository.getConnectionProxyParams()
        // Each endpoint becomes one ConnectionData, keeping list order. secure maps to isSecure and
        // url to urlPath.
        val listConnectionData = rdaEndpoint.map {
            ConnectionData(
                host = it.host,
                port = it.port,
                isSecure = it.secure,
                urlPath = it.url
            )
        }
        // The trailing 0 is passed positionally as the final tryConnectToHost argument, after the
        // full endpoint list.
        rdaService.tryConnectToHost(
            dialogId = dialogId,
            password = password,
            currentUserId = currentUserId,
            rdaHost = listConnectionData,
            proxyInfo = proxyInfo,
            0
        )
    }

    override suspend fun addIncomingSessionInDialog(
        dialogId: String,
        rdaSessionId: String
    ) {
        // The initial remote panel position is read from preferences at call time, so a changed
        // setting affects the next session added.
        rdaService.addIncomingSessionInDialog(
            dialogId,
            preferenceRepository.getInitialRemotePanelPosition(),
            rdaSessionId
        )
    }

    override suspend fun closeRemoteDesktop(
        recipientId: String,
        supportLineId: String,
        rdaSessionId: String
    ) {
        // Closes from the viewer side. Both boolean flags are passed as false, and the session id
        // is forwarded alongside the combined recipient and support-line values.
        rdaService.stop(
            recipientId,
            supportLineId,
            RdaConnectType.VIEWER,
            false,
            false,
            rdaSessionId
        )
    }

    override suspend fun sendCanConnectByPasswordRequest(channel: String, recipientId: String) {
        // The caller subscribes to the channel before publishing on it, so a reply sent there can
        // arrive after the subscription is in place.
        addSubscription(channel)
        val user = currentUserId
        // The query id is the UTF-8 bytes of a fresh UUID string. sendCanConnectByPasswordAnswer
        // turns the received id string back into bytes the same way, so the two ids compare equal.
        val  canConnectByPasswordRequest = RemoteAccessMessageOuterClass.CanConnectByPasswordRequest.newBuilder().setQueryId(ByteString.copyFrom(UUID.randomUUID().toString().toByteArray())).build()
        val remoteAccessMessage = RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
            .setFrom(user)
            .setTo(recipientId)
            .setCanConnectByPasswordRequest(canConnectByPasswordRequest)
            .build()
        sendMessage(channel, remoteAccessMessage.toByteArray())
    }

    override suspend fun sendCanConnectByPasswordAnswer(queryId: String, recipientId: String) {
        // Uses the same rule as incoming requests: unattended access must be available and
        // password connection enabled in preferences.
        val canConnectRdaWithPassword =
            context.isUnattendedAccessAvailable() && preferenceRepository.connectionRDAByCodeWithPassword
        val user = currentUserId
        val canConnectByPasswordAnswer =
            RemoteAccessMessageOuterClass.CanConnectByPasswordAnswer.newBuilder().setQueryId(ByteString.copyFrom(queryId.toByteArray()))
                .setIsAvailable(canConnectRdaWithPassword)
                .build()
        val remoteAccessMessage = RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
            .setFrom(user)
            .setTo(recipientId)
            .setCanConnectByPasswordAnswer(canConnectByPasswordAnswer)
            .build()
        // The answer goes to the requester's personal "user:" channel rather than to the channel
        // the request arrived on.
        sendMessage("user:$recipientId", remoteAccessMessage.toByteArray())
    }

    override fun canConnectByPassword(value: Boolean) {
        rdaService.sendCanConnectByPassword(value)
    }

    override suspend fun sendWallpaperAnswer(recipientId: String, wallpaper: ByteString) {
        val wallpaperAnswer = RemoteAccessMessageOuterClass.WallPaperAnswer.newBuilder().setWallpaper(wallpaper).build()
        val user = currentUserId
        val remoteAccessMessage = RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
            .setFrom(user)
            .setTo(recipientId)
            .setWallpaperAnswer(wallpaperAnswer)
            .build()
        // The wallpaper bytes are passed through unchanged and published on the recipient's
        // personal "user:" channel, as the password answer is.
        sendMessage("user:$recipientId", remoteAccessMessage.toByteArray())
    }

    override suspend fun stopAllOutgoingConnectionsByCode() {
        rdaService.stopAllOutgoingConnectionsByCode()
    }

    override fun stopAllIncomingConnectionsByCode() {
        rdaService.stopAllIncomingConnectionsByCode()
    }

    override suspend fun stopRdaByDialogId(dialogId: String) {
        // Stops by dialog id alone. Both flags are false, and no rejection type is given, unlike
        // the stopRda override above.
        rdaService.stopRda(dialogId, false, false)
    }

    override fun getActiveSessionRecipientIdByCode(code: String): String? {
        return rdaService.getActiveSessionRecipientIdByCode(code)
    }

    /**
     * Checks session state under the recipient id plus the constant suffix, so it only finds
     * sessions stored under that key form.
     */
    override fun checkExistActiveSession(recipientId: String): Boolean {
        return rdaService.checkRdaSessionState(
            recipientId + "00000000-0000-0000-0000-000000000000"
        )
    }

    override fun checkExistAnySession(): Boolean {
        return rdaService.checkExistAnySession()
    }

    override suspend fun sendUpdateInfoAboutUser(agentRDAEntity: AgentRDAEntity) {
        rdaService.sendUpdateInfoAboutUser(agentRDAEntity)
    }

    override fun updateHostUserInfo(recipientId: String, agentRDAEntity: AgentRDAEntity) {
        rdaService.updateHostUserInfo(recipientId, agentRDAEntity)
    }

    override suspend fun retryRdaConnect(dialogId: String) {
        rdaService.retryRdaConnect(dialogId)
    }

    /**
     * Appends the same constant suffix used by the custom name lookups in rdaIncoming and
     * rdaOutgoingAccept, so a name set here is found there.
     */
    override fun setCustomName(recipientId: String, customName: String?, code: String) {
        rdaService.setCustomName(
            recipientId + "00000000-0000-0000-0000-000000000000",
            customName,
            code
        )
    }
}
