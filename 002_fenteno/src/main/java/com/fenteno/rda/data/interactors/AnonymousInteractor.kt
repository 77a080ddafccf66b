/*
 * Coordinates anonymous remote-access sessions through a repository: it registers with an API at a
 * given URL, connects to the NoIp service, resolves a code to a recipient id, and opens, retries,
 * accepts or stops RDA sessions keyed by a dialog id. Nearly every call delegates to the injected
 * repository. This class adds the ordering of checks before a connection and turns route and
 * presence lookups into plain results. Centrifuge connection, presence, error and wallpaper
 * callbacks arrive through the handle methods, may stop sessions, and are fanned out to the local
 * listener set by listener type. registration must run before acceptIncomingRda, because it fills
 * the endpoint list that acceptance passes on.
 */
package com.fenteno.rda.data.interactors

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.CentrifugeConnectionState
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.exceptions.RDAConnectionException
import com.fenteno.rda.data.repositories.IAnonymousRepository
import com.fenteno.rda.data.services.api.responses.RecentSessionResponse
import com.fenteno.rda.data.services.api.responses.RouteResponse
import com.fenteno.rda.domain.centrifuge.channels.CentrifugeChannels
import com.fenteno.rda.domain.entites.NoIpEndpointEntity
import com.fenteno.rda.domain.entites.RegistrationData
import com.fenteno.rda.interfaces.CentrifugeConnectStateListener
import com.fenteno.rda.interfaces.CentrifugeErrorListener
import com.fenteno.rda.interfaces.CentrifugeEventListener
import com.fenteno.rda.interfaces.CentrifugePresenceListener
import com.fenteno.rda.interfaces.Wallpapers
import kotlinx.coroutines.channels.Channel
import retrofit2.HttpException
import unnamed.RemoteAccessMessageOuterClass

