/*
 * Connects the app's remote desktop actions to RdaService, filling in what the service needs from
 * other repositories: stored per-user passwords, endpoint host lists, proxy settings, RDA
 * preferences and the current user. Most methods pass straight through to RdaService. The start
 * and incoming paths first create a random session id and build an Rda model that matches the
 * RdaType, then give both to the service. Statistics, per-user passwords and connection-attempt
 * counts go to the local database through dbService.dataDatabase, and each of those calls does
 * nothing when that database is null.
 */
package com.fenteno.desktop.data.repositories.rda

import com.fenteno.db.data.RdaConnectionAttemptsData
import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.EndpointType
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.rda.models.ClientUserRda
import com.fenteno.desktop.data.services.rda.models.P2PRda
import com.fenteno.desktop.data.services.rda.models.ReceivedSupportLineRda
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetConnectByPassword
import com.fenteno.desktop.domain.entities.EndpointEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.desktop.utils.toServer
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RdaSentFile
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.models.Rda
import com.fenteno.rda.data.models.aspia.ConnectionData
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository
import com.fenteno.rda.data.services.PasswordAttemptsModel
import com.fenteno.rda.data.services.RdaService
import kotlin.random.asKotlinRandom
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime
import java.security.SecureRandom
import java.util.UUID

/**
 * Implements IRdaRepository. It keeps no session state of its own: sessions, dialogs and attempt
 * counters live in RdaService or the database, so every call reads through to them.
 */
