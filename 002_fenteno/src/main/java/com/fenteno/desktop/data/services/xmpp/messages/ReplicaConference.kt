/*
 * Models a conference replica as a Smack extension element, built from parameters or parsed from
 * the "fenteno" child of an incoming Message, and serialised by toXML. It shares its fields with
 * ReplicaMUC and adds only conferenceId. Parsing requires uid, author_id and conference_id, while
 * reply and forward elements are optional and become "". Output follows the same rule as the
 * user-chat replica: reply elements take precedence, and forward elements are written only when
 * all three forward values are non-empty.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReplicaConference: ReplicaMUC {
    var conferenceId: String = ""

    companion object {
        const val TYPE = "replica"
        const val SUB_TYPE = "conference"
    }

    /**
     * Leaves every field at its default, and the other constructors call it first.
     */
    constructor() {}

    constructor(
        messageId: String,
        timestamp: Long,
        authorId: String,
        conferenceId: String,
        replyTo: String,
        replyCoords: String,
        forwardFromId: String,
        forwardFromType: String,
        forwardMessageId: String
    ) : this() {
        this.messageId = messageId
        this.timestamp = timestamp
        this.authorId = authorId
        this.conferenceId = conferenceId
        // The resource is only known for received stanzas, so locally built replicas set it to
        // null.
        this.xmppResource = null
        this.replyTo = replyTo
        this.replyCoords = replyCoords
        this.forwardFromId = forwardFromId
        this.forwardFromType = forwardFromType
        this.forwardMessageId = forwardMessageId
    }


    /**
     * Throws if the "fenteno" extension or its uid, author_id or conference_id element is
     * missing. Absent reply and forward elements become "".
     */
    constructor(message: Message) : this() {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        messageId = (extension.getElements("uid")[0] as StandardExtensionElement).text
        // Both the message and the parsed extension are handed to timeMillis to produce the
        // timestamp.
        timestamp = message.timeMillis(extension)
        authorId = (extension.getElements("author_id")[0] as StandardExtensionElement).text
        conferenceId = (extension.getElements("conference_id")[0] as StandardExtensionElement).text
        text = message.body
        // Keeps only the resource part of the sender JID, which is the text after the slash.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
        replyTo = extension.getElements("reply_to").firstOrNull()?.let { (it as StandardExtensionElement).text } ?: ""
        replyCoords = extension.getElements("reply_coords").firstOrNull()?.let { (it as StandardExtensionElement).text } ?: ""
        forwardFromId = extension.getElements("forward_from_id").firstOrNull()?.let { (it as StandardExtensionElement).text } ?: ""
        forwardFromType = extension.getElements("forward_from_type").firstOrNull()?.let { (it as StandardExtensionElement).text } ?: ""
        forwardMessageId = extension.getElements("forward_message_id").firstOrNull()?.let { (it as StandardExtensionElement).text } ?: ""
    }

    override fun toXML(): CharSequence {
        // The builder opens the element with this extension's name and namespace, so the closing
        // call must pass the same object.
        val extensionBody = XmlStringBuilder(this)
        extensionBody.attribute("type", TYPE)
        extensionBody.attribute("subtype", SUB_TYPE)
        extensionBody.attribute("timestamp", timestamp.toString())
        extensionBody.rightAngleBracket()
        extensionBody.element("uid", messageId)
        extensionBody.element("author_id", authorId)
        extensionBody.element("conference_id", conferenceId)
        // With replyTo empty, forwardFromId "c1", forwardFromType "user" and forwardMessageId "",
        // nothing is written after conference_id, because forwarding needs all three values.
        if(replyTo.isNotEmpty()) {
            extensionBody.element("reply_to", replyTo)
            if(replyCoords.isNotEmpty()) extensionBody.element("reply_coords", replyCoords)
        } else if(forwardFromId.isNotEmpty() && forwardFromType.isNotEmpty() && forwardMessageId.isNotEmpty()) {
            extensionBody.element("forward_from_id", forwardFromId)
            extensionBody.element("forward_from_type", forwardFromType)
            extensionBody.element("forward_message_id", forwardMessageId)
        }
        extensionBody.closeElement(this)
        return extensionBody.toString()
    }
}
