/*
 * Adapts the app's remote-desktop feature to the underlying RdaService by gathering the inputs
 * each service call needs, such as the local database, preferences, endpoint list, agent and
 * current-user data, and XMPP messaging. Outgoing sessions go through startViewer or startRda,
 * which read the saved per-user password only for password queries and build an Rda object
 * matching the RdaType. Incoming requests go through rdaIncoming, which can answer DENY before the
 * service is involved, and then acceptIncomingRda, which connects to the RDA endpoints. Several
 * methods build the service's connection key by joining recipientId and supportLineId.
 * Password-attempt counters are kept in a database table so they can be saved and restored across
 * runs.
 */
package com.fenteno.desktop.core.data.repositories.rda

import com.fenteno.db.data.RdaConnectionAttemptsData
import com.fenteno.desktop.app.entities.EndpointEntity
import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity
import com.fenteno.desktop.app.enums.EndpointType
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.rda.models.ClientUserRda
import com.fenteno.desktop.core.data.services.rda.models.P2PRda
import com.fenteno.desktop.core.data.services.rda.models.ReceivedSupportLineRda
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetConnectByPassword
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.connection.RdaConnectType
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository
import com.fenteno.rda.core.data.models.ConnectionData
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.models.Rda
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel
import java.security.SecureRandom
import java.util.UUID
import javax.inject.Inject
import kotlin.random.asKotlinRandom
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

/**
 * Holds no mutable state of its own; all session state lives in rdaService and the database, so
 * every method is a thin step that reads its inputs and forwards them.
 */
