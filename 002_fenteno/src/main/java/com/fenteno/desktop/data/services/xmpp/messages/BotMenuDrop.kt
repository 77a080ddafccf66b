/*
 * Parses an incoming message's "fenteno" extension into a uid, a user ID and a service ID, with
 * the timestamp derived from the message and the extension.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class BotMenuDrop(message: Message) : FentenoXmppExt {

    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp: Long = message.timeMillis(ext)

    /**
     * getFirstElement yields null for a missing child, so reading .text here throws rather than
     * producing an empty ID.
     */
    val uid = ext.getFirstElement("uid").text
    val ownerUserID = ext.getFirstElement("user_id").text
    val supportLineID = ext.getFirstElement("service_id").text

    companion object {
        const val TYPE = "keyboard"
        const val SUB_TYPE = "drop"
    }
}
