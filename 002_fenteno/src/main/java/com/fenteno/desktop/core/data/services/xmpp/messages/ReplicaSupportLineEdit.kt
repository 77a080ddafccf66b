/*
 * Models an edit to a support-line replica, exchanged as the "fenteno"/"jabber:client" extension
 * with type "service" and subtype "replica_edit". One constructor reads an incoming Message. The
 * other builds an outgoing edit with a fresh random uid, empty text and converted mentions. toXML
 * appends uid, message_id, user_id and service_id to the base output from messageToXML.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class ReplicaSupportLineEdit : BaseMessageReplica {
    /**
     * Defaults to the current time in whole seconds. Only the parsing constructor replaces it.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000

    val uid: String
    val supportLineID: String
    val clientUserID: String
    val timeIsUp: Boolean

    constructor(message: Message) {
        // The cast throws if the message lacks this extension.
        val extensionElement: StandardExtensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.parseXml(extensionElement, message.body)
        // Indexing with [0] throws when a child is absent, so uid, message_id, service_id and
        // user_id are all required.
        this.uid = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
        messageId = (extensionElement.getElements("message_id")[0] as StandardExtensionElement).text
        this.timestamp = message.timeMillis(extensionElement)
        this.supportLineID = (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text
        this.clientUserID = (extensionElement.getElements("user_id")[0] as StandardExtensionElement).text
        // Comes from the stanza type, not the payload, so any error-typed message yields true.
        this.timeIsUp = message.type == Message.Type.error
    }

    constructor(
        messageID: String,
        currentUserID: String,
        supportLineID: String,
        clientUserID: String,
        mentions: List<MentionEntity>,
    ) {
        // The uid is random per built instance, while messageId is supplied by the caller.
        uid = UUID.randomUUID().toString()
        messageId = messageID
        authorId = currentUserID
        this.supportLineID = supportLineID
        this.clientUserID = clientUserID
        text = ""

        this.timeIsUp = false

        // Each mention type's enum name is lowercased (a USER type becomes "user"), and a null
        // targetId becomes "".
        this.mentions = mentions.map {
            XmppMention(
                it.type.name.lowercase(),
                it.targetId ?: "",
                it.coords,
            )
        }
    }

    override fun toXML(): CharSequence {
        val xmlStringBuilder = super.messageToXML()
        xmlStringBuilder.element("uid", uid)
        xmlStringBuilder.element("message_id", messageId)
        xmlStringBuilder.element("user_id", clientUserID)
        xmlStringBuilder.element("service_id", supportLineID)
        // Closes the element using this extension's own element name.
        xmlStringBuilder.closeElement(this)
        return xmlStringBuilder.toString()
    }

    override fun getMessageType(): String {
        return TYPE
    }

    override fun getMessageSubType(): String {
        return SUB_TYPE
    }

    companion object {
        const val TYPE = "service"
        const val SUB_TYPE = "replica_edit"
    }
}
