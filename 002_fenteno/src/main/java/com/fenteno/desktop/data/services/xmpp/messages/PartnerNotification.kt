/*
 * Reads a partner notification from an incoming message's "fenteno" extension into read-only
 * fields and can produce a short XML body that refers back to it by notification id. Only parsing
 * is provided, and the timestamp comes from the message through the timeMillis helper.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class PartnerNotification: FentenoXmppExt {

    override var timestamp = System.currentTimeMillis() / 1000

    val uid: String
    val notificationID: String
    val clientUserID: String
    val supportLineID: String
    val theme: String
    val text: String
    val descriptionHint: String
    val descriptionURL: String

    constructor(message: Message) {
        val extElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // The six fields read with !! are required, and a missing element makes construction
        // throw.
        uid = extElement.getFirstElement("uid")!!.text
        notificationID = extElement.getFirstElement("partner_notification_id")!!.text
        clientUserID = extElement.getFirstElement("user_id")!!.text
        supportLineID = extElement.getFirstElement("service_id")!!.text
        theme = extElement.getFirstElement("theme")!!.text
        text =  extElement.getFirstElement("text")!!.text
        descriptionHint = extElement.getFirstElement("description_hint").text ?: ""
        descriptionURL = extElement.getFirstElement("description_url").text ?: ""
        timestamp = message.timeMillis(extElement)
    }

    /**
     * Builds this extension's element holding only the partner_notification_id child, with no
     * type, subtype or timestamp attributes; e.g. an id of 42 gives one child holding 42.
     */
    fun generateMessageTextBody(): String {
        val xml = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("partner_notification_id", notificationID)
        xml.closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "partner-notification"
        const val SUB_TYPE = "chat"
    }
}
