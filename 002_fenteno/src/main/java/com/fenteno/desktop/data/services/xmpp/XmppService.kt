/*
 * Manages a single Smack WebSocket XMPP session and bridges it to the app's XmppServiceListener.
 * connectAndLogin configures, connects and logs in, and registers this class both as the lifecycle
 * listener and as two synchronous stanza listeners that parse incoming presences and messages and
 * forward them. Every send method stamps a random UUID stanza id. Some only send, while the
 * suspend variants wait through sendAsync for a reply matching a filter. The shared `connection`
 * field is set only after a successful login and cleared in connectionClosed, so sends depend on
 * that order, and stanzas arriving while no listener is set are dropped.
 */
package com.fenteno.desktop.data.services.xmpp

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.xmpp.exceptions.ConnectionConflictException
import com.fenteno.desktop.data.services.xmpp.exceptions.FloodDetectedException
import com.fenteno.desktop.data.services.xmpp.exceptions.UserDeletedException
import com.fenteno.desktop.data.services.xmpp.filters.P2PReplicaFilter
import com.fenteno.desktop.data.services.xmpp.filters.StanzaIdWithoutErrorFilter
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.data.services.xmpp.models.AuthPresenceResult
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.net.SocketFactory
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.ConnectionListener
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
import org.jivesoftware.smack.packet.StreamError
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.proxy.ProxyInfo
import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smackx.caps.EntityCapsManager
import org.jivesoftware.smackx.muc.MultiUserChat
import org.jivesoftware.smackx.muc.MultiUserChatException
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jivesoftware.smackx.ping.PingManager
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart

/**
 * Acts as its own ConnectionListener, so the lifecycle callbacks below are invoked by the
 * connection created in connectAndLogin.
 */
