/*
 * Reads a call-rerouting notice from a received fenteno stanza into fields, and can render the
 * source and target agents as a small XML body. It has only a parsing constructor, so every
 * instance comes from an incoming Message. The extension is kept in extensionElement for the
 * object's lifetime.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class ReroutingCall: FentenoXmppExt {
    private val extensionElement: StandardExtensionElement
    override var timestamp: Long
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String?
    val treatmentId: String
    val initialized: DateTime?

    constructor(message: Message) {
        this.extensionElement  = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = message.timeMillis(extensionElement)
        this.uid = extensionElement.getElements("uid")[0].text
        this.supportLineID = extensionElement.getElements("service_id")[0].text
        this.from = extensionElement.getElements("src_agent")[0].text
        this.to = extensionElement.getElements("dst_agent")[0].text
        // Declared nullable, but the value comes from a child read with [0], which throws if
        // user_id is absent.
        this.userID = extensionElement.getElements("user_id")[0].text
        this.treatmentId = extensionElement.getElements("treatment_id")[0].text
        // The text is parsed with the pattern yyyy-MM-dd HH:mm:ss, a 24-hour clock to the second,
        // and the field is nullable to hold toDateTime's result.
        this.initialized = extensionElement.getElements("initialized")[0].text
            .toDateTime("yyyy-MM-dd HH:mm:ss")
    }

    /**
     * Wraps only from and to inside this element's own tag, with no type, subtype or timestamp
     * attributes, so the output holds just the two agents.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this).rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)
            .toString()
    }

    companion object {
        const val TYPE = "rerouting"
        const val SUB_TYPE = "call"
    }
}
