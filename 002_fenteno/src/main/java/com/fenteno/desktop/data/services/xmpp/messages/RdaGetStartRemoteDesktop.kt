/*
 * Represents the rda_get/start_remote_desktop payload inside the "fenteno" extension, either
 * parsed from a received Message or built from explicit values for sending. Here from is the text
 * of the user_id element, not the local part of a JID. rdaSessionId maps to viewer_connection_id
 * on the wire. toXML writes every field back under the element names the parser reads, while
 * generateMessageTextBody writes an empty element.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaGetStartRemoteDesktop : FentenoXmppExt {

    constructor(message: Message) {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(extensionElement)
        uid = extensionElement.getFirstElement("uid").text
        from = extensionElement.getFirstElement("user_id").text
        supportLineId = extensionElement.getFirstElement("service_id").text
        rdaSessionId = extensionElement.getFirstElement("viewer_connection_id").text
        // recipient_session_id is optional in incoming messages
        recipientSessionID = try {
            extensionElement.getFirstElement("recipient_session_id").text
        } catch (exception: Exception) {
            null
        }
    }


    /**
     * recipientSessionID is non-null here, so only instances parsed from a Message can hold null.
     */
    constructor(uid: String, from: String, supportLineId: String, rdaSessionId: String, recipientSessionID: String) {
        this.uid = uid
        this.from = from
        this.supportLineId = supportLineId
        this.rdaSessionId = rdaSessionId
        this.recipientSessionID = recipientSessionID
    }

    override var timestamp: Long

    val uid: String

    val supportLineId: String

    val from: String

    val rdaSessionId: String

    val recipientSessionID: String?

    init {
        // Only the field constructor relies on this value. The Message constructor replaces it
        // with the time taken from the message.
        timestamp =  System.currentTimeMillis()
    }

    /**
     * from is written as user_id and rdaSessionId as viewer_connection_id, matching the names read
     * by the Message constructor.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this).apply {
            attribute("type", TYPE)
            attribute("subtype", SUB_TYPE)
            attribute("timestamp", timestamp.toString())
            rightAngleBracket()
            element("uid", uid)
            element("user_id", from)
            element("service_id", supportLineId)
            element("viewer_connection_id", rdaSessionId)
            element("recipient_session_id", recipientSessionID)
            closeElement(this@RdaGetStartRemoteDesktop)
        }.toString()
    }

    /**
     * Opens and immediately closes the element, so the body carries only the element's name and
     * namespace.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).apply {
            rightAngleBracket()
            closeElement(this@RdaGetStartRemoteDesktop)
        }.toString()
    }


    companion object {
        const val TYPE = "rda_get"
        const val SUB_TYPE = "start_remote_desktop"
    }
}