class XmppService(
    private val context: ApplicationContext
) : IXmppService, ConnectionListener {
    companion object {
        private const val TAG = "XmppService"
        /**
         * Separate tag used only by disconnect to log the caller's stack trace.
         */
        private const val TAG_TRACE = "XmppService:TRACE"
    }

    /**
     * Null before the first successful login and after connectionClosed. Methods using
     * `connection?` then do nothing, while those using `?: throw` fail with NotConnectedException.
     */
    private var connection: XMPPWebSocketConnection? = null
    private var xmppServiceListener: XmppServiceListener? = null

    init {
        LogUtils.info(TAG, "Init XMPP service...")
        // Static Smack default, read when a roster is created, so rosters of connections made
        // later are not fetched at login.
        Roster.setRosterLoadedAtLoginDefault(false)
    }

    /**
     * Blocks the calling thread through connect and login and rethrows any failure from either
     * step.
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
        proxyInfo: ProxyInfo?,
    ) {
        val builder = XMPPWebSocketConnectionConfiguration.builder()
        builder.setHost(host)
        builder.setUsernameAndPassword(currentUserID, password)
        builder.setResource(resource)
        LogUtils.info(TAG, "Proxy settings address=${proxyInfo?.proxyAddress} port=${proxyInfo?.proxyPort} auth=${proxyInfo?.proxyUsername}")
        builder.setProxyInfo(proxyInfo)
        builder.setXmppDomain(domain)
        builder.setUrl("$protocol://$host$urlPath")
        builder.setPort(port)
        builder.addEnabledSaslMechanism("DIGEST-MD5")
        // No presence is sent at login; the app announces itself later through sendAuthPresence or
        // sendPresenceSync.
        builder.setSendPresence(false)
        // StartTLS is not negotiated on this connection.
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
        builder.setSocketFactory(SocketFactory.getDefault())
        val configuration = builder.build()

        // Create connection
        val newConnection = XMPPWebSocketConnection(
            configuration,
            context
        )

        // USER mode makes Smack fill in this account's full JID as the sender of outgoing stanzas;
        // sendAuthPresence reads that sender back from its sent presence.
        newConnection.setFromMode(XMPPConnection.FromMode.USER)
        // sendAsync uses this timeout, so the waiting send methods fail with NoResponseException
        // after 60 seconds without a matching reply.
        newConnection.setReplyTimeout(60_000)

        // Registered before connect so the connected and authenticated callbacks reach this
        // instance.
        newConnection.addConnectionListener(this)

        // Listen for all presence stanzas
        newConnection.addSyncStanzaListener(
            presenceListener,
            StanzaTypeFilter(Presence::class.java)
        )

        // Listen for all message stanzas
        newConnection.addSyncStanzaListener(
            messageListener,
            StanzaTypeFilter(Message::class.java)
        )

        LogUtils.info(TAG, "Start connection")
        newConnection.connect()
        LogUtils.info(TAG, "Connect is successful. Start login")
        // Only login is wrapped; a failure in connect propagates directly.
        try {
            newConnection.login()
        } catch (e: Exception) {
            // The listener is removed before disconnecting so the failed attempt does not trigger
            // connectionClosed, which would notify the app and null out an older stored
            // connection.
            newConnection.removeConnectionListener(this)
            newConnection.disconnect()
            throw e
        }
        LogUtils.info(TAG, "Login is successful.")

        EntityCapsManager.getInstanceFor(newConnection).disableEntityCaps()

        // Disconnect when a ping to the server fails
        val pingManager = PingManager.getInstanceFor(newConnection)
        // A failed ping goes through disconnect, whose close then reaches connectionClosed and the
        // app listener.
        pingManager.registerPingFailedListener {
            LogUtils.info(TAG, "Ping failed, disconnecting...")
            disconnect()
        }
        // The interval is in seconds.
        pingManager.setPingInterval(45)

        // Assigned last, so other methods only see a connection that has logged in.
        this.connection = newConnection
    }

    /**
     * Does nothing when there is no connection or it is already closed. The field itself is
     * cleared later by the connectionClosed callback, not here.
     */
    override fun disconnect() {
        LogUtils.info(TAG, "Disconnecting from XMPP...")
        LogUtils.info(TAG_TRACE, Thread.currentThread().stackTrace.joinToString("\n"))
        connection?.let {
            if (it.isConnected) {
                it.disconnect()
            }
        }
    }

    override fun setListener(listener: XmppServiceListener?) {
        this.xmppServiceListener = listener
    }

    /**
     * Sends an available presence carrying ext and waits until the server echoes it back,
     * recognised by the same sender localpart and the same stanza id. Meanwhile, presences from
     * the same localpart with other ids are checked for a call flag. The wait sleeps on the
     * current thread instead of suspending.
     */
    override suspend fun sendAuthPresence(ext: FentenoXmppExt): AuthPresenceResult = suspendCoroutine { continuation ->
        val hasCall = AtomicBoolean(false)

        val presence = Presence(Presence.Type.available).apply {
            stanzaId = UUID.randomUUID().toString()
        }
        presence.addExtension(ext)

        val echoReceived = AtomicBoolean(false)
        val echoStanza = AtomicReference<Stanza?>(null)

        val echoListener = StanzaListener { stanza ->
            if (stanza.from.localpartOrNull == presence.from.localpartOrNull) {
                if (stanza.stanzaId == presence.stanzaId) {
                    echoStanza.set(stanza)
                    echoReceived.set(true)
                } else {
                    // Example: an element x in namespace jabber:client with call="1" sets hasCall.
                    // A missing element, a missing attribute or any other value leaves it
                    // unchanged, and once set it is never cleared.
                    val ext = stanza.getExtension(
                        "x",
                        "jabber:client"
                    ) as? StandardExtensionElement

                    val hasCallActive = ext?.getAttributeValue(
                        "call"
                    ) ?: "0"

                    if (hasCallActive == "1") {
                        hasCall.set(true)
                    }
                }
            }
        }

        connection?.addSyncStanzaListener(
            echoListener,
            StanzaTypeFilter(Presence::class.java)
        )

        connection?.sendStanza(presence)

        // Таймаут ожидания echo - 5 секунду
        var passedSeconds = 0
        // The counter grows by 10 per 10 ms sleep, so despite its name it holds milliseconds. The
        // 501st pass reaches 5010 and times out.
        while (!echoReceived.get()) {
            passedSeconds += 10
            Thread.sleep(10)
            if (passedSeconds > 5_000) {
                // The listener is detached before failing so it stops reacting to later presences.
                connection?.removeSyncStanzaListener(echoListener)
                continuation.resumeWithException(
                    SmackException.NoResponseException.newWith(
                        connection,
                        "auth presence echo"
                    )
                )
                return@suspendCoroutine
            }
        }

        // echoStanza is written before echoReceived is set, so the stanza is present once the loop
        // exits and the `!!` below holds.
        connection?.removeSyncStanzaListener(echoListener)

        // Возвращаем полученное подтверждение сервера
        continuation.resume(
            AuthPresenceResult(
                stanza = echoStanza.get()!!,
                hasCall = hasCall.get()
            )
        )
    }

    /**
     * Suspends until sendAsync delivers a reply accepted by StanzaIdWithoutErrorFilter. Error
     * replies and the 60-second timeout arrive through onError and resume with that exception.
     */
    override suspend fun sendMessageSync(
        to: String,
        type: Message.Type,
        exts: Array<FentenoXmppExt>,
        body: String?
    ): Stanza {
        return suspendCoroutine { continuation ->
            val authorJid: Jid = JidCreate.from(to)
            val xmppMessage = Message(authorJid)
            xmppMessage.type = type
            xmppMessage.body = body
            exts.forEach { ext ->
                xmppMessage.addExtension(ext)
            }
            xmppMessage.stanzaId = UUID.randomUUID().toString()

            (connection ?: throw SmackException.NotConnectedException()).sendAsync(
                xmppMessage,
                StanzaIdWithoutErrorFilter(xmppMessage)
            )?.onSuccess {
                continuation.resume(it)
            }?.onError{ error ->
                continuation.resumeWithException(error)
            }
        }
    }

    /**
     * Fire-and-forget: nothing waits for a reply, and the message is silently dropped when there
     * is no connection.
     */
    override fun sendMessageAsync(
        to: String,
        type: Message.Type,
        exts: Array<FentenoXmppExt>,
        body: String?
    ) {
        val authorJid: Jid = JidCreate.from(to)
        val xmppMessage = Message(authorJid)
        xmppMessage.type = type
        xmppMessage.body = body
        xmppMessage.stanzaId = UUID.randomUUID().toString()
        exts.forEach { ext ->
            xmppMessage.addExtension(ext)
        }

        connection?.sendStanza(xmppMessage)
    }

    /**
     * Unlike sendMessageSync, the wait is cancellable, and replies are matched by the generated id
     * alone through StanzaIdFilter. A reply arriving after cancellation is ignored by the
     * cancelled continuation.
     */
    override suspend fun sendMessageWithForcedAnswer(
        to: String,
        type: Message.Type,
        exts: Array<FentenoXmppExt>,
        body: String?
    ): Message {
        return suspendCancellableCoroutine<Message> { continuation ->
            val authorJid: Jid = JidCreate.from(to)
            val xmppMessage = Message(authorJid)
            xmppMessage.type = type
            xmppMessage.body = body
            exts.forEach { ext ->
                xmppMessage.addExtension(ext)
            }

            val stanzaID = UUID.randomUUID().toString()
            xmppMessage.stanzaId = stanzaID

            (connection ?: throw SmackException.NotConnectedException()).sendAsync(xmppMessage, StanzaIdFilter(stanzaID))
                ?.onSuccess { stanza ->
                    continuation.resume(stanza)
                }
                ?.onError { error ->
                    continuation.resumeWithException(error)
                }
        }
    }

    /**
     * The caller's filter alone decides which incoming stanza completes the call, so it must match
     * exactly one expected reply.
     */
    override suspend fun sendMessageWithFilter(
        to: String,
        type: Message.Type,
        filter: StanzaFilter,
        exts: Array<FentenoXmppExt>,
        body: String?
    ): Stanza {
        return suspendCoroutine { continuation ->
            val authorJid: Jid = JidCreate.from(to)
            val xmppMessage = Message(authorJid)
            xmppMessage.type = type
            xmppMessage.from = authorJid
            xmppMessage.body = body
            xmppMessage.stanzaId = UUID.randomUUID().toString()
            exts.forEach { ext ->
                xmppMessage.addExtension(ext)
            }

            (connection ?: throw SmackException.NotConnectedException()).sendAsync(
                xmppMessage,
                filter
            )?.onSuccess {
                continuation.resume(it)
            }?.onError { error ->
                continuation.resumeWithException(error)
            }
        }
    }

    /**
     * Presence counterpart of sendMessageSync, without the echo localpart check or the call flag
     * of sendAuthPresence.
     */
    override suspend fun sendPresenceSync(
        ext: FentenoXmppExt
    ): Stanza = suspendCoroutine { continuation ->
        val presence = Presence(Presence.Type.available)
        presence.stanzaId = UUID.randomUUID().toString()
        presence.addExtension(ext)

        (connection ?: throw SmackException.NotConnectedException()).sendAsync(
            presence,
            StanzaIdWithoutErrorFilter(presence)
        )?.onSuccess {
            continuation.resume(it)
        }?.onError { error ->
            continuation.resumeWithException(error)
        }
    }

    /**
     * Sends a chat message carrying the replica and waits for the stanza matched by its messageId.
     * The timestamp taken from that stanza is written into the same replica object, which is
     * returned, so the caller's instance is modified.
     */
    suspend fun sendFentenoP2PMessage(to: String, body: String, replica: ReplicaP2P): ReplicaP2P {
        val stanza = sendMessageWithFilter(
            to = to,
            type = Message.Type.chat,
            filter = P2PReplicaFilter(replica.messageId),
            exts = arrayOf(replica),
            body = body
        )

        val timestamp = stanza.timeMillis()
        replica.setTimestamp(timestamp)

        return replica
    }

    /**
     * The type filter used at registration means only presences arrive here. Conference presences
     * are ignored, and presences the fabric cannot turn into an agent presence are dropped.
     */
    private val presenceListener = StanzaListener { stanza ->
        if (!FentenoXmppFabric.isConfPresence(stanza as Presence)) {
            FentenoXmppFabric.getAgentPresenceInstance(stanza as Presence)?.let {
                xmppServiceListener?.onAgentPresence(it)
            }
        }
    }

    /**
     * Each message is first handed raw to onTopLevelMessageHandler and then, only if the fabric
     * recognises it, parsed to onMessage, so one stanza can produce two callbacks.
     */
    private val messageListener = StanzaListener { stanza ->
        xmppServiceListener?.onTopLevelMessageHandler(stanza as Message)
        FentenoXmppFabric.getMessageInstance(stanza as Message)?.let {
            xmppServiceListener?.onMessage(it)
        }
    }

    /**
     * Uses the current connection field, so room calls made before login or after close work
     * against a null connection.
     */
    private fun getMUC(roomJid: String): MultiUserChat {
        val multiUserChatManager: MultiUserChatManager = MultiUserChatManager.getInstanceFor(connection)
        return multiUserChatManager.getMultiUserChat(
            JidCreate.entityBareFrom(roomJid)
        )
    }

    override fun setRoomSubject(roomJid: String, subject: String) {
        val muc = getMUC(roomJid)
        muc.changeSubject(subject)
    }

    override fun isJoinToRoom(roomJid: String): Boolean {
        val muc = getMUC(roomJid)
        return muc.isJoined()
    }

    /**
     * Joins only when not already joined, creating the room if needed. MucAlreadyJoinedException
     * is swallowed for a join that completes concurrently, and the room is returned either way.
     */
    override fun joinToRoom(
        roomJid: String,
        userResource: String
    ): MultiUserChat {
        val muc = getMUC(roomJid)

        try {
            if (!muc.isJoined()) {
                LogUtils.debug(TAG, "Joining to XMPP room $roomJid")
                muc.createOrJoin(Resourcepart.from(userResource))
            }
        } catch (e: MultiUserChatException.MucAlreadyJoinedException) {
            // Already joined
        }

        return muc
    }

    /**
     * Leaves only when joined; otherwise it just returns the room.
     */
    fun leaveRoom(roomJid: String): MultiUserChat {
        val muc = getMUC(roomJid)

        if (muc.isJoined()) {
            muc.leave()
        }

        return muc
    }

    override fun connected(connection: XMPPConnection?) {
        LogUtils.debug(TAG, "XMPP connection successful!")
    }

    /**
     * The app is notified before the field is cleared; afterwards sends either no-op or throw
     * NotConnectedException.
     */
    override fun connectionClosed() {
        this@XmppService.xmppServiceListener?.onConnectionClosed()
        this.connection = null
    }

    /**
     * Conflict stream errors are mapped by exact descriptive text, for example "User removed"
     * becomes UserDeletedException. Conflicts with other text, and all other errors, reach the
     * listener unchanged. The connection field is not cleared on this path.
     */
    override fun connectionClosedOnError(e: Exception) {
        when {
            e is XMPPException.StreamErrorException
                    && e.streamError.condition == StreamError.Condition.conflict -> {
                when {
                    e.streamError.descriptiveText == "Replaced by new connection" -> {
                        this@XmppService.xmppServiceListener?.onConnectionClosedOnError(
                            ConnectionConflictException()
                        )
                    }

                    e.streamError.descriptiveText == "User removed" -> {
                        this@XmppService.xmppServiceListener?.onConnectionClosedOnError(
                            UserDeletedException()
                        )
                    }

                    e.streamError.descriptiveText == "Flood detected" -> {
                        this@XmppService.xmppServiceListener?.onConnectionClosedOnError(
                            FloodDetectedException()
                        )
                    }

                    else -> {
                        this@XmppService.xmppServiceListener?.onConnectionClosedOnError(e)
                    }
                }
            }

            else -> {
                this@XmppService.xmppServiceListener?.onConnectionClosedOnError(e)
            }
        }

    }

    override fun authenticated(connection: XMPPConnection?, resumed: Boolean) {
        LogUtils.debug(TAG, "User is authenticated on XMPP!")
    }

    /**
     * Only forwards to the listener; nothing is sent over XMPP.
     */
    override fun fireOnReadMessage(authorID: String, receiverID: String) {
        this@XmppService.xmppServiceListener?.onFiredReadMessage(
            authorID,
            receiverID
        )
    }

    /**
     * Injects ext into the same onMessage path used by incoming messages, without any network
     * traffic.
     */
    override fun broadcastEvent(message: FentenoXmppExt) {
        this@XmppService.xmppServiceListener?.onMessage(message = message)
    }

    /**
     * Only reports a closed connection to the listener and leaves the stored connection untouched.
     */
    override fun doXmppReconnect() {
        this@XmppService.xmppServiceListener?.onConnectionClosed()
    }

}
