/*
 * Represents the call-start event with type "goodcall" and subtype "start_withnss". It is either
 * read from an incoming Smack Message's "fenteno" extension or built from arguments and written
 * back out by toXML. The Message constructor copies each child element's text and the sender's
 * resource. The argument constructor sets treatmentId to an empty string and initialized to null,
 * and toXML writes neither field, so both carry data only on the receiving path.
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

class CallStartWithNss : FentenoXmppExt {
    companion object {
        const val TYPE = "goodcall"
        const val SUB_TYPE = "start_withnss"
    }

    /**
     * Holds the construction time in milliseconds; the Message constructor replaces it with the
     * value timeMillis derives from the message and its extension.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val treatmentId: String
    val initialized: DateTime?
    val userID: String
    val callID: String
    val xmppResource: String

    constructor(
        message: Message
    ) : super() {
        // The cast throws when the message has no "fenteno" extension in the "jabber:client"
        // namespace.
        val xExt = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(xExt)

        // getFirstElement yields null for a missing child, so each .text read here throws a
        // NullPointerException when uid, service_id, src_agent, dst_agent, user_id or call_id is
        // absent.
        uid = xExt.getFirstElement("uid").text
        supportLineID = xExt.getFirstElement("service_id").text
        from = xExt.getFirstElement("src_agent").text
        to = xExt.getFirstElement("dst_agent").text
        // A missing treatment_id fails here with an index error from [0] rather than a null
        // dereference, and the first match must be a StandardExtensionElement for the cast to
        // succeed.
        treatmentId = (xExt.getElements("treatment_id")[0] as StandardExtensionElement).text
        val initializedString = (xExt.getElements("initialized")[0] as StandardExtensionElement).text
        // Only initialized becomes a DateTime, parsed with the pattern yyyy-MM-dd HH:mm:ss; every
        // other child stays raw text.
        initialized = initializedString.toDateTime("yyyy-MM-dd HH:mm:ss")

        userID = xExt.getFirstElement("user_id").text
        callID = xExt.getFirstElement("call_id").text
        // Takes the resource part of the sender's full JID, e.g. "agent@host/desk" gives "desk";
        // toXML writes it as src_agent_resource.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    constructor(
        messageID: String,
        supportLineID: String,
        from: String,
        to: String,
        userID: String,
        callID: String,
        xmppResource: String
    ) : super() {
        this.uid = messageID
        this.supportLineID = supportLineID
        this.from = from
        this.to = to
        this.treatmentId = ""
        this.initialized = null
        this.userID = userID
        this.callID = callID
        this.xmppResource = xmppResource
    }

    /**
     * Writes type, subtype and timestamp as attributes and the identifiers as children in a fixed
     * order. The child names match what the Message constructor reads, except src_agent_resource,
     * which the reader takes from the sender address instead.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("call_id", callID)
            .element("src_agent_resource", xmppResource)
            .closeElement(this)
            .toString()
    }

    /**
     * Builds a second copy of the same element with no attributes, holding only from and to,
     * separate from the full payload that toXML produces.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)
            .toString()
    }
}
