/*
 * Drives code-based remote desktop access through IAnonymousRepository. registration builds the
 * API client and keeps the returned RDA endpoints, and connect and disconnect manage the NoIp
 * service. An outgoing connection turns a code into a recipient id, runs a fixed series of checks
 * and then starts an RDA keyed by that id plus a fixed support line id. Centrifuge
 * connection-state, presence and error callbacks stop affected sessions and then notify registered
 * listeners, chosen by type from one shared set. registration must run before acceptIncomingRda,
 * which reads the endpoints it stores.
 */
package com.fenteno.rda.domain.interactors

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.CentrifugeConnectionState
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.exceptions.RDAConnectionException
import com.fenteno.rda.core.data.factory.RdaByCodeSessionEntityFactory
import com.fenteno.rda.core.data.repositories.IAnonymousRepository
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeChannels
import com.fenteno.rda.domain.interfaces.CentrifugeConnectStateListener
import com.fenteno.rda.domain.interfaces.CentrifugeErrorListener
import com.fenteno.rda.domain.interfaces.CentrifugeEventListener
import com.fenteno.rda.domain.interfaces.CentrifugePresenceListener
import com.fenteno.rda.domain.interfaces.Wallpapers
import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.rda.entities.NoIpEndpointEntity
import com.fenteno.rda.entities.RdaByCodeSessionEntity
import com.fenteno.rda.entities.RegistrationData
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import retrofit2.HttpException
import unnamed.RemoteAccessMessageOuterClass

