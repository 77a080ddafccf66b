/*
 * Models a p2pchat/replica_remove payload in the "fenteno" extension. One constructor parses it
 * from a received Message and marks error-typed stanzas through timeIsUp. The other builds an
 * outgoing instance with a random uid and the timestamp default. toXML writes uid, message_id,
 * author_id and recepient_id, but never timeIsUp.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaP2PRemove : FentenoXmppExt {

    /**
     * This value stays in whole seconds only for objects from the String constructor, because the
     * Message constructor overwrites it.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val messageID: String
    val authorID: String
    val recipientID: String
    val timeIsUp: Boolean


    constructor(message: Message) {
        val ext = (message.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
        uid = (ext.getElements("uid")[0] as StandardExtensionElement).text
        messageID = (ext.getElements("message_id")[0] as StandardExtensionElement).text
        timestamp = message.timeMillis(ext)
        authorID = (ext.getElements("author_id")[0] as StandardExtensionElement).text
        recipientID = (ext.getElements("recepient_id")[0] as StandardExtensionElement).text
        // An error-typed stanza gives true; any other type gives false.
        timeIsUp = message.type == Message.Type.error
    }


    constructor(messageID: String, currentUserID: String, recipientID: String) {
        // Each call creates a fresh random uid that is independent of messageID.
        this.uid = UUID.randomUUID().toString()
        this.messageID = messageID
        authorID = currentUserID
        this.recipientID = recipientID
        timeIsUp = false
    }

    /**
     * The timestamp attribute uses the current field value, so for parsed instances it echoes
     * message.timeMillis.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("message_id", messageID)
            .element("author_id", authorID)
            .element("recepient_id", recipientID)
            .closeElement(this)
            .toString()
    }

    companion object
    {
        const val TYPE = "p2pchat"
        const val SUB_TYPE = "replica_remove"
    }
}
