/*
 * Parses an incoming message's fenteno extension into a session-kill command holding its uid and
 * resource texts; a missing uid or resource child makes construction throw.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class KillSession(
    message: Message
) : FentenoXmppExt {
    /**
     * Throws if the message has no fenteno extension or it is not a StandardExtensionElement.
     */
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    /**
     * Set from the local clock in milliseconds at construction, not read from the message.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String = ext.getFirstElement("uid").text
    val xmppResource: String = ext.getFirstElement("resource").text

    companion object {
        const val TYPE = "kill"
        const val SUB_TYPE = "session"
    }
}
