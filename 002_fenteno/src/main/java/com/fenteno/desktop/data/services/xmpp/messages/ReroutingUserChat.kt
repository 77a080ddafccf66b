/*
 * Represents a chat handed from one specialist to another, on both sides of the XMPP exchange. The
 * message constructor reads the child elements of an incoming "fenteno" extension. The
 * four-argument constructor fills the same fields locally, with a new uid and the current time.
 * toXML writes the locally known fields back as a rerouting/userchat extension, and
 * generateMessageTextBody gives a shorter from/to body. Once either constructor finishes, every
 * field except timestamp is fixed.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

/**
 * A chat handed from one specialist to another, either parsed from an incoming "fenteno"
 * extension or built locally to be sent.
 */
class ReroutingUserChat : FentenoXmppExt {
    override var timestamp: Long = 0
    val uid: String
    val clientAgentID: String
    val supportLineID: String
    val currentSpecialistAgentID: String
    val newSpecialistAgentID: String
    val treatmentId: String
    val initialized: DateTime?

    constructor(message: Message) {
        // The cast fails if the message has no "fenteno" extension in "jabber:client", so only
        // rerouting messages should reach this constructor.
        val ext = message.getExtension("fenteno", "jabber:client")
                as StandardExtensionElement
        // Each getElements(...)[0] takes the first matching child. A missing child leaves an empty
        // list, so the index throws, which makes every listed element required.
        uid = (ext.getElements("uid")[0]
                as StandardExtensionElement).text
        timestamp = message.timeMillis(ext)

        clientAgentID = (ext.getElements("user_id")[0]
                as StandardExtensionElement).text
        supportLineID = (ext.getElements("service_id")[0]
                as StandardExtensionElement).text
        currentSpecialistAgentID = (ext.getElements("src_agent")[0]
                as StandardExtensionElement).text
        newSpecialistAgentID = (ext.getElements("dst_agent")[0]
                as StandardExtensionElement).text
        treatmentId = (ext.getElements("treatment_id")[0]
                as StandardExtensionElement).text
        // The text is parsed with the pattern yyyy-MM-dd HH:mm:ss. The type is nullable because
        // the local constructor leaves this field null.
        initialized = ext.getFirstElement("initialized").text.toDateTime("yyyy-MM-dd HH:mm:ss")
    }

    constructor(
        clientAgentID: String,
        supportLineID: String,
        currentUserID: String,
        newSpecialistAgentID: String
    ) {
        // A random UUID gives each outgoing reroute its own uid.
        this.uid = UUID.randomUUID().toString()
        this.clientAgentID = clientAgentID
        this.supportLineID = supportLineID
        this.currentSpecialistAgentID = currentUserID
        this.newSpecialistAgentID = newSpecialistAgentID
        // The time is kept in whole seconds, so a clock reading of 5,999 ms is stored as 5.
        this.timestamp = System.currentTimeMillis() / 1000
        // A locally built reroute has no treatment or start time, and toXML writes neither of
        // them.
        this.treatmentId = ""
        this.initialized = null
    }

    override fun toXML(): CharSequence {
        // XmlStringBuilder(this) opens an element with this extension's name and namespace. The
        // attributes must be added before rightAngleBracket, and closeElement(this) ends that same
        // element.
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", currentSpecialistAgentID)
            .element("user_id", clientAgentID)
            .element("service_id", supportLineID)
            .element("dst_agent", newSpecialistAgentID)
            .closeElement(this).toString()
    }

    /**
     * Returns a separate XML snippet inside the same element that holds only the source and target
     * agents. It carries no type, subtype or timestamp attributes.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", currentSpecialistAgentID)
            .element("to", newSpecialistAgentID)
            .closeElement(this).toString()
    }

    companion object {
        const val TYPE = "rerouting"
        const val SUB_TYPE = "userchat"
    }

}