class RdaRepository(
    private val context: ApplicationContext,
    private val rdaService: RdaService,
    private val connectApiService: ConnectApiService,
    private val agentRepository: IAgentRepository,
    private val endpointRepository: IEndpointRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val rdaPreferencesRepository: IRdaPreferenceRepository,
    private val xmppService: XmppService,
    private val dbService: DatabaseService,
    private val supportLineRepository: ISupportLineRepository
) : IRdaRepository {
    companion object {
        private const val TAG = "RdaRepository"
        /**
         * Compared against agent ids and support-line service ids. An incoming request whose
         * serviceId equals it is treated as COLLEAGUE, and an agent whose id equals it has no name
         * shown.
         */
        private const val EMPTY_GUID = "00000000-0000-0000-0000-000000000000"
    }

    /**
     * Starts the local viewer. The stored password is looked up only for BY_PASSWORD, so every
     * other query type passes a null password to the service.
     */
    override suspend fun startViewer(
        recipientId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        isExceedLimit: Boolean
    ) {
        var pass: String? = null
        if (rdaQueryType == RdaQueryType.BY_PASSWORD) {
            pass = getUserRdaPassword(recipientId)
        }
        rdaService.startViewer(recipientId, supportLineId, rdaQueryType, isExceedLimit, pass)
    }

    override fun getRecipientId(rdaSessionId: String, bySessionId: Boolean): String =
        rdaService.getRecipientId(rdaSessionId, bySessionId)

    /**
     * Always resolves the recipient with bySessionId = false, then loads the agent. It returns an
     * empty string instead of the agent's fullName when the agent id equals EMPTY_GUID.
     */
    override fun getRecipientName(rdaSessionId: String): String {
        val agent = agentRepository.getAgent(rdaService.getRecipientId(rdaSessionId, false))
        return if (agent.id != EMPTY_GUID) agent.fullName else ""
    }

    override fun getCurrentRdaType(rdaSessionId: String, bySessionId: Boolean): RdaType =
        rdaService.getCurrentRdaType(rdaSessionId, bySessionId)

    override fun getRdaSupportLineId(rdaSessionId: String, bySessionId: Boolean): String =
        rdaService.getRdaSupportLineId(rdaSessionId, bySessionId)

    /**
     * An empty recipient id from the service gives an UnknownAgentEntity rather than an agent
     * lookup.
     */
    override fun getRecipientEntity(rdaSessionId: String, bySessionId: Boolean): AgentEntity {
        val recipientId = rdaService.getRecipientId(rdaSessionId, bySessionId)

        if (recipientId.isNotEmpty()) {
            return agentRepository.getAgent(recipientId)
        }

        return UnknownAgentEntity()
    }

    /**
     * Factory for the Rda model that matches the session role. Only ClientUserRda, P2PRda and
     * ReceivedSupportLineRda can be returned, and only the USER branch uses withAppointed. Callers
     * treat null as "do nothing".
     */
    private fun getRda(
        rdaType: RdaType,
        recipientId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        accessInfoPassword: String,
        rdaSessionId: String,
        withAppointed: Boolean,
    ): Rda? {
        // SPEC maps to ClientUserRda and COLLEAGUE to P2PRda, which takes no supportLineId. USER
        // maps to ReceivedSupportLineRda, and any other RdaType yields null.
        return when(rdaType) {
            RdaType.SPEC -> ClientUserRda(context, recipientId, supportLineId, rdaQueryType, accessInfoPassword, rdaSessionId)
            RdaType.COLLEAGUE -> P2PRda(context, recipientId, rdaQueryType, accessInfoPassword, rdaSessionId)
            RdaType.USER -> ReceivedSupportLineRda(context, recipientId, supportLineId, rdaQueryType, accessInfoPassword, rdaSessionId, withAppointed)
            else -> null
        }
    }

    /**
     * Starts an outgoing session. Each call creates a fresh UUID session id, so repeated calls
     * never reuse one. If getRda returns null for the given rdaType, nothing is sent and no error
     * is raised.
     */
    override suspend fun startRda(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        withAppointed: Boolean,
        timeLeftInSeconds: Long
    ) {
        when (rdaQueryType) {
            // The password saved earlier by saveUserRdaPassword is read here. With no stored row
            // it is an empty string, and the service still gets the password flow.
            RdaQueryType.BY_PASSWORD -> {
                val pass = getUserRdaPassword(recipientId)
                val rdaSessionId = UUID.randomUUID().toString()

                val rda = getRda(rdaType, recipientId, supportLineId, rdaQueryType, pass, rdaSessionId, withAppointed)

                if (rda != null) {
                    rdaService.initRdaPassword(rdaType, rdaQueryType, recipientId, supportLineId, timeLeftInSeconds, rda)
                }
            }
            // Request mode takes no password. The empty string goes both into the Rda model and
            // into rdaService.start.
            RdaQueryType.BY_REQUEST -> {
                val rdaSessionId = UUID.randomUUID().toString()
                val pass = ""

                val rda = getRda(rdaType, recipientId, supportLineId, rdaQueryType, pass, rdaSessionId, withAppointed)

                if (rda != null) {
                    rdaService.start(rdaType, rdaQueryType, recipientId, supportLineId, withAppointed, pass, timeLeftInSeconds, rda)
                }
            }
        }
    }

    override suspend fun retryRdaConnect(rdaSessionId: String) {
        rdaService.retryRdaConnect(rdaSessionId)
    }

    override suspend fun stopRda(recipientId: String, supportLineId: String, byUser: Boolean, fromXmpp: Boolean, rdaSessionId: String, rdaRejectedType: RdaRejectedType?) {
        rdaService.stopRda(recipientId, supportLineId, byUser, fromXmpp, rdaSessionId, rdaRejectedType)
    }

    override suspend fun stopRdaByConnectedId(connectedId: String) {
        rdaService.stopRdaByConnectedID(connectedId, false, false)
    }

    override suspend fun stopRdaByRecipientId(recipientId: String) {
        rdaService.stopRdaByRecipientID(recipientId, false, false)
    }

    override suspend fun cancelRda(rdaSessionId: String) {
        rdaService.closeRdaPasswordDialog(rdaSessionId)
    }

    override suspend fun stopRdaIncoming(rdaSessionId: String) {
        rdaService.stopRdaIncoming(rdaSessionId)
    }

    override suspend fun stopRdaIncomingRequest(recipientId: String, supportLineId: String) {
        rdaService.stopRdaIncomingRequest(recipientId, supportLineId)
    }

    override fun stopRdaAllIncomingConnection() {
        rdaService.stopRdaAllWithoutByCodeIncomingConnection()
    }

    override suspend fun stopAllOutgoingConnections() {
        rdaService.stopAllOutgoingConnections(RdaConnectType.UNKNOWN)
    }

    /**
     * Accepts an incoming request in two steps. The service is told first, then a connection is
     * set up with a new one-time password and the host list that matches the session's access
     * type.
     */
    override suspend fun acceptIncomingRda(dialogId: String) {
        rdaService.acceptIncomingRda(dialogId)

        // Draws from SecureRandom, and nextInt's upper bound is exclusive. The result lies in
        // 10000000..99999998, so it always has exactly 8 digits.
        val pass = SecureRandom().asKotlinRandom().nextInt(10000000, 99999999).toString()

        val proxyParam = preferenceRepository.getConnectionProxyParams()
        val rdaType = rdaService.getRdaType(dialogId)

        // ASPIA sessions use the endpoints of type RDA (newRdaHosts). Every other RemoteAccessType
        // uses the NOIP endpoints (rdaHosts).
        val hosts = if (rdaType == RemoteAccessType.ASPIA) {
            newRdaHosts
        } else {
            rdaHosts
        }

        // Each endpoint is reduced to a host and port ConnectionData in the endpoint repository's
        // order. An empty endpoint list is passed on unchanged.
        rdaService.tryConnectToHost(
            dialogId,
            pass,
            currentUserRepository.getCurrentUserID(),
            hosts.map { ConnectionData(it.host, it.port) },
            proxyParam,
            0
        )
    }

    override suspend fun rejectIncomingRda(rdaSessionId: String) {
        rdaService.rejectIncomingRda(rdaSessionId)
    }

    /**
     * Handles a remote-access request that came from another agent. It picks the session role from
     * serviceId, builds the Rda model, then either hands the request to the service or sends back
     * a DENY answer through that model.
     */
    override suspend fun rdaIncoming(
        fromAgentId: String,
        fromResourceID: String,
        userId: String,
        serviceId: String,
        rdaQueryType: RdaQueryType,
        password: String,
        remoteAccessType: RemoteAccessType,
        titleForCursor: String
    ) {
        // A new local session id is made for each incoming request, independent of any id the
        // sender may use.
        val newRdaSessionId = UUID.randomUUID().toString()
        val current: RdaType
        val rda: Rda
        // When serviceId equals EMPTY_GUID the role is COLLEAGUE. If getRda ever gave null there,
        // the method would return without sending any answer.
        if (serviceId == EMPTY_GUID) {
            current = RdaType.COLLEAGUE
            rda = getRda(current, fromAgentId, serviceId, rdaQueryType, password, newRdaSessionId, false) ?: return
        } else {
            current = RdaType.SPEC
            // Every other serviceId is SPEC, and the model is built directly as
            // ReceivedSupportLineRda without the withAppointed argument.
            rda = ReceivedSupportLineRda(context, fromAgentId, serviceId, rdaQueryType, password, newRdaSessionId)
        }

        // Hosting needs Windows or Linux and the component files for this access type. Without
        // both, the request is denied with FILES_ARE_MISSING.
        if (hostRoleAvailable(remoteAccessType)) {
            // A treatment id is looked up only for non-EMPTY_GUID services. A null treatmentID, or
            // the COLLEAGUE case, gives an empty string.
            val treatmentId = if (serviceId != EMPTY_GUID) supportLineRepository.getReceivedSupportLine(
                serviceId
            ).treatmentID ?: "" else ""

            // While the service is in any state other than NORMAL, the request is denied with
            // CANNOT_CONNECT_TO_USER and the service is not called.
            if (rdaService.rdaServiceAction != RdaServiceAction.NORMAL) {
                rda.sendRdaQueryAnswerMessage(
                    password,
                    remoteAccessType = remoteAccessType,
                    status = RdaQueryStatus.DENY,
                    type = RdaRejectedType.CANNOT_CONNECT_TO_USER
                )
                LogUtils.debug(TAG, "Connection attempt during service change. Connection rejected")
                return
            }

            // These three preferences are read on each request, so changes apply to the next
            // incoming request without a restart.
            val autoConnectAllowedIncome = rdaPreferencesRepository.getConnectionRDAWithPassword()
            val serverRDAPass = rdaPreferencesRepository.getRDAConnectionPassword()
            val isReconnectAllowed = rdaPreferencesRepository.getAllowReconnectRDA()

            rdaService.rdaIncoming(fromAgentId, fromResourceID, newRdaSessionId, serviceId, rdaQueryType, autoConnectAllowedIncome, password, serverRDAPass, isReconnectAllowed, treatmentId, current, rda, remoteAccessType, titleForCursor)

        } else {
            rda.sendRdaQueryAnswerMessage(
                password,
                remoteAccessType = remoteAccessType,
                status = RdaQueryStatus.DENY,
                type = RdaRejectedType.FILES_ARE_MISSING
            )
            LogUtils.warning(TAG, "No remote access components")
        }
    }

    override suspend fun rdaOutgoingAccept(
        rdaSessionID: String,
        hostPort: Int,
        hostId: String,
        accessPassword: String,
        routerAddress: String,
        routerPort: Int,
        agentClientID: String,
        agentXmppResourceID: String,
        agentSessionID: String,
        supportLineId: String,
        caption: String,
        rdaQueryStatus: RdaQueryStatus,
        terminalSessionId: String,
        remoteAccessType: RemoteAccessType,
        queryType: RdaQueryType,
        osHost: AppType,
        hostVersion: String
    ) {
        // The three attempt-related statuses only update counters in the service for this agent
        // and support line. Any other status is treated as an acceptance.
        when (rdaQueryStatus) {
            RdaQueryStatus.WRONG_PASSWORD -> {
                rdaService.setRdaWrongPassword(agentClientID, supportLineId)
            }

            RdaQueryStatus.CONNECTION_ATTEMPTS_ENDED -> {
                rdaService.setRdaConnectionAttemptsEnded(agentClientID, supportLineId)
            }

            RdaQueryStatus.CONNECTION_ATTEMPTS_REFRESH -> {
                rdaService.setRdaConnectionAttemptsRefresh(agentClientID, supportLineId)
            }

            else -> {
                // The viewer is told to connect only when the service accepts the outgoing
                // session. A false result ends the call without sending anything.
                val result = rdaService.rdaOutgoingAccept(
                    rdaSessionID,
                    agentClientID,
                    agentXmppResourceID,
                    agentSessionID,
                    supportLineId,
                    routerAddress,
                    remoteAccessType,
                    osHost,
                    hostVersion
                )

                if (result) {
                    // The host agent is resolved from hostId so that its surnameShortName can be
                    // shown as the target name.
                    val agent = agentRepository.getAgent(hostId)
                    val targetName = agent.surnameShortName

                    val proxyParam = preferenceRepository.getConnectionProxyParams()
                    val userId = currentUserRepository.getCurrentUser().id
                    rdaService.sendMessageToViewerToConnect(
                        rdaSessionID,
                        hostPort,
                        hostId,
                        accessPassword,
                        routerAddress,
                        routerPort,
                        agentClientID,
                        caption,
                        proxyParam,
                        terminalSessionId,
                        userId,
                        supportLineId,
                        targetName
                    )
                }
            }
        }
    }

    override fun registerRdaEventListener(listener: RdaEventListener) {
        rdaService.addRdaEventListener(listener)
    }

    override fun unregisterRdaEventListener(listener: RdaEventListener) {
        rdaService.removeRdaEventListener(listener)
    }

    override suspend fun closeRemoteDesktop(
        recipientId: String,
        supportLineId: String,
        rdaSessionId: String
    ) {
        // Stops only the VIEWER side of the session, passing false for both flags.
        rdaService.stop(recipientId, supportLineId, RdaConnectType.VIEWER, false, false, rdaSessionId)
    }

    override suspend fun updateInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        rdaService.updateInfoRecipient(dialogId, recipientInfo)
    }

    override suspend fun closeRdaSession(
        recipientId: String,
        supportLineId: String,
        rdaSessionId: String
    ) {
        rdaService.closeRdaSession(recipientId, supportLineId)
    }

    override suspend fun addIncomingSessionInDialog(dialogId: String, rdaSessionId: String) {
        // The initial panel position is read from preferences on each call and is not cached.
        rdaService.addIncomingSessionInDialog(
            dialogId,
            rdaPreferencesRepository.getInitialRemotePanelPosition(),
            rdaSessionId
        )
    }

    /**
     * These properties are re-queried from the endpoint repository on each access, so callers see
     * the current lists.
     */
    override val rdaHosts: List<EndpointEntity>
        get() = endpointRepository.getEndpoints(EndpointType.NOIP)

    override val newRdaHosts: List<EndpointEntity>
        get() = endpointRepository.getEndpoints(EndpointType.RDA)

    override val rdaVersion: String
        get() = rdaService.rdaVersion

    /**
     * Checks whether a user can be connected to by password, using a temporary COLLEAGUE model
     * with empty support line, password and session id. It returns early if no model is built.
     */
    override fun checkAvailableRdaConnectByPassword(userId: String) {
        val rda = getRda(RdaType.COLLEAGUE, userId,  "", RdaQueryType.BY_REQUEST, "", "", false) ?: return

        // Auto-connect by password is reported only when unattended access is available. Otherwise
        // false is passed whatever the preference says.
        val autoConnectAllowedIncomeRda = if (context.isUnattendedAccessAvailable()) rdaPreferencesRepository.getConnectionRDAWithPassword() else false

        rdaService.checkAvailableRdaConnectByPassword(userId, autoConnectAllowedIncomeRda, rda)
    }

    override fun checkExistRdaSession(recipientId: String, supportLineId: String): Boolean =
        rdaService.checkExistRdaSession(recipientId, supportLineId)

    override fun checkExistRdaSession(sessionOrDialogId: String): Boolean =
        rdaService.checkExistRdaSession(sessionOrDialogId)

    override fun checkExistAnySession(): Boolean {
        return rdaService.checkExistAnySession()
    }

    override fun getSessionByXmppResource(xmppRecipientResourceID: String): String =
        rdaService.getSessionIdByRecipientXmppResource(xmppRecipientResourceID)

    /**
     * Reads p2pMinutesLeft through ConnectApiService. The call runs synchronously on the caller's
     * thread.
     */
    override fun getRdaAvailability(): Int = connectApiService.getRdaAvailability().p2pMinutesLeft
    override suspend fun exceedLimit() {
        rdaService.exceedLimit()
    }

    /**
     * Sends an RdaGetConnectByPassword chat message with the current user's id to the agent's XMPP
     * JID. The send is asynchronous, so any reply arrives through the XMPP layer and not as a
     * return value.
     */
    override fun checkUserAvailableRdaConnectByPassword(userID: String) {
        val buser = agentRepository.getAgent(userID)
        val currentUser = currentUserRepository.getCurrentUser()
        val message = RdaGetConnectByPassword(currentUser.id)
        xmppService.sendMessageAsync(buser.xmppJid, Message.Type.chat, message)
    }

    override fun setRdaSessionStatisticData(
        recipientId: String,
        supportLineId: String,
        status: RdaSessionStatisticStatus?,
        resolution: String
    ) {
        rdaService.setStatisticStatus(recipientId, supportLineId, status, resolution)
    }

    /**
     * Writes one session's statistics row and its transferred files in one transaction, so a
     * failed file insert leaves no half-written record. Int values are widened to Long for the
     * database columns.
     */
    override fun saveRdaStatistics(
        rdaSessionID: String,
        userHostId: String,
        userHostResource: String,
        userViewerID: String,
        userViewerResource: String,
        supportLineId: String,
        rdaHost: String,
        code: RdaSessionStatisticStatus,
        startSessionDate: String,
        duration: Int,
        fpsCount: Int,
        netSpeedCount: Long,
        resolution: String,
        colorDepth: Int,
        files: List<RdaSentFile>,
        viewerVersion: String,
        hostVersion: String
    ) {
        // Both the transaction and every insert are null-safe calls. With no open dataDatabase the
        // whole save is skipped silently.
        dbService.dataDatabase?.remoteStatisticsDataQueries?.transaction {
            dbService.dataDatabase?.remoteStatisticsDataQueries?.insertOrUpdate(
                userHostId,
                userViewerID,
                userHostResource,
                userViewerResource,
                supportLineId,
                rdaHost,
                code.value,
                startSessionDate,
                duration.toLong(),
                fpsCount.toLong(),
                netSpeedCount,
                resolution,
                colorDepth.toLong(),
                hostVersion,
                viewerVersion,
                rdaSessionID
            )

            if (files.isNotEmpty()) {
                files.forEach {
                    // One row per file, keyed by rdaSessionID. The start time is converted with
                    // toServer and given microsecond-style precision with an offset.
                    dbService.dataDatabase?.remoteStatisticsTransferFilesDataQueries?.insert(
                        rdaSessionID,
                        nameFile = it.nameFile,
                        pathSource = it.pathSource,
                        pathDestination = it.pathDestination,
                        size = it.size,
                        started = it.started.toServer().toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                        duration = (it.finished.millis - it.started.millis) / 1000,
                        operation = it.operation.key
                    )
                }
            }
        }
    }

    override fun setUserId(userId: String) {
        rdaService.setUserId(userId)
    }

    override fun updateTreatmentInfo(recipientId: String, supportLineId: String, treatmentId: String) {
        rdaService.updateTreatmentInfo(recipientId, supportLineId, treatmentId)
    }

    override suspend fun closeRdaOutgoingDialog(dialogId: String) {
        rdaService.closeRdaOutgoingDialog(dialogId)
    }

    override suspend fun removeRdaSession(dialogId: String) {
        rdaService.removeRdaSession(dialogId)
    }

    /**
     * Stores one password per user id through insertOrUpdate, so a second save for the same user
     * replaces the first one.
     */
    override fun saveUserRdaPassword(userID: String, password: String) {
        dbService.dataDatabase?.agentDataQueries?.transaction {
            dbService.dataDatabase?.rdaUserPasswordsQueries?.insertOrUpdateRdaUserPassword(password, userID)
        }
    }

    /**
     * Returns an empty string when no database is open or no row exists for the user. Callers
     * cannot tell these cases apart from a stored empty password.
     */
    override fun getUserRdaPassword(userID: String): String =
        dbService.dataDatabase?.rdaUserPasswordsQueries?.getRdaPaswordByUserId(userID)?.executeAsOneOrNull() ?: ""

    override suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean = rdaService.attemptToChangeServiceState(rdaServiceAction)

    override fun installRecordExtension(): String? {
        return rdaService.installRecordExtension()
    }

    override suspend fun changeServiceState() {
        rdaService.changeServiceState()
    }

    override fun getIsExecuteBat(): Boolean = rdaService.getIsExecuteBat()

    override suspend fun checkServiceExist() {
        rdaService.checkServiceExist()
    }

    override fun checkRdaComponentsExist(): Boolean = rdaService.checkComponentsExist()

    override fun checkAspiaComponentsExist(): Boolean = rdaService.checkAspiaComponentsExist()

    override fun checkAvailableIncomingConnection(): Boolean {
        return rdaService.checkAvailableIncomingRdaConnection()
    }

    override suspend fun setInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        rdaService.setInfoRecipient(dialogId, recipientInfo)
    }

    override suspend fun setInfoCurrentUser(dialogId: String, currentUserInfo: InfoAboutUser) {
        rdaService.setInfoCurrentUser(dialogId, currentUserInfo)
    }

    override fun openRdaViewer(
        recipientID: String,
        supportLineID: String,
        connectionOffer: ConnectionOffer
    ) {
        rdaService.openViewer(recipientID, supportLineID, connectionOffer)
    }

    /**
     * Replaces the whole cached attempts table with newItems. Deleting first inside the same
     * transaction keeps old and new rows from mixing, and an empty list clears the cache.
     */
    override suspend fun updateConnectionAttemptsInCache(newItems: List<PasswordAttemptsModel>) {
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.rdaConnectionAttemptsDataQueries?.deleteAll()

            newItems.forEach {
                dbService.dataDatabase?.rdaConnectionAttemptsDataQueries?.insert(
                    RdaConnectionAttemptsData(
                        it.dialogId,
                        it.countAttempts.toLong(),
                        it.errorTime?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") ?: ""
                    )
                )
            }
        }
    }

    /**
     * Restores attempt counters from the cache into the service. If there is no database, the
     * service receives an empty list.
     */
    override fun setConnectionAttemptsCountFromCache() {
        rdaService.setConnectionAttemptsCountFromCache(
            dbService.dataDatabase?.rdaConnectionAttemptsDataQueries?.getAll()?.executeAsList()?.map {
                PasswordAttemptsModel(
                    it.id,
                    if (it.startAt.isNullOrEmpty()) null else DateTime(it.startAt),
                    countAttempts = it.attemptsCount.toInt()
                )
            } ?: listOf()
        )
    }

    override fun clearWrongPasswordCountAttempts() {
        rdaService.clearWrongPasswordCountAttempts()
    }

    /**
     * Decides whether this machine can act as host for the given access type.
     */
    private fun hostRoleAvailable(host: RemoteAccessType): Boolean {
        // Only Windows and Linux qualify. Every other OS value returns false before any file check
        // is made.
        val hostAvailable = when (context.getOs()) {
            OSContext.OS.WINDOWS,
            OSContext.OS.LINUX -> true

            else -> false
        }

        // Component files are only checked on a supported OS
        return hostAvailable && rdaService.checkExistRdaFiles(host)
    }
}
