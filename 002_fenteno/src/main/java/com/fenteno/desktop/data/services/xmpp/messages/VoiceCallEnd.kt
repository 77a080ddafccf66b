/*
 * Carries the end of a voice call between two agents, either parsed from an incoming XMPP message
 * or created locally and written out by toXML. Both paths fill the same five fields, and toXML
 * uses the tag names the Message constructor reads.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

@Suppress("PropertyName")
class VoiceCallEnd : FentenoXmppExt {
    companion object {
        const val TYPE = "voice"
        const val SUB_TYPE = "call_end"

        /**
         * Named codes for the status field, which itself holds the raw integer: 0 for SUCCESS and
         * 1 for ERROR.
         */
        enum class StatusCode(val value: Int) {
            SUCCESS(0),
            ERROR(1);
        }
    }

    /**
     * Kept as the creation time for locally built instances; the Message constructor overwrites it
     * with the timestamp attribute.
     */
    override var timestamp = System.currentTimeMillis()

    val callId: String
    val from: String
    val to: String
    val status: Int
    val abonentResource: String

    constructor(message: Message) {
        val extension =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // A missing or non-numeric timestamp attribute makes the constructor throw. So does a
        // missing tag or a non-integer status_code below.
        timestamp = extension.getAttributeValue("timestamp").toLong()
        callId = extension.getFirstElement("call_id").text
        from = extension.getFirstElement("src_agent").text
        to = extension.getFirstElement("dst_agent").text
        status = extension.getFirstElement("status_code").text.toInt()
        abonentResource = extension.getFirstElement("abonent_resource").text
    }

    constructor(
        callId: String,
        from: String,
        to: String,
        status: Int,
        resource: String
    ) {
        this.callId = callId
        this.from = from
        this.to = to
        this.status = status
        this.abonentResource = resource
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("call_id", callId)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("status_code", status.toString())
            .element("abonent_resource", abonentResource)
            .closeElement(this)
            .toString()
    }
}
