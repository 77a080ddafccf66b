/*
 * Models the fenteno XMPP extension of type rerouting-call2coll with subtype not-active, which
 * carries a uid, source and destination agents and a user id. One constructor parses an incoming
 * Message and the other builds an outgoing instance from plain strings. toXML serializes all four
 * fields along with the type, subtype and timestamp attributes. generateMessageTextBody emits only
 * the source and destination, as from and to children. All fields except timestamp are read-only
 * once constructed.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
<fenteno
    timestamp='...'
    type='rerouting-call2coll'
    subtype='not-active'
    xmlns='fenteno'
    >
    <uid></uid>
    <src_agent></src_agent>
    <dst_agent></dst_agent>
    <user_id></user_id>
</fenteno>
 */
class ReroutingCall2CollNotActive : FentenoXmppExt {
    /**
     * Defaults to the clock at construction. The Message constructor overwrites it and the string
     * constructor keeps it, so an outgoing instance is stamped with its creation time.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val srcAgent: String
    val dstAgent: String
    val userId: String

    companion object {
        const val TYPE = "rerouting-call2coll"
        const val SUB_TYPE = "not-active"
    }

    constructor(message: Message) {
        // The cast throws when the message has no fenteno extension, and .text throws when a
        // child element is missing, so only complete stanzas parse.
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = message.timeMillis(extensionElement)
        this.uid = extensionElement.getFirstElement("uid").text
        this.srcAgent = extensionElement.getFirstElement("src_agent").text
        this.dstAgent = extensionElement.getFirstElement("dst_agent").text
        this.userId = extensionElement.getFirstElement("user_id").text
    }

    /**
     * The from and to arguments are stored as srcAgent and dstAgent, so they come out as src_agent
     * and dst_agent in toXML and as from and to in generateMessageTextBody.
     */
    constructor(
        uid: String,
        from: String,
        to: String,
        userId: String
    ) {
        this.uid = uid
        this.srcAgent = from
        this.dstAgent = to
        this.userId = userId
    }

    override fun toXML(): CharSequence {
        // The builder starts from this extension's element name and namespace. Attributes must be
        // added before rightAngleBracket closes the opening tag.
        val xmlStringBuilder = XmlStringBuilder(this)
        xmlStringBuilder.attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", srcAgent)
            .element("dst_agent", dstAgent)
            .element("user_id", userId)
            .closeElement(this)

        return xmlStringBuilder.toString()
    }

    fun generateMessageTextBody(): String {
        // Uses the same enclosing element as toXML, but with no type, subtype or timestamp
        // attributes and only from and to children.
        val xmlStringBuilder = XmlStringBuilder(this)
        xmlStringBuilder.rightAngleBracket()
            .element("from", srcAgent)
            .element("to", dstAgent)
            .closeElement(this)

        return xmlStringBuilder.toString()
    }
}
