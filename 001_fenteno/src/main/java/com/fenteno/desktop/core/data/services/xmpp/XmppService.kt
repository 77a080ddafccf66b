/*
 * Wraps a Smack XMPP connection over WebSocket for the app. connectAndLogin builds the
 * configuration, connects and logs in, and only then stores the connection; every other method
 * reads it through the nullable connection field. Incoming presences and messages pass through two
 * synchronous listeners, which filter them through FentenoXmppFabric and hand the results to the
 * single XmppServiceListener. The send methods turn Smack's asynchronous send-and-wait into
 * suspending calls that resume with the matching reply, or fail with NotConnectedException when no
 * connection is stored. Lifecycle callbacks map some stream-error conflicts to app exceptions and
 * clear the stored connection when it closes normally.
 */
package com.fenteno.desktop.core.data.services.xmpp

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.data.services.xmpp.exceptions.ConnectionConflictException
import com.fenteno.desktop.data.services.xmpp.exceptions.FloodDetectedException
import com.fenteno.desktop.data.services.xmpp.exceptions.UserDeletedException
import com.fenteno.desktop.data.services.xmpp.filters.P2PReplicaFilter
import com.fenteno.desktop.data.services.xmpp.filters.StanzaIdWithoutErrorFilter
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.data.services.xmpp.models.AuthPresenceResult
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.desktop.logger.ILogNetworkService
import com.fenteno.desktop.logger.ILogService
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.net.SocketFactory
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.filter.StanzaIdFilter
import org.jivesoftware.smack.filter.StanzaTypeFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.StreamError
import org.jivesoftware.smack.proxy.ProxyInfo
import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smack.util.ExceptionCallback
import org.jivesoftware.smack.util.SuccessCallback
import org.jivesoftware.smackx.caps.EntityCapsManager
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jivesoftware.smackx.muc.MultiUserChatException
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jivesoftware.smackx.ping.PingManager
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart

/**
 * Registers itself with addConnectionListener, so besides serving IXmppService it also receives
 * the connection lifecycle callbacks defined at the end of the class.
 */
