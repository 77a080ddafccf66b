/*
 * Carries a p2pchatecho/replica_remove payload in the "fenteno" extension. It is parsed from a
 * received Message and written back by toXML with the same three children. It differs from
 * ReplicaP2PEchoEdit only in its SUB_TYPE.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaP2PEchoRemove : FentenoXmppExt {

    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val authorID: String
    val recipientID: String

    constructor(message: Message) {
        // Throws if the extension is missing or is not a StandardExtensionElement. A missing child
        // also throws, because index 0 of an empty list fails.
        val ext = (message.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
        uid = (ext.getElements("uid")[0] as StandardExtensionElement).text
        // This replaces the seconds default assigned at the field.
        timestamp = message.timeMillis(ext)
        authorID = (ext.getElements("author_id")[0] as StandardExtensionElement).text
        recipientID = (ext.getElements("recepient_id")[0] as StandardExtensionElement).text
    }


    override fun toXML(): CharSequence {
        // No message_id child is written, because this class holds none.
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

    companion object {
        const val TYPE = "p2pchatecho"
        const val SUB_TYPE = "replica_remove"
    }
}
