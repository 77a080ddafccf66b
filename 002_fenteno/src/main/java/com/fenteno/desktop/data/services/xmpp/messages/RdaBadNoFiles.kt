/*
 * Parses the "rda"/"bad_no_files" variant of the fenteno extension from an incoming Message, and
 * has no value-based constructor. Besides the agent pair and service id it keeps an optional
 * treatment id and the sender's JID localpart in from. generateMessageTextBody renders the source
 * and destination agents, not from.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaBadNoFiles : FentenoXmppExt {
    override var timestamp: Long

    val uid: String
    val treatmentID: String?
    val srcAgent: String
    val dstAgent: String
    val supportLineID: String

    val from: String

    companion object {
        const val TYPE = "rda"
        const val SUB_TYPE = "bad_no_files"
    }

    constructor(message: Message) {
        val fenteno = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(fenteno)

        uid = fenteno.getFirstElement("uid").text
        // This is the only optional child: an absent treatment_id yields null instead of throwing.
        treatmentID = fenteno.getFirstElement("treatment_id")?.text

        srcAgent = fenteno.getFirstElement("src_agent").text
        dstAgent = fenteno.getFirstElement("dst_agent").text

        supportLineID = fenteno.getFirstElement("service_id").text

        // Taken from the stanza sender rather than the payload, so it can differ from srcAgent; it
        // throws if the sender JID has no localpart.
        from = message.from.localpartOrThrow.toString()
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", srcAgent)
            .element("to", dstAgent)
            .closeElement(this)
            .toString()
    }
}
