/*
 * Represents the "goodcall"/"start_withoutnss" call-start event, parsed from an incoming Message's
 * "fenteno" extension or built from arguments and serialized by toXML. It mirrors the with-nss
 * variant but has no initialized time. It treats treatment_id as optional in both directions: a
 * missing element becomes null on input, and on output the element is written only when a value is
 * present.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class CallStartWithoutNss : FentenoXmppExt {
    companion object {
        const val TYPE = "goodcall"
        const val SUB_TYPE = "start_withoutnss"
    }

    /**
     * Holds the construction time in milliseconds; the receiving path overwrites it with
     * timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val treatmentId: String?
    val userID: String
    val callID: String
    val xmppResource: String

    constructor(message: Message) : super() {
        // The cast throws when the message has no "fenteno" extension in the "jabber:client"
        // namespace.
        val xExt = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(xExt)

        // A missing child here makes .text throw, since getFirstElement returns null for it;
        // treatment_id is the only read guarded with ?..
        uid = xExt.getFirstElement("uid").text
        supportLineID = xExt.getFirstElement("service_id").text
        from = xExt.getFirstElement("src_agent").text
        to = xExt.getFirstElement("dst_agent").text
        // Stays null when the extension has no treatment_id child, instead of failing like the
        // other reads.
        treatmentId = xExt.getFirstElement("treatment_id")?.text
        userID = xExt.getFirstElement("user_id").text
        callID = xExt.getFirstElement("call_id").text
        // Resource of the sender JID, e.g. "agent@host/desk" yields "desk".
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    /**
     * The argument order differs from the with-nss constructor: treatmentId follows to, and
     * supportLineId follows userId, so positional calls must match this list.
     */
    constructor(
        messageId: String,
        from: String,
        to: String,
        treatmentId: String?,
        userId: String,
        supportLineId: String,
        callId: String,
        fromResource: String
    ) : super() {
        uid = messageId
        this.supportLineID = supportLineId
        this.from = from
        this.to = to
        this.treatmentId = treatmentId
        this.userID = userId
        this.callID = callId
        this.xmppResource = fromResource
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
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
        // Skipped when isNotNullOrEmpty fails, so a reader using getFirstElement gets null back;
        // when written, it comes after src_agent_resource as the last child.
        if (treatmentId.isNotNullOrEmpty()) xml.element("treatment_id", treatmentId)
        return xml
            .closeElement(this)
            .toString()
    }

    /**
     * Produces the same from/to-only element as the with-nss variant, with no attributes and no
     * treatment_id.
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
