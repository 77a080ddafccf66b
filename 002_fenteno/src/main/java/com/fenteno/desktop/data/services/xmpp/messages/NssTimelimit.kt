/*
 * Parses an incoming nss timelimit extension for a treatment into its uid, start time and ids,
 * reading the first occurrence of each child. generateMessageTextBody builds a minimal fenteno
 * element whose only child, name, carries the userID, with no type, subtype or timestamp
 * attributes. There is no constructor for creating one locally.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class NssTimelimit : FentenoXmppExt {
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Indexing with [0] throws when a child is missing, so every element read here is
        // required.
        uid = ext.getElements("uid")[0].text
        initialized = ext.getElements("initialized")[0].text.toDateTime("yyyy-MM-dd HH:mm:ss")
        treatmentID = ext.getElements("treatment_id")[0].text
        userID = ext.getElements("user_id")[0].text
        supportLineID = ext.getElements("service_id")[0].text
        timestamp = message.timeMillis(ext)
    }

    override var timestamp: Long = 0
    override fun getNamespace(): String =
        "jabber:client"
    override fun getElementName(): String =
        "fenteno"

    override fun toXML(): CharSequence {
        TODO("toXML")
    }

    fun generateMessageTextBody(): String {
        val xml = XmlStringBuilder(this)
        xml.rightAngleBracket()
                .element("name", userID)
                .closeElement(this)
        return xml.toString()
    }

    val uid: String
    val initialized: DateTime?
    val treatmentID: String
    val userID: String
    val supportLineID: String

    companion object {
        const val TYPE = "nss"
        const val SUB_TYPE = "timelimit"
    }
}
