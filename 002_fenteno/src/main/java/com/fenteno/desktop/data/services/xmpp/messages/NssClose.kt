/*
 * Parses a close notice for a treatment from the fenteno extension of an incoming message. It
 * reads identifiers, the start time, a numeric close reason and the resource of the recipient
 * address. Everything is read in the init block, so a missing child element or an unparsable
 * reason makes construction fail.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.jxmpp.util.XmppStringUtils

class NssClose constructor(message: Message) : FentenoXmppExt {
    /**
     * Order matters: the wire value indexes values(), so inserting or reordering entries changes
     * which reason an incoming number maps to.
     */
    enum class Reason {
        NONE,
        NO_ACTIVITY,
        REMOVED_LINE,
        REMOVED_SUBSCRIPTION,
        REMOVED_USER
    }

    companion object {
        const val TYPE = "nss"
        const val SUB_TYPE = "close"

    }

    override fun getNamespace(): String =
        "jabber:client"

    override fun getElementName(): String =
        "fenteno"


    override var timestamp: Long
    val uid: String
    val initialized: DateTime?
    val treatmentID: String
    val agentID: String
    val userID: String
    val supportLineID: String
    val reason: Reason
    val xmppResource: String


    init {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        uid = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
        initialized = (extensionElement.getElements("initialized")[0] as StandardExtensionElement).text.toDateTime("yyyy-MM-dd HH:mm:ss")
        treatmentID = (extensionElement.getElements("treatment_id")[0] as StandardExtensionElement).text
        agentID = (extensionElement.getElements("agent_id")[0] as StandardExtensionElement).text
        userID = (extensionElement.getElements("user_id")[0] as StandardExtensionElement).text
        supportLineID = (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text
        // The reason is sent as the ordinal of Reason
        reason = Reason.values()[(extensionElement.getElements("reason")[0] as StandardExtensionElement).text.toInt()]
        // Takes the part after the slash of the recipient JID, such as "desk" from
        // "agent@host/desk".
        xmppResource = XmppStringUtils.parseResource(message.to.toString())
        timestamp = message.timeMillis(extensionElement)
    }

    override fun toXML(): CharSequence {
        TODO("toXML")
    }


    fun generateMessageTextBody(): String = XmlStringBuilder(this)
        .rightAngleBracket()
        .element("name", "00000000-0000-0000-0000-000000000000")
        .closeElement(this)
        .toString()
}
