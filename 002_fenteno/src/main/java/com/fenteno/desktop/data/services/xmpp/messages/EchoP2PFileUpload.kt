/*
 * Reads a peer-to-peer upload echo from an incoming message's "fenteno" extension and writes the
 * same fields back as XML through toXML. The constructor fills every field from child elements.
 * toXML emits them under the same element names, so a parsed instance serializes to matching keys.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class EchoP2PFileUpload(m: Message): FentenoXmppExt {
    companion object {
        const val TYPE = "upload"
        const val SUB_TYPE = "p2pchatecho"
    }

    val uid: String
    override var timestamp: Long = System.currentTimeMillis()
    val authorID: String
    val recipientID: String

    init {
        val extMessage = m.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        // Each child is taken as the first element of its name, so a message that lacks one fails
        // with an exception during construction.
        uid = (extMessage.getElements("uid")[0] as StandardExtensionElement).text
        timestamp = m.timeMillis(extMessage)
        authorID = (extMessage.getElements("author_id")[0] as StandardExtensionElement).text
        recipientID = (extMessage.getElements("recepient_id")[0] as StandardExtensionElement).text
    }

    /**
     * The type and subtype written here are TYPE and SUB_TYPE.
     */
    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("author_id", authorID)
            .element("recepient_id", recipientID)
            .closeElement(this)
        return xml.toString()
    }
}