class XmppService @Inject constructor(
    private val context: IApplicationContext,
    private val logService: ILogService,
    private val logNetworkService: ILogNetworkService
) : IXmppService {
    companion object {
        private const val TAG = "XmppService"
        /**
         * A separate tag lets the stack trace printed in disconnect be filtered apart from
         * ordinary log lines.
         */
        private const val TAG_TRACE = "XmppService:TRACE"
    }

    /**
     * The roster setting is a static Smack default, so it applies to every connection created in
     * the process afterwards, not only to this service's.
     */
    init {
        logService.info(TAG, "Init XMPP service...")
        // Отключаем автоматическую загрузку ростера при подключении
        Roster.setRosterLoadedAtLoginDefault(false)
    }

    /**
     * Assigned only after login succeeds and set to null in connectionClosed; while it is null,
     * sendMessageAsync does nothing and the suspending send methods fail with
     * NotConnectedException.
     */
    private var connection: XMPPWebSocketConnection? = null

    /**
     * Only one listener is held; setListener replaces it, and while it is null every event is
     * dropped silently.
     */
    private var xmppServiceListener: XmppServiceListener? = null

    /**
     * Registered with a Presence type filter, so the cast cannot fail; conference presences are
     * ignored, and others are forwarded only when the fabric returns a non-null agent presence.
     */
    private val presenceListener = StanzaListener { packet ->
        val pr = packet as Presence
        if (!FentenoXmppFabric.isConfPresence(pr)) {
            // Сюда попадают Presence не-конференции
            val presence = FentenoXmppFabric.getAgentPresenceInstance(pr, logService)
            if (presence != null) {
                // Сюда попадают только те Presence, которые разрешено обрабатывать
                xmppServiceListener?.onAgentPresence(presence)
            }
        }
    }

    /**
     * Every message reaches onTopLevelMessageHandler unfiltered; only the ones the fabric converts
     * also reach onMessage, so the listener can see one stanza twice.
     */
    private val messageListener = StanzaListener { stanza ->
        // Обработчик вызывается на верхнем уровне
        xmppServiceListener?.onTopLevelMessageHandler(stanza as Message)

        FentenoXmppFabric.getMessageInstance(stanza as Message, logService)?.apply {
            // Сюда попадают только те сообщения, которые разрешено обрабатывать
            xmppServiceListener?.onMessage(this)
        }
    }

    /**
     * Blocking call whose order matters: configure, connect, log in, set up caps and ping, then
     * store. A failure at any step throws before the field is assigned, so the previously stored
     * value is left as it was.
     */
    override fun connectAndLogin(
        currentUserID: String,
        resource: String,
        protocol: String,
        host: String,
        password: String,
        domain: String,
        urlPath: String,
        port: Int,
        proxyInfo: ProxyInfo?
    ) {
        val conf = XMPPWebSocketConnectionConfiguration.builder().apply {
            setHost(host)
            setUsernameAndPassword(currentUserID, password)
            setResource(resource)

            // --- Прокси ---
            logService.info(
                TAG,
                "Proxy settings: type=${proxyInfo?.proxyType} address=${proxyInfo?.proxyAddress} port=${proxyInfo?.proxyPort} auth=${proxyInfo?.proxyUsername}"
            )
            setProxyInfo(proxyInfo)

            // Устанавливаем явно Domain и URL
            setXmppDomain(domain)
            setUrl("$protocol://$host$urlPath") // Формируем URL вручную
            setPort(port)

            // Adds DIGEST-MD5 to the SASL mechanisms Smack may use.
            addEnabledSaslMechanism("DIGEST-MD5")
            // The server sees no available presence at login; one is sent only later by
            // sendAuthPresence or sendPresenceSync, each carrying an extension.
            setSendPresence(false)
            // Smack negotiates no TLS inside the XMPP stream here, so any encryption comes only
            // from the URL's scheme.
            setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)

            setSocketFactory(SocketFactory.getDefault())
        }.build()

        val connection = XMPPWebSocketConnection(conf, context, logNetworkService, logService)
        // USER mode makes Smack stamp outgoing stanzas with the user's full JID; sendAuthPresence
        // relies on this when it compares presence.from with the sender of the echo.
        connection.fromMode = XMPPConnection.FromMode.USER
        // 60000 ms caps how long the sendAsync futures in the send methods wait before failing
        // with a timeout.
        connection.replyTimeout = 60000L
        connection.addConnectionListener(this)
        // Synchronous listeners run one after another while Smack processes stanzas, so slow work
        // in XmppServiceListener delays the stanzas behind it.
        connection.addSyncStanzaListener(presenceListener, StanzaTypeFilter(Presence::class.java))
        connection.addSyncStanzaListener(messageListener, StanzaTypeFilter(Message::class.java))

        logService.info(TAG, "Start connection")
        connection.connect()

        logService.info(TAG, "Connect is successful. Start login")
        // The listener is removed before disconnecting so the failed connection does not call
        // connectionClosed, which would notify the app and set the stored field to null; the
        // exception is then rethrown.
        try {
            connection.login()
        } catch (e: Exception) {
            connection.removeConnectionListener(this)
            connection.disconnect()
            throw e
        }
        
        logService.info(TAG, "Login is successful.")

        // Отключаем Entity Caps
        EntityCapsManager.getInstanceFor(connection).disableEntityCaps()
        // Запускаем пинг
        val ping = PingManager.getInstanceFor(connection).apply {
            // Inside this block disconnect() resolves to this service's method, which acts on the
            // stored field.
            registerPingFailedListener {
                logService.info(TAG, "Ping failed, disconnecting...")
                disconnect()
            }
            // The interval is in seconds: a ping every 45 s.
            pingInterval = 45
        }
        
        // The field is set last, so other methods never see a connection that has not logged in.
        this.connection = connection
    }

    /**
     * Does nothing beyond logging when there is no connection or it is already closed; a real
     * disconnect triggers connectionClosed, which notifies the listener and clears the field.
     */
    override fun disconnect() {
        logService.info(TAG, "Disconnecting from XMPP...")
        // Стек вызова
        logService.info(TAG_TRACE, Thread.currentThread().stackTrace.joinToString("\n"))

        connection?.apply {
            if (isConnected) {
                disconnect()
            }
        }
    }

    override fun setListener(listener: XmppServiceListener?) {
        xmppServiceListener = listener
    }

    /**
     * Sends an available presence with a random id and polls until the server echoes it back. Each
     * loop step sleeps 10 ms and adds 10 to the counter, so after 501 steps the counter is 5010,
     * above 5000, and NoResponseException is thrown. While it waits, other presences from the same
     * local part carrying x/jabber:client with call="1" set verifyAuthRequired.
     */
    override suspend fun sendAuthPresence(ext: FentenoXmppExt): AuthPresenceResult {

        var stanza: Stanza? = null
        var verifyAuthRequired = false
        // An AtomicBoolean because the listener writes it on Smack's thread while the loop below
        // reads it.
        val isTimerRunning = AtomicBoolean(true)
        var timeoutTimer = 0

        val presence = Presence(Presence.Type.available).apply {
            stanzaId = UUID.randomUUID().toString()
            addExtension(ext)
        }

        val listener = object : StanzaListener {
            override fun processStanza(packet: Stanza) {
                val from = packet.from.localpartOrNull
                // Only the local parts are compared, so presences from other resources of the same
                // account also count as coming from self.
                if (from == presence.from.localpartOrNull) {
                    // От себя
                    if (packet.stanzaId == presence.stanzaId) {
                        // Подходящий по stanzaID
                        stanza = packet
                        isTimerRunning.set(false)
                    } else {
                        // Смотрим, требуется ли повторный auth
                        val callElement =
                            packet.getExtension<StandardExtensionElement>("x", "jabber:client")
                        // A missing element or attribute counts as "0", which does not require a
                        // new auth.
                        val call = callElement?.getAttributeValue("call") ?: "0"
                        if (call == "1") {
                            verifyAuthRequired = true
                        }
                    }
                }
            }
        }

        // The listener is subscribed before sending so an early echo is not missed; with no
        // connection nothing is sent and the loop runs until it times out.
        connection?.apply {
            // Подписываемся
            addSyncStanzaListener(listener, StanzaTypeFilter(Presence::class.java))
            // Отправляем
            sendStanza(presence)
        }

        // Ждем ответ от сервера
        while (isTimerRunning.get()) {
            timeoutTimer += 10
            Thread.sleep(10)
            if (timeoutTimer > 5000) {

                connection?.removeSyncStanzaListener(listener)
                throw SmackException.NoResponseException.newWith(connection, "auth presence echo")
            }
        }

        connection?.removeSyncStanzaListener(listener)

        // The loop ends normally only after the listener has stored the echo, which is why stanza
        // is expected to be set here.
        return AuthPresenceResult (stanza!!, verifyAuthRequired)
    }

    /**
     * Suspends until a reply that passes StanzaIdWithoutErrorFilter arrives, until sendAsync
     * reports an error such as a timeout, or resumes at once with NotConnectedException when no
     * connection is stored.
     */
    override suspend fun sendMessageSync(
        to: String,
        type: Message.Type,
        extensions: Array<FentenoXmppExt>,
        body: String?
    ): Stanza {
        // suspendCoroutine is not cancellable, so cancelling the caller does not stop the wait for
        // a reply or an error.
        return suspendCoroutine { continuation ->
            val authorJid = JidCreate.from(to)
            val msg = Message(authorJid).apply {
                this.type = type
                this.body = body
                extensions.forEach {
                    addExtension(it)
                }
                // The id is set inside apply, before the filter is built from msg, so the filter
                // sees it.
                this.stanzaId = UUID.randomUUID().toString()
            }
            connection?.sendAsync(msg, StanzaIdWithoutErrorFilter(msg))
                ?.onSuccess(SuccessCallback {
                    continuation.resume(it)
                })
                ?.onError(ExceptionCallback {
                    continuation.resumeWithException(it)
                })
                ?: continuation.resumeWithException(SmackException.NotConnectedException())
        }
    }

    /**
     * Fire-and-forget: no reply is awaited, and nothing is sent when no connection is stored.
     */
    override fun sendMessageAsync(
        to: String,
        type: Message.Type,
        extensions: Array<FentenoXmppExt>,
        body: String?
    ) {
        val authorJid = JidCreate.from(to)
        val msg = Message(authorJid).apply {
            this.type = type
            this.body = body
            this.stanzaId = UUID.randomUUID().toString()
        }
        extensions.forEach {
            it.toString()
            msg.addExtension(it)
        }
        connection?.sendStanza(msg)
    }

    /**
     * Uses suspendCancellableCoroutine, so unlike the other send methods the caller can be
     * cancelled while waiting; the reply is matched only by stanza id through StanzaIdFilter.
     */
    override suspend fun sendMessageWithForcedAnswer(
        to: String,
        type: Message.Type,
        extensions: Array<FentenoXmppExt>,
        body: String?
    ): Message {
        return suspendCancellableCoroutine { continuation ->
            val authorJid = JidCreate.from(to)
            val msg = Message(authorJid).apply {
                this.type = type
                this.body = body
                extensions.forEach {
                    addExtension(it)
                }
            }
            val stanzaID = UUID.randomUUID().toString()
            msg.stanzaId = stanzaID

            // The id is kept in a local before sending so the filter and the message share the
            // same value.
            connection?.sendAsync(msg, StanzaIdFilter(stanzaID))
                ?.onSuccess(SuccessCallback {
                    continuation.resume(it)
                })
                ?.onError(ExceptionCallback {
                    continuation.resumeWithException(it)
                })
                ?: continuation.resumeWithException(SmackException.NotConnectedException())
        }
    }

    /**
     * The caller's filter alone decides which incoming stanza counts as the reply;
     * sendFentenoP2PMessage uses it to match by replica message id.
     */
    override suspend fun sendMessageWithFilter(
        to: String,
        type: Message.Type,
        filter: StanzaFilter,
        extensions: Array<FentenoXmppExt>,
        body: String?
    ): Stanza {
        return suspendCoroutine { continuation ->
            val authorJid = JidCreate.from(to)
            val msg = Message(authorJid).apply {
                this.type = type
                this.from = authorJid
                this.body = body
                this.stanzaId = UUID.randomUUID().toString()
            }

            extensions.forEach {
                msg.addExtension(it)
            }

            connection?.sendAsync(msg, filter)
                ?.onSuccess(SuccessCallback {
                    continuation.resume(it)
                })
                ?.onError(ExceptionCallback {
                    continuation.resumeWithException(it)
                })
                ?: continuation.resumeWithException(SmackException.NotConnectedException())
        }
    }

    /**
     * Like sendAuthPresence, it sends an available presence with one extension, but it waits
     * through sendAsync for a reply that carries its id and no error, with no polling loop.
     */
    override suspend fun sendPresenceSync(ext: FentenoXmppExt): Stanza {

        return suspendCoroutine { continuation ->
            val p = Presence(Presence.Type.available).apply {
                stanzaId = UUID.randomUUID().toString()
                addExtension(ext)
            }
            connection?.sendAsync(p, StanzaIdWithoutErrorFilter(p))
                ?.onSuccess(SuccessCallback {
                    continuation.resume(it)
                })
                ?.onError(ExceptionCallback {
                    continuation.resumeWithException(it)
                })
                ?: continuation.resumeWithException(SmackException.NotConnectedException())
        }
    }

    /**
     * Waits for the reply that P2PReplicaFilter matches on replica.messageId, then writes the
     * reply's time into the same replica object and returns that object.
     */
    override suspend fun sendFentenoP2PMessage(
        to: String,
        body: String,
        replica: ReplicaP2P
    ): ReplicaP2P {
        val messageResponse = sendMessageWithFilter(
            to = to,
            type = Message.Type.chat,
            filter = P2PReplicaFilter(replica.messageId),
            extensions = arrayOf(replica),
            body = body
        )

        return replica.apply {
            this.timestamp = messageResponse.timeMillis()
        }
    }

    /**
     * createOrJoin runs only when the room is not joined; MucAlreadyJoinedException covers a join
     * that happened between the check and the call, and the chat is returned in either case.
     */
    override fun joinToRoom(roomJid: String, userResource: String): MultiUserChat {
        val chat = getMUC(roomJid)
        try {
            if (!chat.isJoined) {
                logService.debug(TAG, "Joining to XMPP room $roomJid")
                chat.createOrJoin(Resourcepart.from(userResource))
            }
        } catch (e: MultiUserChatException.MucAlreadyJoinedException) {
            // Если был already joined, то колхозить ничего не нужно
        }
        return chat
    }

    /**
     * Reports the state of the MultiUserChat resolved for the current connection.
     */
    override fun isJoinToRoom(roomJid: String): Boolean {
        return getMUC(roomJid).isJoined
    }

    /**
     * Leaves only when joined, so calling it twice is harmless; the chat is returned either way.
     */
    override fun leaveRoom(roomJid: String): MultiUserChat {
        val chat = getMUC(roomJid)
        if (chat.isJoined) {
            chat.leave()
        }
        return chat
    }

    /**
     * Unlike leaveRoom there is no joined check; any exception from changeSubject propagates to
     * the caller.
     */
    override fun setRoomSubject(roomJid: String, subject: String) {
        val chat = getMUC(roomJid)
        chat.changeSubject(subject)
    }

    override fun connected(connection: XMPPConnection?) {
        logService.debug(TAG, "XMPP connection successful!")
    }

    /**
     * The listener is notified first and then the field is cleared, so later sends see no
     * connection.
     */
    override fun connectionClosed() {
        xmppServiceListener?.onConnectionClosed()
        this.connection = null
    }

    /**
     * Only conflict stream errors are mapped, by exact descriptive text: conflict with "User
     * removed" becomes UserDeletedException; other texts and all other errors pass through
     * unchanged.
     */
    override fun connectionClosedOnError(e: Exception) {
        if (e is XMPPException.StreamErrorException && e.streamError.condition == StreamError.Condition.conflict) {
            if (e.streamError.descriptiveText == "Replaced by new connection") {
                xmppServiceListener?.onConnectionClosedOnError(ConnectionConflictException())
            } else if (e.streamError.descriptiveText == "User removed") {
                // Если пользователь удален с сервера, то передаем специальное исключение
                xmppServiceListener?.onConnectionClosedOnError(UserDeletedException())
            } else if (e.streamError.descriptiveText == "Flood detected") {
                xmppServiceListener?.onConnectionClosedOnError(FloodDetectedException())
            } else {
                xmppServiceListener?.onConnectionClosedOnError(e)
            }
        } else {
            xmppServiceListener?.onConnectionClosedOnError(e)
        }
    }

    override fun authenticated(connection: XMPPConnection?, resumed: Boolean) {
        logService.debug(TAG, "User is authenticated on XMPP!")
    }

    override fun fireOnReadMessage(authorID: String, receiverID: String) {
        xmppServiceListener?.onFiredReadMessage(authorID, receiverID)
    }

    /**
     * Feeds a locally made event into the same onMessage path that received messages take.
     */
    override fun broadcastEvent(message: FentenoXmppExt) {
        xmppServiceListener?.onMessage(message)
    }

    /**
     * Leaves the stored connection untouched; it only tells the listener the connection closed so
     * the app runs its close handling.
     */
    override fun doXmppReconnect() {
        // Уведомляем слушателя о закрытии соединения
        xmppServiceListener?.onConnectionClosed()
    }

    /**
     * Resolved on each call from the current connection's manager, so after a new login the rooms
     * come from the new connection.
     */
    private fun getMUC(roomJid: String): MultiUserChat {
        val mucManager: MultiUserChatManager = MultiUserChatManager.getInstanceFor(connection)
        return mucManager.getMultiUserChat(JidCreate.entityBareFrom(roomJid))
    }
}