class AnonymousInteractor @Inject constructor(
    private val anonymousRepository: IAnonymousRepository,
    private val logService: ILogService,
    private val rdaByCodeSessionEntityFactory: RdaByCodeSessionEntityFactory
) : IAnonymousInteractor {

    companion object {
        private const val TAG = "AnonymousInteractor"
        private const val TAG_ERROR = "AnonymousInteractor-Error"
    }

    /**
     * Read from the repository on every access, never cached here.
     */
    override val currentUserId: String
        get() = anonymousRepository.currentUserId

    /**
     * Only registration assigns this; because it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var rdaEndpoint: List<NoIpEndpointEntity>
        private set

    /**
     * Holds listeners of several subtypes in one set; sendEvents and handleWallPaperAnswer pick
     * recipients by runtime type, so a listener implementing several interfaces gets each kind of
     * event. Adding the same listener twice keeps one entry.
     */
    private val eventListeners = mutableSetOf<CentrifugeEventListener>()

    override fun addEventListener(listener: CentrifugeConnectStateListener) {
        eventListeners.add(listener)
    }

    override fun removeEventListener(listener: CentrifugeConnectStateListener) {
        eventListeners.remove(listener)
    }

    override fun registerRdaEventListener(listener: RdaEventListener) {
        anonymousRepository.registerRdaEventListener(listener)
    }

    override fun unregisterRdaEventListener(listener: RdaEventListener) {
        anonymousRepository.unregisterRdaEventListener(listener)
    }

    /**
     * Builds the API client from url, then registers connectAgentId and keeps the returned rda
     * endpoints for later incoming sessions.
     */
    override suspend fun registration(
        url: String,
        connectAgentId: String,
    ): RegistrationData {
        anonymousRepository.createApiClient(url)
        val registrationData = anonymousRepository.registration(connectAgentId)
        rdaEndpoint = registrationData.rda
        return registrationData
    }

    override suspend fun connect(registrationData: RegistrationData): String {
        anonymousRepository.connectToNoIpService(registrationData)
        // The id returned comes from the passed registration data, not from the service call.
        return registrationData.machineHumanId
    }

    override suspend fun disconnect() {
        anonymousRepository.disconnectNoIpService()
    }

    override suspend fun getRecentSession(): List<RdaByCodeSessionEntity> {

        return anonymousRepository
            .getRecentSession()
            .map {
                rdaByCodeSessionEntityFactory.createRdaByCodeSessionEntity(it)
            }
    }

    override suspend fun deleteRecentSession(hostUserId: String) {
        anonymousRepository.deleteRecentSession(hostUserId)
    }

    override suspend fun editCustomName(
        hostUserId: String,
        newName: String,
    ) {
        anonymousRepository.editCustomName(hostUserId, newName)
    }

    override fun initCentrifugeChannels(centrifugeChannels: CentrifugeChannels) {
        this.anonymousRepository.initCentrifugeChannels(centrifugeChannels)
    }

    override suspend fun handleConnectionStateChange(state: CentrifugeConnectionState) {
        // Any state other than CONNECTED stops both outgoing and incoming by-code connections
        // before listeners are told of the new state.
        if (state != CentrifugeConnectionState.CONNECTED) {
            stopAllOutgoingConnectionsByCode()
            stopAllIncomingConnectionsByCode()
        }

        sendEvents<CentrifugeConnectStateListener> { it.updateCentrifugeStateListener(state) }
    }

    override suspend fun handleReceivedPresence(id: String, isOnline: Boolean) {
        // Going offline stops that dialog's RDA first, so listeners see the presence change only
        // after the session is stopped.
        if (!isOnline)
            stopRdaByDialogId(id)

        sendEvents<CentrifugePresenceListener> { it.updateCentrifugePresenceListener(id, isOnline) }
    }

    override suspend fun handleReceivedError(errorCode: Int?) {
        sendEvents<CentrifugeErrorListener> { it.updateCentrifugeErrorListener(errorCode) }
    }

    /**
     * Resolves a code to a user id, or null on HTTP failure. A 404 is logged as info because the
     * code is unknown. Other HTTP codes are logged as errors, and any other exception type
     * propagates to the caller.
     */
    override suspend fun getRecipientId(code: String): String? {
        try {
            return anonymousRepository.startAnonymousRemoteConnection(code).userId
        } catch (error: HttpException) {
            if (error.code() == 404)
                logService.info(TAG, "A non-existent code has been specified.")
            else
                logService.error(TAG_ERROR, "Error code: ${error.code()}. ${error.message()}")
        }

        return null
    }

    override suspend fun checkAvailableUser(recipientId: String): Boolean {
        // A rendezvous channel: the call suspends until the repository sends one Boolean into it.
        val channel = Channel<Boolean>()

        anonymousRepository.presence(recipientId, channel)
        return channel.receive()
    }

    /**
     * Checks run in order: lookup, self, online, existing session, and each failure throws
     * RDAConnectionException with its own state. For example, an own code whose lookup returns 404
     * yields REMOTE_CODE_ERROR, not CONNECT_TO_YOURSELF, because the lookup comes first.
     */
    override suspend fun startNewConnection(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        code: String,
        currentUserCode: String,
        customName: String?,
        password: String?,
    ): String {
        val recipientId = getRecipientId(code)

        if (recipientId == null) {
            logService.info(TAG, "User $code not found, connection finish")
            throw RDAConnectionException(RdaState.REMOTE_CODE_ERROR)
        }

        if (currentUserCode == code) {
            logService.info(TAG, "Trying to connect with yourself")
            throw RDAConnectionException(RdaState.CONNECT_TO_YOURSELF)
        }

        if (!checkAvailableUser(recipientId)) {
            logService.info(TAG, "User $code offline, connection finish")
            throw RDAConnectionException(RdaState.REMOTE_CODE_ERROR)
        }

        if (checkExistActiveSession(recipientId)) {
            logService.info(TAG, "Connection by code $code already exists")
            throw RDAConnectionException(RdaState.REMOTE_CONNECTION_EXIST)
        }

        val supportLineId = "00000000-0000-0000-0000-000000000000"
        // A null password is sent as an empty string; the session is keyed by recipientId together
        // with the fixed support line id.
        anonymousRepository.startRda(
            rdaType,
            rdaQueryType,
            recipientId,
            supportLineId,
            Long.MAX_VALUE,
            code,
            password ?: ""
        )

        // The custom name is stored only after startRda returns, keyed by recipientId and code.
        anonymousRepository.setCustomName(recipientId, customName, code)

        return recipientId
    }


    /**
     * Overload that hands everything to the repository; none of the checks in the other overload
     * apply here.
     */
    override suspend fun startNewConnection(code: String?, customName: String?, currentUserCode: String) {
        anonymousRepository.startNewConnection(code, customName, currentUserCode)
    }

    override suspend fun retryRdaConnection(
        recipientId: String,
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        machineCode: String,
        currentUserCode: String,
        customName: String?,
        password: String
    ) {
        val supportLineId = "00000000-0000-0000-0000-000000000000"
        // An existing session is retried by its concatenated key, recipientId followed by
        // supportLineId. Otherwise a full checked start runs, and its returned recipient id is
        // discarded.
        if (anonymousRepository.checkExistRdaSession(recipientId, supportLineId)) {
            anonymousRepository.retryRdaConnect(recipientId + supportLineId)
        } else
            startNewConnection(
                rdaType,
                rdaQueryType,
                machineCode,
                currentUserCode,
                customName,
                password
            )
    }

    override suspend fun acceptIncomingRda(dialogId: String) {
        // Depends on rdaEndpoint, so registration must have completed first.
        anonymousRepository.acceptIncomingRda(dialogId, rdaEndpoint)
    }

    override suspend fun sendCanConnectByPasswordRequest(code: String) {
        // Unlike getRecipientId, an HttpException here is not caught and reaches the caller.
        val routeInfo = anonymousRepository.startAnonymousRemoteConnection(code)
        // The request goes over the channel and to the user id that the lookup returned for this
        // code.
        anonymousRepository.sendCanConnectByPasswordRequest(routeInfo.channel, routeInfo.userId)
    }

    override suspend fun handleWallPaperAnswer(
        wallpaperAnswer: RemoteAccessMessageOuterClass.WallPaperAnswer,
        recipientId: String,
    ) {
        // Converted once; every Wallpapers listener receives the same array instance.
        val wallpaperByteArray = wallpaperAnswer.wallpaper.toByteArray()

        eventListeners.filterIsInstance<Wallpapers>().forEach {
            // A throwing listener is logged and the remaining listeners still receive the
            // wallpaper.
            try {
                it.updateWallpapersHostSession(recipientId, wallpaperByteArray)
            } catch (error: Exception) {
                logService.error(TAG_ERROR, error)
            }
        }
    }

    override suspend fun stopAllOutgoingConnectionsByCode() {
        anonymousRepository.stopAllOutgoingConnectionsByCode()
    }

    override fun stopAllIncomingConnectionsByCode() {
        anonymousRepository.stopAllIncomingConnectionsByCode()
    }

    override suspend fun stopRdaByDialogId(dialogId: String) {
        // Builds the same key form that retryRdaConnection uses: the dialog id followed by the
        // fixed support line id.
        anonymousRepository.stopRdaByDialogId(dialogId + "00000000-0000-0000-0000-000000000000")
    }

    override fun getActiveSessionRecipientIdByCode(code: String): String? {
        return anonymousRepository.getActiveSessionRecipientIdByCode(code)
    }

    override fun checkExistActiveSession(recipientId: String): Boolean {
        // Takes the recipient id alone, while checkExistRdaSession in retryRdaConnection also
        // takes the support line id.
        return anonymousRepository.checkExistActiveSession(recipientId)
    }

    override fun checkExistAnySession(): Boolean {
        return anonymousRepository.checkExistAnySession()
    }

    override suspend fun sendUpdateUserInfo(currentAgent: AgentRDAEntity) {
        anonymousRepository.sendUpdateInfoAboutUser(currentAgent)
    }

    // Delivers an event to every listener of the given type; a failing listener is logged and skipped.
    private suspend inline fun <reified TEvent : CentrifugeEventListener> sendEvents(
        crossinline sender: suspend (TEvent) -> Unit
    ) {
        // filterIsInstance builds a new list, so listeners added or removed by a handler do not
        // change the loop already in progress.
        eventListeners.filterIsInstance<TEvent>().forEach {
            try {
                sender(it)
            } catch (error: Exception) {
                logService.error(TAG_ERROR, error)
            }
        }
    }
}
