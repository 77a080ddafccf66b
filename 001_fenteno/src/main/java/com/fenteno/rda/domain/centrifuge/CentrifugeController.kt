/*
 * Links a centrifuge connection to the app's interactors. connect registers and connects through
 * anonymousInteractor, with a growing random delay between attempts. Four coroutines started in
 * init read the message, connection-state, presence and error channels of a shared
 * CentrifugeChannels. Received RemoteAccessMessage protobufs addressed to the current user are
 * routed by type to centrifugeInteractor or anonymousInteractor. close ends the channels, and that
 * ends the loops.
 */
package com.fenteno.rda.domain.centrifuge

import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.CentrifugeConnectionState
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeChannels
import com.fenteno.rda.domain.interactors.IAnonymousInteractor
import com.fenteno.rda.domain.interactors.ICentrifugeInteractor
import java.net.SocketTimeoutException
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessMessage

/**
 * Acts as its own coroutine scope, so every receive loop it launches is tied to this object and
 * not to a caller's scope.
 */
class CentrifugeController @Inject constructor(
    private val anonymousInteractor: IAnonymousInteractor,
    private val centrifugeInteractor: ICentrifugeInteractor,
    private val logger: ILogService
) : ICentrifugeController, CoroutineScope {

    /**
     * The scope's default dispatcher is Main. The loops ask for bgDispatcher explicitly and switch
     * back to Main only to write connectionState and retryCounter.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main
    private val bgDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Handed to anonymousInteractor in init, which fills these channels. This object only reads
     * them.
     */
    private val centrifugeChannels = CentrifugeChannels()
    /**
     * Counts connection attempts that went through getDelay and sets the backoff step. It goes
     * back to 0 on each CONNECTED state.
     */
    private var retryCounter = 0

    override var connectionState = CentrifugeConnectionState.DISCONNECTED
        private set
    override var machineHumanId: String = ""
        private set
    /**
     * Replaced by every connect call before any registration.
     */
    override var currentConnectAgentId = "00000000-0000-0000-0000-000000000000"
        private set

    /**
     * The channels are passed on before the four loops start. Each loop then runs until its
     * channel is closed.
     */
    init {
        initCentrifugeChannels()

        receivedMessage()
        receivedConnectionState()
        receivedPresence()
        receivedError()
    }

    private fun initCentrifugeChannels() = anonymousInteractor.initCentrifugeChannels(centrifugeChannels)

    /**
     * When already CONNECTED, this registers again with the new agent id and reports the current
     * state again. It does not reconnect, and it returns the stored machineHumanId.
     */
    override suspend fun connect(noIpApiUrl: String, connectAgentId: String, withoutDelay: Boolean): String {
        currentConnectAgentId = connectAgentId

        if (connectionState == CentrifugeConnectionState.CONNECTED) {
            anonymousInteractor.registration(noIpApiUrl, currentConnectAgentId)
            anonymousInteractor.handleConnectionStateChange(connectionState)

            return machineHumanId
        }

        try {
            // When withoutDelay is true, getDelay is skipped, so retryCounter does not advance for
            // this attempt.
            val delayBeforeConnection = if (withoutDelay) 0L else getDelay()

            if (delayBeforeConnection > 0) logger.debug(TAG, "Delay start new centifuge connection for $delayBeforeConnection millis")

            delay(delayBeforeConnection)
            val registrationData = anonymousInteractor.registration(noIpApiUrl, currentConnectAgentId)
            machineHumanId = registrationData.machineHumanId
            anonymousInteractor.connect(registrationData)
        } catch (ex: SocketTimeoutException) {
            // A timeout retries by calling connect recursively. Each retry that uses getDelay
            // waits one backoff step longer.
            connect(noIpApiUrl, currentConnectAgentId)
        } catch (ex: HttpException) {
            // Only 404 leads to another attempt. Any other HTTP code is dropped here, and the
            // method returns whatever machineHumanId already holds.
            when (ex.code()) {
                //на 404 пробуем переподключиться
                404 -> connect(noIpApiUrl, currentConnectAgentId)
            }
        }

        // After a failed attempt, this may be the value from an earlier successful registration,
        // or the initial empty string.
        return machineHumanId
    }

    override suspend fun disconnect() = anonymousInteractor.disconnect()

    /**
     * Writes the state on Main before it notifies anonymousInteractor, so readers of
     * connectionState see the new value by the time the interactor reacts.
     */
    private fun receivedConnectionState() = launch(bgDispatcher) {
        for (state in centrifugeChannels.connectionStateChannel) {
            withContext(Dispatchers.Main) {
                // Restarts the backoff, so the next lost connection begins again at the shortest
                // delay.
                if (state == CentrifugeConnectionState.CONNECTED) retryCounter = 0

                connectionState = state
            }
            anonymousInteractor.handleConnectionStateChange(state)
            logger.info(TAG, "New connection centrifuge state: $state")
        }
    }

    /**
     * Each presence item is a triple: user id, channel name, and true for a join or false for a
     * leave.
     */
    private fun receivedPresence() = launch(bgDispatcher) {
        for (message in centrifugeChannels.presenceChannel) {
            anonymousInteractor.handleReceivedPresence(message.first, message.third)

            if (message.third) {
                logger.info(TAG, "User ${message.first} has joined channel ${message.second}. Status: ONLINE.")
            } else {
                logger.info(TAG, "User ${message.first} has leaved channel ${message.second}. Status: OFFLINE.")
            }
        }
    }

    /**
     * Error codes are passed on and logged. Nothing here changes connection state or retries.
     */
    private fun receivedError() = launch(bgDispatcher) {
        for (statusCode in centrifugeChannels.errorChannel) {
            anonymousInteractor.handleReceivedError(statusCode)
            logger.warning(TAG, "Http error code: $statusCode")
        }
    }

    /**
     * Bytes that fail to parse are logged and skipped, and the loop keeps going. Parsed messages
     * whose recipient is not the current user are dropped without logging.
     */
    private fun receivedMessage() = launch(bgDispatcher) {
        for (message in centrifugeChannels.messagesChannel) {
            val messageProto = try {
                RemoteAccessMessage.parseFrom(message.first)
            } catch (e: Exception) {
                logger.error(TAG, "Error parsing the received message: ${e.message}")
                continue
            }

            if (messageProto.to == anonymousInteractor.currentUserId) {
                handleReceivedMessage(messageProto)
            }
        }
    }

    /**
     * Uses the oneof case to pick a handler and passes the sender as the recipient of any reply.
     * Any exception from a handler is logged and swallowed, so one bad message cannot stop the
     * receive loop.
     */
    private suspend fun handleReceivedMessage(message: RemoteAccessMessage) {
        try {
            when (message.messageTypeCase) {

                //начальный запрос на подключение.
                RemoteAccessMessage.MessageTypeCase.REQUEST -> centrifugeInteractor.handleRdaGetQueryMessage(
                    request = message.request,
                    recipientId = message.from
                )

                //ответ на начальный запрос.
                RemoteAccessMessage.MessageTypeCase.ANSWER -> centrifugeInteractor.handleRdaGetAnswerMessage(
                    answer = message.answer,
                    recipientId = message.from,
                    rdaEndpoint = anonymousInteractor.rdaEndpoint
                )

                // Starts the remote desktop session the sender asked for.
                RemoteAccessMessage.MessageTypeCase.START_REMOTE_DESKTOP ->
                    centrifugeInteractor.handleRdaGetStartRemoteDesktop(message.startRemoteDesktop, message.from)

                RemoteAccessMessage.MessageTypeCase.RDA_END -> centrifugeInteractor.handleRdaEndMessage(
                    rdaEnd = message.rdaEnd,
                    recipientId = message.from
                )

                RemoteAccessMessage.MessageTypeCase.RDA_BAD ->
                    centrifugeInteractor.handleRdaBadMessage(rdaBad = message.rdaBad, recipientId = message.from)

                RemoteAccessMessage.MessageTypeCase.RDA_EXCESS ->
                    centrifugeInteractor.handleRdaExcessMessage(message.rdaExcess, message.from)

                RemoteAccessMessage.MessageTypeCase.RDA_CON_END ->
                    centrifugeInteractor.handleRdaConnectionEndMessage(message.rdaConEnd, message.from)

                RemoteAccessMessage.MessageTypeCase.RDA_CANCELED ->
                    centrifugeInteractor.handleRdaCanceledMessage(message.rdaCanceled, message.from)

                RemoteAccessMessage.MessageTypeCase.CAN_CONNECT_BY_PASSWORD_REQUEST ->
                    centrifugeInteractor.handleCanConnectByPasswordRequestMessage(
                        message.canConnectByPasswordRequest,
                        message.from
                    )

                RemoteAccessMessage.MessageTypeCase.CAN_CONNECT_BY_PASSWORD_ANSWER ->
                    centrifugeInteractor.handleCanConnectByPasswordAnswerMessage(
                        message.canConnectByPasswordAnswer,
                        message.from
                    )

                // Wallpaper answers go to anonymousInteractor. Every other typed message goes to
                // centrifugeInteractor.
                RemoteAccessMessage.MessageTypeCase.WALLPAPER_ANSWER ->
                    anonymousInteractor.handleWallPaperAnswer(
                        message.wallpaperAnswer,
                        message.from
                    )

                RemoteAccessMessage.MessageTypeCase.UPDATE_INFO_USER ->
                    centrifugeInteractor.handleUpdateUserInfo(message.updateInfoUser, message.from)

                else -> logger.error(TAG, "The message type is not specified")
            }
        } catch (e: Exception) {
            logger.error(TAG, "Error processing the message of the type ${message.messageTypeCase}: ${e.message} ")
        }
    }

    /**
     * Raises the counter first, then maps it to a wait. Calls one and two give 0 and 1000 ms. Call
     * three gives 5000 to 9999 ms, since nextLong's upper bound is exclusive. From the tenth call
     * on, the wait is 80000 to 119999 ms.
     */
    private fun getDelay(): Long {
        retryCounter++
        return when (retryCounter) {
            1 -> 0L
            2 -> 1000L
            3 -> Random.nextLong(5000, 10000)
            4, 5 -> Random.nextLong(10000, 20000)
            6, 7 -> Random.nextLong(20000, 40000)
            8, 9 -> Random.nextLong(40000, 80000)
            else -> Random.nextLong(80000, 120000)
        }
    }

    /**
     * Closing a channel lets its for loop finish any buffered items and then exit. The scope
     * itself is not cancelled here.
     */
    override fun close() {
        centrifugeChannels.messagesChannel.close()
        centrifugeChannels.connectionStateChannel.close()
        centrifugeChannels.presenceChannel.close()
        centrifugeChannels.errorChannel.close()
    }

    companion object {
        /**
         * Log tag for every message written by this class.
         */
        private const val TAG = "CentrifugeController"
    }
}
