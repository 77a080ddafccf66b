/*
 * Parses an incoming message's fenteno extension into a token-kill command carrying uid, resource
 * and token texts; as in the other kill messages, a missing child element makes construction
 * throw.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class KillToken(
    message: Message
) : FentenoXmppExt {
    /**
     * Throws if the fenteno extension is absent or of another element type.
     */
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String = ext.getFirstElement("uid").text
    val xmppResource: String = ext.getFirstElement("resource").text
    /**
     * Only this kill variant reads a token child.
     */
    val token: String = ext.getFirstElement("token").text

    companion object {
        const val TYPE = "kill"
        const val SUB_TYPE = "token"
    }
}