class AnonymousInteractor(private val anonymousRepository: IAnonymousRepository) :
    IAnonymousInteractor {
    companion object {
        private const val TAG_ERROR = "AnonymousInteractor-Error"
        private const val TAG = "AnonymousInteractor"
    }

    /**
     * Set only by registration, and each new registration replaces the list. Reading it in
     * acceptIncomingRda before any registration throws UninitializedPropertyAccessException.
     */
    private lateinit var rdaEndpoint: List<NoIpEndpointEntity>
    /**
     * An insertion-ordered set, so adding the same listener twice keeps one entry and
     * notifications go out in the order listeners were added. Listeners are added as connect-state
     * listeners. sendEvents reaches one with presence, error or wallpaper events only if the same
     * object also implements that interface.
     */
    private val eventListeners: MutableSet<CentrifugeEventListener> = mutableSetOf()

    /*
        Event listeners
    */
    override fun addEventListener(listener: CentrifugeConnectStateListener) {
        eventListeners.add(listener)
    }

    override fun removeEventListener(listener: CentrifugeConnectStateListener) {
        eventListeners.remove(listener)
    }

    /*
        Event listeners for RDA
    */
    override fun registerRdaEventListener(listener: RdaEventListener) {
        anonymousRepository.registerRdaEventListener(listener)
    }

    override fun unregisterRdaEventListener(listener: RdaEventListener) {
        anonymousRepository.unregisterRdaEventListener(listener)
    }

    override fun getCurrentUserId(): String {
        return anonymousRepository.getCurrentUserId()
    }

    /**
     * createApiClient runs first so that the registration call goes to the given url.
     */
    override suspend fun registration(url: String, connectAgentId: String): RegistrationData {
        anonymousRepository.createApiClient(url)
        val registrationData = anonymousRepository.registration(connectAgentId)
        rdaEndpoint = registrationData.rda
        return registrationData
    }

    override suspend fun connect(registrationData: RegistrationData): String {
        anonymousRepository.connectToNoIpService(registrationData)
        return registrationData.machineHumanId
    }

    override suspend fun disconnect() {
        anonymousRepository.disconnectNoIpService()
    }

    override suspend fun getRecentSession(): List<RecentSessionResponse> {
        return anonymousRepository.getRecentSession()
    }

    override suspend fun deleteRecentSession(hostUserId: String) {
        anonymousRepository.deleteRecentSession(hostUserId)
    }

    override suspend fun editCustomName(hostUserId: String, newName: String) {
        anonymousRepository.editCustomName(hostUserId, newName)
    }

    override fun initCentrifugeChannels(centrifugeChannels: CentrifugeChannels) {
        anonymousRepository.initCentrifugeChannels(centrifugeChannels)
    }

    override suspend fun handleConnectionStateChange(state: CentrifugeConnectionState) {
        // Any state other than CONNECTED tears down both outgoing and incoming code sessions
        // before the listeners are notified, so they see the change with those sessions already
        // stopped.
        if (state != CentrifugeConnectionState.CONNECTED) {
            stopAllOutgoingConnectionsByCode()
            stopAllIncomingConnectionsByCode()
        }
        sendEvents<CentrifugeConnectStateListener> {
            it.updateCentrifugeStateListener(state)
        }
    }

    override suspend fun handleReceivedPresence(id: String, isOnline: Boolean) {
        // Only an offline report stops the RDA for that id. stopRdaByConnectedId turns the id into
        // a dialog id.
        if (!isOnline) {
            stopRdaByConnectedId(id)
        }
        sendEvents<CentrifugePresenceListener> {
            it.updateCentrifugePresenceListener(id, isOnline)
        }
    }

    override suspend fun handleReceivedError(
        errorCode: Int?
    ) {
        sendEvents<CentrifugeErrorListener> {
            it.updateCentrifugeErrorListener(errorCode)
        }
    }

    override suspend fun getRecipientId(code: String): String? {
        // Resolves a code through the route lookup. Only HttpException is handled: a 404 is logged
        // as an unknown code and any other status as an error, and both give null. Any other
        // exception propagates to the caller.
        try {
            val routeInfo = anonymousRepository.startAnonymousRemoteConnection(code)
            return routeInfo.userId
        } catch (exception: HttpException) {
            if (exception.code() == 404)
                LogUtils.info(TAG, "A non-existent code has been specified.")
            else
                LogUtils.error(TAG_ERROR, "Error code: ${exception.code()}. ${exception.message()}")
        }
        return null
    }

    override suspend fun checkAvailableUser(recipientId: String): Boolean {
        // This is a rendezvous channel, so receive suspends until the repository sends one Boolean
        // for this recipient. The call does not return until a presence answer is delivered.
        val deferred = Channel<Boolean>()
        anonymousRepository.presence(recipientId, deferred)
        return deferred.receive()
    }

    /**
     * The checks run in a fixed order, and each failure throws RDAConnectionException: unknown
     * code, own code, offline recipient, then an existing active session. For example, with code
     * "123" and currentUserCode "123", the lookup still runs first. If it returns an id,
     * CONNECT_TO_YOURSELF is thrown; if it returns null, REMOTE_CODE_ERROR wins. On success the
     * method returns the resolved recipient id.
     */
    override suspend fun startNewConnection(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        code: String,
        currentUserCode: String,
        customName: String?,
        password: String?
    ): String {
        // Получаем id получателя по code
        val recipientId = getRecipientId(code)
        if (recipientId == null) {
            LogUtils.info(TAG, "User $code not found, connection finish")
            throw RDAConnectionException(RdaState.REMOTE_CODE_ERROR)
        }
        if (currentUserCode == code) {
            LogUtils.info(TAG, "Trying to connect with yourself")
            throw RDAConnectionException(RdaState.CONNECT_TO_YOURSELF)
        }
        // Проверяем, находится ли в сети пользователь
        val isOnlineUser = checkAvailableUser(recipientId)
        if (!isOnlineUser) {
            LogUtils.info(TAG, "User $code offline, connection finish")
            throw RDAConnectionException(RdaState.REMOTE_CODE_ERROR)
        }
        // Не даем начать новое соединение, если уже находимся в соединении
        val isActiveSessionExists = checkExistActiveSession(recipientId)
        if (isActiveSessionExists) {
            LogUtils.info(TAG, "Connection by code $code already exists")
            throw RDAConnectionException(RdaState.REMOTE_CONNECTION_EXIST)
        }

        // Создаем рда соединение
        val supportLineId = "00000000-0000-0000-0000-000000000000"
        // A new RDA is started only if none exists for this recipient and line id. The password
        // and custom-name steps below run either way.
        val isExistRda = anonymousRepository.checkExistRdaSession(recipientId, supportLineId)
        if (!isExistRda)
            anonymousRepository.startRda(
                rdaType,
                rdaQueryType,
                recipientId,
                supportLineId,
                Long.MAX_VALUE,
                code
            )

        // Отправка запроса пароля
        if (rdaQueryType == RdaQueryType.BY_PASSWORD && password != null)
            // The password is sent only for BY_PASSWORD queries with a non-null password. Any
            // other query type ignores it.
            anonymousRepository.startByPassword(password, recipientId)

        // Установка кастомного имени компьютера
        anonymousRepository.setCustomName(
            recipientId,
            customName,
            code
        )
        return recipientId
    }

    /**
     * This overload hands the whole flow to the repository with a nullable code, without the
     * lookup, presence and session checks done by the overload above.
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
        val isExistRda = anonymousRepository.checkExistRdaSession(recipientId, supportLineId)
        // The dialog id is the recipient id followed directly by the line id, the same form that
        // stopRdaByConnectedId builds. If the session exists, it is retried by that dialog id.
        // Otherwise the full startNewConnection runs, so all its checks and exceptions apply
        // again, and its returned id is discarded.
        if (isExistRda) {
            val dialogId = "$recipientId$supportLineId"
            anonymousRepository.retryRdaConnect(dialogId)
        } else {
            startNewConnection(rdaType, rdaQueryType, machineCode, currentUserCode, customName, password)
        }
    }

    override suspend fun acceptIncomingRda(dialogId: String) {
        anonymousRepository.acceptIncomingRda(dialogId, rdaEndpoint)
    }

    override suspend fun sendCanConnectByPasswordRequest(code: String) {
        // Unlike getRecipientId, an HttpException from the route lookup is not caught here and
        // reaches the caller.
        val routeInfo: RouteResponse = anonymousRepository.startAnonymousRemoteConnection(code)
        val channel = routeInfo.channel
        val userId = routeInfo.userId
        anonymousRepository.sendCanConnectByPasswordRequest(channel, userId)
    }

    override suspend fun handleWallPaperAnswer(
        wallpaperAnswer: RemoteAccessMessageOuterClass.WallPaperAnswer,
        recipientId: String
    ) {
        // The wallpaper is converted to a byte array once, and every Wallpapers listener receives
        // that same array together with the recipient id.
        val wallpaperByteArray = wallpaperAnswer.wallpaper.toByteArray()
        sendEvents<Wallpapers> {
            it.updateWallpapersHostSession(recipientId, wallpaperByteArray)
        }
    }

    override suspend fun stopAllOutgoingConnectionsByCode() {
        anonymousRepository.stopAllOutgoingConnectionsByCode()
    }

    override fun stopAllIncomingConnectionsByCode() {
        anonymousRepository.stopAllIncomingConnectionsByCode()
    }

    override suspend fun stopRdaByConnectedId(connectedId: String) {
        // Builds the dialog id by appending the line id to the connected id, matching the form
        // used in retryRdaConnection.
        val dialogId = connectedId + "00000000-0000-0000-0000-000000000000"
        anonymousRepository.stopRdaByConnectedId(dialogId)
    }

    override fun getActiveSessionRecipientIdByCode(code: String): String? {
        return anonymousRepository.getActiveSessionRecipientIdByCode(code)
    }

    override fun checkExistActiveSession(recipientId: String): Boolean {
        return anonymousRepository.checkExistActiveSession(recipientId)
    }

    override fun checkExistAnySession(): Boolean {
        return anonymousRepository.checkExistAnySession()
    }

    override suspend fun sendUpdateUserInfo(code: String) {
        anonymousRepository.sendUpdateInfoAboutUser(code)
    }

    /**
     * The reified type lets filterIsInstance pick only the listeners that implement TEvent. Each
     * sender call runs in its own try block, so a listener that throws is logged and the remaining
     * listeners still get the event. Exceptions stop here and never reach the callers of the
     * handle methods.
     */
    private suspend inline fun <reified TEvent : CentrifugeEventListener> sendEvents(
        crossinline sender: suspend (TEvent) -> Unit
    ) {
        eventListeners.filterIsInstance<TEvent>().forEach {
            try {
                sender(it)
            } catch (exception: Exception) {
                LogUtils.error(TAG_ERROR, exception)
            }
        }
    }
}
