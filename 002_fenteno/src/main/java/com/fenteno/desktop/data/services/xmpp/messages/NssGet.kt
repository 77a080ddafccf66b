/*
 * Models an nss get request that carries an event, a message id, a user id and a service id. It is
 * built either from a received message or from plain values for sending. toXML writes the
 * attributes and child elements that the parsing constructor reads back, so the two must stay in
 * step. Both constructors stamp the current local time rather than reading a timestamp from the
 * message.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class NssGet : FentenoXmppExt {

    companion object {
        const val TYPE = "nss"
        const val SUB_TYPE = "get"

        enum class Event{
            CALL
        }
    }

    override var timestamp: Long

    val bevent: Event
    val messageId: String
    val userId: String
    val supportLineId: String

    constructor(message: Message) : super(){
        timestamp = System.currentTimeMillis()

        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // The event is written in lower case by toXML
        bevent = Event.valueOf(ext.getAttributeValue("bevent").uppercase())
        messageId = ext.getFirstElement("uid").text
        userId = ext.getFirstElement("user_id").text
        supportLineId = ext.getFirstElement("service_id").text
    }

    constructor(event: Event, messageId: String, userId: String, supportLineId: String) : super(){
        timestamp = System.currentTimeMillis()
        bevent = event
        this.messageId = messageId
        this.userId = userId
        this.supportLineId = supportLineId
    }

    override fun toXML(): CharSequence =
        XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", "$timestamp")
            .attribute("bevent", "${bevent.name.lowercase()}")
            .rightAngleBracket()
            .element("uid", messageId)
            .element("user_id", userId)
            .element("service_id", supportLineId)
            .closeElement(this)
            .toString()
}
