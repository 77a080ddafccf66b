/*
 * Carries a replica-removal notice for a support line as a fenteno extension in the jabber:client
 * namespace. One constructor reads it from a received Message, the other builds it locally for
 * sending, and toXML writes it back out. Both paths use the same child names: uid, message_id,
 * author_id, user_id and service_id. Because of this, output from toXML can be read back by the
 * stanza constructor.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaSupportLineRemove: FentenoXmppExt {

    /**
     * Defaults to Unix milliseconds. The stanza constructor replaces it with
     * message.timeMillis(ext); the local constructor keeps this value.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val messageID: String
    val authorID: String
    val clientUserID: String
    val supportLineID: String
    /**
     * Has no element in toXML. It is true only when read from a Message whose type is error, and
     * it is always false when built locally.
     */
    val timeIsUp: Boolean

    /**
     * Every child read with [0] must be present, or the list index throws. The cast also throws
     * when the fenteno extension is absent.
     */
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.uid = ext.getElements("uid")[0].text
        this.messageID = ext.getElements("message_id")[0].text
        this.timestamp = message.timeMillis(ext)
        this.authorID = ext.getElements("author_id")[0].text
        this.supportLineID = ext.getElements("service_id")[0].text
        this.clientUserID = ext.getElements("user_id")[0].text
        this.timeIsUp = message.type == Message.Type.error
    }

    /**
     * currentUserID becomes authorID, so the sender is recorded as the author. uid is a fresh
     * random UUID for each instance.
     */
    constructor(messageID: String, currentUserID: String, clientUserID : String, supportLineID: String) {
        this.uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.authorID = currentUserID
        this.clientUserID = clientUserID
        this.supportLineID = supportLineID
        this.timeIsUp = false
    }

    /**
     * Writes type, subtype and timestamp as attributes before the opening tag is closed, then the
     * children in a fixed order. XmlStringBuilder takes the element name and namespace from this
     * object.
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

    companion object {
        const val TYPE = "service"
        const val SUB_TYPE = "replica_remove"
    }
}
