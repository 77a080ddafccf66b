/*
 * Models a service/replica_edit payload in the "fenteno" extension. It adds the support line and
 * client user ids to the usual uid, message and author ids. The Message constructor reads these
 * values, the body text and the error flag from a received stanza. The String constructor builds
 * an outgoing instance with a random uid, empty text and the current time in seconds. toXML emits
 * the ids only.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaSupportLineEdit : FentenoXmppExt {

    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val messageID: String
    val authorID: String
    val supportLineID: String
    val clientUserID: String
    val text: String
    val timeIsUp: Boolean


    constructor(message: Message) {
        val ext = (message.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
        uid = (ext.getElements("uid")[0] as StandardExtensionElement).text
        messageID = (ext.getElements("message_id")[0] as StandardExtensionElement).text
        // This overwrites the seconds default. Only instances from the second constructor keep
        // that default.
        timestamp = message.timeMillis(ext)
        authorID = (ext.getElements("author_id")[0] as StandardExtensionElement).text
        // Children are looked up by name, so their order in the incoming stanza does not matter.
        // Note that toXML writes user_id before service_id.
        supportLineID = (ext.getElements("service_id")[0] as StandardExtensionElement).text
        clientUserID = (ext.getElements("user_id")[0] as StandardExtensionElement).text
        text = message.body
        // True only for stanzas of type error.
        timeIsUp = message.type == Message.Type.error
    }


    constructor(messageID: String, currentUserID: String, supportLineID: String, clientUserID: String) {
        // A fresh random uid is made per instance, even when messageID repeats.
        this.uid = UUID.randomUUID().toString()
        this.messageID = messageID
        authorID = currentUserID
        this.supportLineID = supportLineID
        this.clientUserID = clientUserID
        text = ""
        timeIsUp = false
    }

    /**
     * Text and timeIsUp are not serialized. Only the five ids, type, subtype and timestamp appear.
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
            .element("user_id", clientUserID)
            .element("service_id", supportLineID)
            .closeElement(this)
            .toString()
    }

    companion object
    {
        const val TYPE = "service"
        const val SUB_TYPE = "replica_edit"
    }
}
