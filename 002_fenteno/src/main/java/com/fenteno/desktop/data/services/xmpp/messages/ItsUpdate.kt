/*
 * Parses an its/update message's fenteno extension into seven fields in the init block, which
 * throws if the extension or any child element is missing.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class ItsUpdate(message: Message) : FentenoXmppExt {
    /**
     * Seconds since the epoch, unlike the millisecond timestamps of the other message classes
     * here; the message's own time is not read.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000

    val uid: String
    val counterpartID: String
    val productSerialNumber: String
    val productSerialMainNumber: String
    val itsLevel: Int
    val itsFrom: String
    val itsTo: String

    companion object {
        const val TYPE = "its"
        const val SUB_TYPE = "update"
    }

    init {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        uid = ext.getFirstElement("uid").text
        counterpartID = ext.getFirstElement("counterpart_id").text
        // The ?: "" only replaces a null text; the element itself must still exist.
        productSerialNumber = ext.getFirstElement("product_serial_number").text ?: ""
        productSerialMainNumber = ext.getFirstElement("product_serial_main_number").text ?: ""
        // Must be a decimal integer, e.g. "3" gives 3; any other text throws
        // NumberFormatException.
        itsLevel = ext.getFirstElement("its_level").text.toInt()
        itsFrom = ext.getFirstElement("its_from").text
        itsTo = ext.getFirstElement("its_to").text
    }
}