class RdaRepository @Inject constructor(
    private val context: IApplicationContext,
    private val rdaService: RdaService,
    private val connectApiService: ConnectApiService,
    private val agentRepository: IAgentRepository,
    private val endpointRepository: IEndpointRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val rdaPreferencesRepository: IRdaPreferenceRepository,
    private val xmppService: IXmppService,
    private val dbService: DatabaseService,
    private val supportLineRepository: ISupportLineRepository,
    private val dateTimeUtils: IDateTimeUtils,
    private val p2pRdaFactory: P2PRda.Factory,
    private val clientUserRdaFactory: ClientUserRda.Factory,
    private val receivedSupportLineRdaFactory: ReceivedSupportLineRda.Factory,
    private val logService: ILogService,
    private val unknownAgentEntityFactory: UnknownAgentEntity.Factory,
) : IRdaRepository {
    companion object {
        private const val TAG = "RdaRepository"

        // Идентификатор линии поддержки для подключений между коллегами
        private const val NULL_UUID = "00000000-0000-0000-0000-000000000000"
    }

    /**
     * Этот метод следует вызывать при открытии удаленного рабочего стола.
     * Он отвечает за подтверждение окна запроса разрешения подключения и на проверку пароля подключения.
     */
    override suspend fun startViewer(
        recipientId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        isExceedLimit: Boolean
    ) {
        // Only BY_PASSWORD queries look up a stored password; if none is saved for this recipient,
        // or the database is not open, getUserRdaPassword yields "", so the dialog always gets a
        // non-null string.
        val password = if (rdaQueryType == RdaQueryType.BY_PASSWORD) {
            getUserRdaPassword(recipientId)
        } else
            ""

        rdaService.showRdaOutgoingDialog(rdaQueryType, recipientId, supportLineId, isExceedLimit, password)
    }

    override fun getRecipientId(dialogId: String): String = rdaService.getRecipientId(dialogId)

    /**
     * Resolves the type from the session id alone; the bySessionId flag does not change the
     * lookup.
     */
    override fun getCurrentRdaType(rdaSessionId: String, bySessionId: Boolean): RdaType =
        rdaService.getCurrentRdaType(rdaSessionId)

    /**
     * Chooses the Rda implementation by type: SPEC and USER carry the support line id (USER also
     * carries withAppointed), while COLLEAGUE ignores buId. Any other RdaType returns null, which
     * makes callers stop without contacting the service.
     */
    private fun getRda(
        rdaType: RdaType,
        id: String,
        buId: String,
        rdaQueryType: RdaQueryType,
        password: String,
        sessionId: String,
        withAppointed: Boolean
    ): Rda? = when (rdaType) {
        RdaType.SPEC -> clientUserRdaFactory.create(id, buId, rdaQueryType, password, sessionId)
        RdaType.COLLEAGUE -> p2pRdaFactory.create(id, rdaQueryType, password, sessionId)
        RdaType.USER -> receivedSupportLineRdaFactory.create(
            id,
            buId,
            rdaQueryType,
            password,
            sessionId,
            withAppointed
        )

        else -> null
    }

    override suspend fun startRda(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        withAppointed: Boolean,
        timeLeftInSeconds: Long
    ) {
        // Same password rule as startViewer: the stored password for BY_PASSWORD, "" for every
        // other query type.
        val password = if (rdaQueryType == RdaQueryType.BY_PASSWORD) {
            getUserRdaPassword(recipientId)
        } else
            ""
        // A fresh random session id is made on each call, so two starts to the same recipient
        // never share an id.
        val sessionId = UUID.randomUUID().toString()
        // If the type has no Rda implementation, the method returns without starting anything and
        // without reporting an error.
        val rda = getRda(
            rdaType,
            recipientId,
            supportLineId,
            rdaQueryType,
            password,
            sessionId,
            withAppointed
        ) ?: return

        rdaService.start(
            rdaType,
            rdaQueryType,
            recipientId,
            supportLineId,
            withAppointed,
            timeLeftInSeconds,
            rda
        )
    }

    override suspend fun retryRdaConnect(rdaSessionId: String) {
        rdaService.retryRdaConnect(rdaSessionId)
    }

    override suspend fun stopRda(
        recipientId: String,
        supportLineId: String,
        byUser: Boolean,
        fromXmpp: Boolean,
        rdaSessionId: String,
        rdaRejectedType: RdaRejectedType?
    ) {
        // rdaSessionId is accepted but not forwarded; the service finds the session from recipient
        // and support line.
        rdaService.stopRda(recipientId, supportLineId, byUser, fromXmpp, rdaRejectedType)
    }

    override suspend fun stopRdaByDialogId(connectedId: String) {
        rdaService.stopRda(connectedId, false, false)
    }

    override suspend fun stopRdaByRecipientId(recipientId: String) {
        rdaService.stopRdaByRecipientID(recipientId, false, false)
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

    override suspend fun acceptIncomingRda(dialogId: String) {
        // The dialog is marked accepted in the service before any connection attempt, so the state
        // change comes first even if no endpoint can be reached.
        rdaService.acceptIncomingRda(dialogId)
        // nextInt(from, until) excludes the upper bound, so the password is always an eight-digit
        // number from 10000000 to 99999998, drawn from a SecureRandom source.
        val accessPassword = SecureRandom().asKotlinRandom().nextInt(10000000, 99999999).toString()

        val proxyInfo = preferenceRepository.getConnectionProxyParams()
        // Every configured RDA endpoint is copied into ConnectionData, keeping host, port, URL
        // path and secure flag; an empty endpoint list gives the service an empty list.
        val connectionDataList = getRdaHosts().map {
            ConnectionData(it.host, it.port, it.urlPath, it.secure)
        }
        rdaService.tryConnectToHost(
            dialogId,
            accessPassword,
            currentUserRepository.currentUserID,
            connectionDataList,
            proxyInfo,
            0
        )
    }

    override suspend fun rdaIncoming(
        fromAgentId: String,
        fromResourceID: String,
        userId: String,
        serviceId: String,
        rdaQueryType: RdaQueryType,
        password: String,
        titleForCursor: String
    ) {
        // The Rda is built before the availability checks so that a DENY answer can be sent back
        // to the caller through it.
        val sessionId = UUID.randomUUID().toString()
        // Example: a serviceId equal to NULL_UUID gives COLLEAGUE and a p2p Rda from getRda; any
        // other value gives SPEC and a received-support-line Rda made directly.
        val rdaType = if (serviceId != NULL_UUID) RdaType.SPEC else RdaType.COLLEAGUE
        // The ?: return only covers the getRda branch; the SPEC branch always yields an Rda.
        val rda = if (rdaType == RdaType.SPEC)
            receivedSupportLineRdaFactory.create(
                fromAgentId,
                serviceId,
                rdaQueryType,
                password,
                sessionId
            )
        else
            getRda(
                rdaType,
                fromAgentId,
                serviceId,
                rdaQueryType,
                password,
                sessionId,
                false
            ) ?: return

        // First rejection: the host role needs Windows or Linux and the RDA files on disk;
        // otherwise the caller is told FILES_ARE_MISSING and nothing reaches the service.
        if (!hostRoleAvailable()) {
            rda.sendRdaQueryAnswerMessage(
                password,
                queryStatus = RdaQueryStatus.DENY,
                rejectedType = RdaRejectedType.FILES_ARE_MISSING
            )

            logService.warning(TAG, "No remote access components")

            return
        }

        // A support-line request takes the treatment id of the received support line, or "" if it
        // has none; colleague requests always use "".
        val treatmentId =
            if (serviceId != NULL_UUID)
                supportLineRepository.getReceivedSupportLine(serviceId).treatmentID ?: ""
            else ""

        //Проверяет сервис rda на изменение. Если прямо сейчас применяются новые настройки, значит точку входа в удаленку не доступана
        if (rdaService.getRdaServiceAction() != RdaServiceAction.NORMAL) {
            // Second rejection: while the service is not in its NORMAL action state, the caller
            // gets CANNOT_CONNECT_TO_USER and the request is only logged.
            rda.sendRdaQueryAnswerMessage(
                password,
                queryStatus = RdaQueryStatus.DENY,
                rejectedType = RdaRejectedType.CANNOT_CONNECT_TO_USER
            )

            logService.debug(
                TAG,
                "Connection attempt during service change. Connection rejected"
            )

            return
        }

        // Preference values are read at the moment of the request, so a change to them applies to
        // the next incoming request.
        val connectionRDAWithPassword = rdaPreferencesRepository.connectionRDAWithPassword
        val rdaConnectionPassword = rdaPreferencesRepository.RDAConnectionPassword
        val reconnectRdaWithConnection = rdaPreferencesRepository.allowReconnectRDA
        rdaService.rdaIncoming(
            fromAgentId,
            fromResourceID,
            sessionId,
            serviceId,
            rdaQueryType,
            connectionRDAWithPassword,
            password,
            rdaConnectionPassword,
            reconnectRdaWithConnection,
            treatmentId,
            rdaType,
            rda,
            titleForCursor
        )
    }

    override suspend fun rdaOutgoingAccept(
        rdaSessionID: String,
        hostId: String,
        routerAddress: String,
        routerPort: Int,
        urlPath: String,
        isSecure: Boolean,
        agentClientID: String,
        agentXmppResourceID: String,
        agentSessionID: String,
        supportLineId: String,
        rdaQueryStatus: RdaQueryStatus,
        osHost: IApplicationContext.OS,
        hostVersion: String
    ) {
        // Three statuses only update password or attempt state in the service and open no session;
        // every other status goes to the accept path.
        when (rdaQueryStatus) {
            RdaQueryStatus.WRONG_PASSWORD -> rdaService.setRdaWrongPassword(agentClientID, supportLineId)
            RdaQueryStatus.CONNECTION_ATTEMPTS_ENDED -> rdaService.setRdaConnectionAttemptsEnded(agentClientID, supportLineId)
            RdaQueryStatus.CONNECTION_ATTEMPTS_REFRESH -> rdaService.setRdaConnectionAttemptsRefresh(agentClientID, supportLineId)

            else -> {
                // The native session is created only when the service accepts the answer; a false
                // result ends the call silently.
                val result =
                    rdaService.rdaOutgoingAccept(
                        rdaSessionID,
                        agentClientID,
                        agentXmppResourceID,
                        agentSessionID,
                        supportLineId,
                        routerAddress,
                        osHost,
                        hostVersion
                    )
                if (result) {
                    // The recipient name shown in the session comes from the host agent, looked up
                    // by hostId and not by agentClientID.
                    val agentEntity = agentRepository.getAgent(hostId)
                    val recipientName = agentEntity.surnameShortName
                    val proxyInfo = preferenceRepository.getConnectionProxyParams()
                    val currentUserId = currentUserRepository.getCurrentUser().id
                    rdaService.createNativeSessionAndNotifyFragment(
                        rdaSessionID,
                        routerAddress,
                        routerPort,
                        agentClientID,
                        proxyInfo,
                        currentUserId,
                        supportLineId,
                        recipientName,
                        urlPath,
                        isSecure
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

    override suspend fun closeRemoteDesktop(recipientId: String, supportLineId: String, rdaSessionId: String) {
        // Closes as VIEWER with both byUser and fromXmpp set to false.
        rdaService.stop(recipientId, supportLineId, RdaConnectType.VIEWER, false, false, rdaSessionId)
    }

    override suspend fun closeRdaSession(recipientId: String, supportLineId: String, rdaSessionId: String) {
        // The service keys connections by recipientId followed directly by supportLineId, for
        // example "u1" + "s1" gives "u1s1"; checkExistRdaSession and updateTreatmentInfo use the
        // same key. rdaSessionId is not used here.
        rdaService.removeConnection(recipientId + supportLineId)
    }

    override suspend fun addIncomingSessionInDialog(dialogId: String, rdaSessionId: String) {
        // The initial panel position is read from preferences at call time and stored with the
        // incoming session.
        rdaService.addIncomingSessionInDialog(
            dialogId,
            rdaPreferencesRepository.getInitialRemotePanelPosition(),
            rdaSessionId
        )
    }

    override fun getRdaHosts(): List<EndpointEntity> = endpointRepository.getEndpoints(EndpointType.RDA)

    override fun getRdaVersion(): String = rdaService.getRdaVersion()

    /**
     * Проверяет, доступно ли подключение к пользователю по паролю.
     */
    override fun checkAvailableRdaConnectByPassword(userId: String) {
        // A COLLEAGUE Rda with empty support line, password and session id is enough for this
        // check; if getRda returned null the check would be skipped.
        val rda = getRda(RdaType.COLLEAGUE, userId, "", RdaQueryType.BY_REQUEST, "", "", false)
            ?: return
        // When unattended access is unavailable the service always gets false; otherwise it gets
        // the user's connect-with-password preference.
        val disableRdaPassword = if (!context.isUnattendedAccessAvailable())
            false
        else
            rdaPreferencesRepository.connectionRDAWithPassword

        rdaService.checkAvailableRdaConnectByPassword(userId, disableRdaPassword, rda)
    }

    override fun checkExistRdaSession(recipientId: String, supportLineId: String): Boolean {
        return rdaService.checkExistRdaSession(recipientId + supportLineId)
    }

    override fun checkExistAnySession(): Boolean {
        return rdaService.checkExistAnySession()
    }

    override fun getDialogIdByRecipientXmppResource(xmppRecipientResourceID: String): String {
        return rdaService.getDialogIdByRecipientXmppResource(xmppRecipientResourceID)
    }

    override fun getRdaAvailability(): Int {
        // Returns the minutes left for peer-to-peer sessions as reported by the connect API at
        // call time.
        return connectApiService.getRdaAvailability().p2pMinutesLeft
    }

    override suspend fun exceedLimit() {
        rdaService.exceedLimit()
    }

    override fun checkUserAvailableRdaConnectByPassword(userID: String) {
        // Sends an RdaGetConnectByPassword extension carrying the current user's id as an
        // asynchronous chat message to the agent's XMPP address; the answer is not awaited here.
        val agent = agentRepository.getAgent(userID)
        val currentUserId = currentUserRepository.getCurrentUser().id
        val messageExtension: FentenoXmppExt = RdaGetConnectByPassword(currentUserId)

        xmppService.sendMessageAsync(agent.xmppJid, Message.Type.chat, arrayOf(messageExtension))
    }

    override fun setRdaSessionStatisticData(
        recipientId: String,
        supportLineId: String,
        status: RdaSessionStatisticStatus?,
        resolution: String
    ) {
        rdaService.setStatisticStatus(recipientId, supportLineId, status, resolution)
    }

    override fun setUserId(userId: String) {
        rdaService.setUserId(userId)
    }

    override fun updateTreatmentInfo(recipientId: String, supportLineId: String, treatmentId: String) {
        rdaService.updateTreatmentInfo(recipientId + supportLineId, treatmentId)
    }

    override suspend fun closeRdaOutgoingDialog(dialogId: String) {
        rdaService.closeRdaOutgoingDialog(dialogId)
    }

    override suspend fun removeRdaSession(dialogId: String) {
        rdaService.removeRdaSession(dialogId)
    }

    override fun saveUserRdaPassword(userID: String, password: String) {
        // Both calls are safe-call chained: if the database is not open nothing is written and no
        // error is raised.
        dbService.dataDatabase?.agentDataQueries?.transaction {
            dbService.dataDatabase?.rdaUserPasswordsQueries?.insertOrUpdateRdaUserPassword(password, userID)
        }
    }

    override fun getUserRdaPassword(userID: String): String {
        // Returns "" when the database is absent or no password row exists for the user.
        return dbService.dataDatabase?.rdaUserPasswordsQueries?.getRdaPaswordByUserId(userID)
            ?.executeAsOneOrNull() ?: ""
    }

    override suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        return rdaService.attemptToChangeServiceState(rdaServiceAction)
    }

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

    /**
     * Данный метод нужен для того, чтобы проверять наличие или отсутствие компонентов удаленки.
     */
    override fun checkRdaComponentsExist(): Boolean {
        return rdaService.checkComponentsExist()
    }

    /**
     * Запросить у сервиса возможность поднятия сессии для принятия входящего подключения.
     */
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

    override suspend fun updateConnectionAttemptsInCache(newItems: List<PasswordAttemptsModel>) {
        // The whole table is replaced inside one transaction: existing rows are deleted, then each
        // model is inserted, so the cache holds exactly newItems afterwards, and an empty list
        // leaves it empty.
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.rdaConnectionAttemptsDataQueries?.deleteAll()
            newItems.forEach {
                // A null errorTime is stored as "", which setConnectionAttemptsCountFromCache
                // reads back as null; other times are written with an explicit pattern and a zone
                // offset.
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

    override fun setConnectionAttemptsCountFromCache() {
        // Restores the counters saved by updateConnectionAttemptsInCache; a missing database gives
        // an empty list, which is still passed to the service.
        val list = dbService.dataDatabase
            ?.rdaConnectionAttemptsDataQueries
            ?.getAll()
            ?.executeAsList()?.map {
                // Empty or null start times become null and any other text is parsed by Joda
                // DateTime; the stored count is narrowed from Long to Int.
                PasswordAttemptsModel(
                    it.id,
                    if (it.startAt.isNullOrEmpty()) null else DateTime(it.startAt),
                    it.attemptsCount.toInt()
                )
            } ?: emptyList()
        rdaService.setConnectionAttemptsCountFromCache(list)
    }

    override fun clearWrongPasswordCountAttempts() {
        rdaService.clearWrongPasswordCountAttempts()
    }

    private fun hostRoleAvailable(): Boolean {
        // Only Windows and Linux can act as host; every other OS value returns false before the
        // file check runs.
        val isAvailableOs = when (context.os) {
            IApplicationContext.OS.WINDOWS -> true
            IApplicationContext.OS.LINUX -> true
            else -> false
        }

        // Both conditions are required, and the file check is only called when the OS is
        // supported, because && stops at the first false value.
        return isAvailableOs && rdaService.checkExistRdaFiles()
    }
}
