/*
 * Represents a group-chat replica. It is built either from local values for sending or from an
 * incoming Smack Message that carries a fenteno extension in jabber:client. When parsing, the
 * constructor passes the extension and body to parseXml, then reads the timestamp, conference_id
 * and sender resource itself. For output, messageToXML appends uid and conference_id to the
 * superclass builder and closes fenteno, and toXML turns that builder into a string.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReplicaConference: ReplicaMUC {
    var conferenceId: String = ""
    /**
     * Outgoing instances keep "groupchat"; the parsing constructor replaces it with the stanza's
     * Message.Type name.
     */
    var xmppType = "groupchat"

    constructor() : super()
    constructor(
        messageId: String,
        timestamp: Long,
        authorId: String,
        conferenceId: String,
        replyTo: String,
        replyCoords: String,
        forwardFromId: String,
        forwardFromType: String,
        forwardMessageId: String,
        mentions: List<MentionEntity>,
    ) {
        this.messageId = messageId
        this.timestamp = timestamp
        this.authorId = authorId
        this.conferenceId = conferenceId
        // A resource is only read from an incoming stanza's sender address, so locally built
        // messages have none.
        xmppResource = null
        this.replyTo = replyTo
        this.replyCoords = replyCoords
        this.forwardFromId = forwardFromId
        this.forwardFromType = forwardFromType
        this.forwardMessageId = forwardMessageId
        // Each mention's type name is lowercased, and a null targetId becomes an empty string.
        this.mentions = mentions.map {
            XmppMention(
                type = it.type.name.lowercase(),
                targetId = it.targetId ?: "",
                coords = it.coords
            )
        }
    }

    constructor(message: Message) {
        xmppType = message.type.name
        // Throws if the stanza has no fenteno extension in jabber:client.
        val extension = message.getExtension<StandardExtensionElement>("fenteno","jabber:client")!!
        parseXml(extension, message.body)
        timestamp = message.timeMillis(extension)
        // Indexing [0] throws if the extension has no conference_id child.
        conferenceId = extension.getElements("conference_id")[0].text
        // Takes the resource part of the sender's full JID; for room@service/nick that is nick.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    /**
     * The superclass leaves the fenteno element open. Children must be added before closeElement.
     */
    open override fun messageToXML(): XmlStringBuilder {
        val xml = super.messageToXML()
        // The uid element carries messageId.
        xml.element("uid", messageId)
        xml.element("conference_id", conferenceId)
        xml.closeElement("fenteno")
        return xml
    }

    override fun getMessageType(): String = TYPE

    override fun getMessageSubType(): String = SUB_TYPE

    override fun toXML(): CharSequence {
        val xml = messageToXML()
        return xml.toString()
    }

    companion object {
        const val TYPE = "replica"
        const val SUB_TYPE = "conference"
    }
}
