package com.fenteno.desktop.core.data.services.xmpp

import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.data.services.xmpp.models.AuthPresenceResult
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.proxy.ProxyInfo
import org.jivesoftware.smackx.muc.MultiUserChat

/**
 * The XMPP connection as the repositories and interactors see it; XmppService implements it.
 */
interface IXmppService : ConnectionListener {
    fun connectAndLogin(
        currentUserID: String,
        resource: String,
        protocol: String,
        host: String,
        password: String,
        domain: String,
        urlPath: String,
        port: Int,
        proxyInfo: ProxyInfo?
    )

    fun disconnect()

    fun setListener(listener: XmppServiceListener?)

    suspend fun sendAuthPresence(ext: FentenoXmppExt): AuthPresenceResult

    suspend fun sendMessageSync(to: String, type: Message.Type, extensions: Array<FentenoXmppExt>, body: String? = null): Stanza

    fun sendMessageAsync(to: String, type: Message.Type, extensions: Array<FentenoXmppExt>, body: String? = null)

    suspend fun sendMessageWithForcedAnswer(
        to: String,
        type: Message.Type,
        extensions: Array<FentenoXmppExt>,
        body: String? = null
    ): Message

    suspend fun sendMessageWithFilter(
        to: String,
        type: Message.Type,
        filter: StanzaFilter,
        extensions: Array<FentenoXmppExt>,
        body: String? = null
    ): Stanza

    suspend fun sendPresenceSync(ext: FentenoXmppExt): Stanza

    suspend fun sendFentenoP2PMessage(to: String, body: String, replica: ReplicaP2P): ReplicaP2P

    fun joinToRoom(roomJid: String, userResource: String): MultiUserChat

    fun isJoinToRoom(roomJid: String): Boolean

    fun leaveRoom(roomJid: String): MultiUserChat

    fun setRoomSubject(roomJid: String, subject: String)

    fun fireOnReadMessage(authorID: String, receiverID: String)

    fun broadcastEvent(message: FentenoXmppExt)

    fun doXmppReconnect()
}
