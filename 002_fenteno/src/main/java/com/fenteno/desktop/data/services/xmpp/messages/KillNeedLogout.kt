/*
 * Parses a kill/need_logout message into a uid, an XMPP resource and a session ID, stamped with
 * the construction time in milliseconds.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class KillNeedLogout(message: Message) : FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    /**
     * Declared first because the following initialisers read it in declaration order. A missing
     * extension or child throws during construction.
     */
    private val ext: StandardExtensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    val uid: String = ext.getFirstElement("uid").text
    val xmppResource: String = ext.getFirstElement("resource").text
    val sessionID: String = ext.getFirstElement("session_id").text

    companion object {
        const val TYPE = "kill"
        const val SUB_TYPE = "need_logout"
    }
}
