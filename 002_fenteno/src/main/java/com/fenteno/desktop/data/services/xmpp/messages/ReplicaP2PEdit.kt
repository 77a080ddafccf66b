/*
 * Models a p2pchat/replica_edit payload in the "fenteno" extension. The Message constructor reads
 * the ids from the extension and the text from the body, and flags error-typed stanzas. The String
 * constructor builds an outgoing instance with a fresh random uid and empty text. toXML writes
 * only the ids and the timestamp, so text and timeIsUp hold data only on parsed instances.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaP2PEdit : FentenoXmppExt {

    /**
     * Instances from the second constructor keep this default, which is whole seconds. For
     * example, 12 345 ms becomes 12.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val messageID: String
    val authorAgentId: String
    val recipientAgentId: String
    val text: String
    val timeIsUp: Boolean


    constructor(message: Message) {
        val ext = (message.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
        uid = (ext.getElements("uid")[0] as StandardExtensionElement).text
        messageID = (ext.getElements("message_id")[0] as StandardExtensionElement).text
        timestamp = message.timeMillis(ext)
        authorAgentId = (ext.getElements("author_id")[0] as StandardExtensionElement).text
        recipientAgentId = (ext.getElements("recepient_id")[0] as StandardExtensionElement).text
        text = message.body
        // True only when the stanza's type is error. A normal or chat stanza gives false.
        timeIsUp = message.type == Message.Type.error
    }


    constructor(messageID: String, authorID: String, recipientID: String) {
        // A new uid is made on every call, so two edits with the same messageID still differ in
        // uid.
        this.uid = UUID.randomUUID().toString()
        this.messageID = messageID
        authorAgentId = authorID
        recipientAgentId = recipientID
        // Nothing reads text back out in toXML, so an empty string is enough for outgoing
        // instances.
        text = ""
        timeIsUp = false
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("message_id", messageID)
            .element("author_id", authorAgentId)
            .element("recepient_id", recipientAgentId)
            .closeElement(this)
            .toString()
    }

    companion object
    {
        const val TYPE = "p2pchat"
        const val SUB_TYPE = "replica_edit"
    }
}
