/*
 * Reads and writes a fenteno XMPP extension marked type "voice", subtype "unavailable", which
 * carries a call error reason. The Message constructor parses a received extension into timestamp,
 * reason, sender local part and resource. The reason constructor builds an outgoing instance with
 * empty sender fields. toXML writes the attributes and the reason's numeric value as element text.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import com.fenteno.media.core.enums.CallErrorReason
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceUnavailable : FentenoXmppExt {
    var from: String? = null
    /**
     * Defaults to creation time; only the Message constructor replaces it.
     */
    override var timestamp = System.currentTimeMillis()
    val reason: CallErrorReason?
    val xmppResource: String

    constructor(message: Message) {
        // The cast throws if the message carries no fenteno extension in this namespace, so only
        // pass messages already known to be voice-unavailable.
        val ext = message.getExtension(getElementName(), getNamespace()) as StandardExtensionElement
        timestamp = message.timeMillis(ext)
        val reasonValue = ext.getFirstElement("reason").text
        // toInt throws if the reason text is not an integer.
        reason = CallErrorReason.getInstanceByValue(reasonValue.toInt())
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
        // localpartOrThrow throws when the sender JID has no local part.
        from = message.from.localpartOrThrow.toString()
    }

    constructor(reason: CallErrorReason) {
        this.reason = reason
        // Outgoing instances have no sender, so both fields are empty strings.
        this.xmppResource = ""
        this.from = ""
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", "$timestamp")
            .rightAngleBracket()
            .element("reason", "${reason?.value}")
            .closeElement(this).toString()
    }

    companion object {
        const val TYPE = "voice"
        const val SUB_TYPE = "unavailable"
    }
}
