/*
 * Parses a received one-to-one echo replica (subtype p2pchatecho) from a Message's fenteno
 * extension. It can serialize the replica back with the same uid, author_id and recepient_id tags.
 * Only a parsing constructor exists, so every instance comes from an incoming message.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaP2PEcho : FentenoXmppExt {


    companion object {
        const val TYPE = "replica"
        const val SUB_TYPE = "p2pchatecho"
    }

    /**
     * This seconds-based default is always overwritten by the constructor with the time taken from
     * the message.
     */
    override var timestamp: Long = (System.currentTimeMillis() / 1000)
    val uid: String
    val authorID: String
    val recipientID: String

    constructor(message: Message) {
        val main = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        // Each required tag is read with [0], which throws if the child element is missing.
        uid = (main.getElements("uid")[0] as StandardExtensionElement).text
        timestamp = message.timeMillis(main)
        authorID = (main.getElements("author_id")[0] as StandardExtensionElement).text
        recipientID = (main.getElements("recepient_id")[0] as StandardExtensionElement).text
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("author_id", authorID)
            .element("recepient_id", recipientID)
            .closeElement(this)
            .toString()
    }
}
