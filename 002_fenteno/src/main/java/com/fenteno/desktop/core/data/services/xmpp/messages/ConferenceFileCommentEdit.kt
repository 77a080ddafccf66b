/*
 * Carries an edit to a comment on a conference file, identified by its own uid, the edited message
 * id and the conference id. One constructor reads these fields from a received stanza after the
 * shared base parsing. The other builds an outgoing edit with a fresh random uid. toXML appends
 * the edit's children to the base output and closes the root element.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.MentionEntity
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import java.util.UUID

class ConferenceFileCommentEdit : BaseMessageReplica {
    
    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "file_comment_edit"
    }

    /**
     * Uses seconds rather than the base class's milliseconds, so integer division turns 1234567 ms
     * into 1234.
     */
    override var timestamp = System.currentTimeMillis() / 1000
    
    val uid: String
    val messageID: String
    val conferenceID: String
    val comment: String

    val timeIsUp: Boolean

    // For incoming parsing
    constructor(message: Message) : super() {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        parseXml(ext, message.body)
        
        uid = ext.getFirstElement("uid").text
        messageID = ext.getFirstElement("message_id").text
        conferenceID = ext.getFirstElement("conference_id").text
        // Unlike the three lines above, a missing comment element yields an empty string instead
        // of an error.
        comment = ext.getFirstElement("comment")?.text ?: ""
        
        // timeIsUp is true only when the stanza arrived with type error.
        timeIsUp = message.type == Message.Type.error
    }
    
    // For outgoing sending
    constructor(
        messageID: String,
        authorID: String,
        conferenceID: String,
        comment: String,
        mentions: List<MentionEntity>
    ) : super() {
        this.uid = UUID.randomUUID().toString()
        this.messageID = messageID
        this.authorId = authorID
        this.conferenceID = conferenceID
        this.comment = comment
        this.timeIsUp = false
        
        // Mention types become lowercased enum names and a null target becomes an empty string,
        // which are the forms the base serializer checks against "all".
        this.mentions = mentions.map { mention ->
            BaseMessageReplica.XmppMention(
                type = mention.type.name.lowercase(),
                targetId = mention.targetId ?: "",
                coords = mention.coords
            )
        }
    }
    
    override fun toXML(): CharSequence {        
        // The base builder has already opened the root element and written the shared children, so
        // this appends the edit fields and then closes the root.
        val xml = super.messageToXML()
            .element("uid", uid)
            .element("message_id", this.messageID)
            .element("conference_id", this.conferenceID)
            .element("comment", this.comment)
            .closeElement(this)
            
        return xml.toString()
    }
    
    override fun getMessageType(): String = TYPE
    override fun getMessageSubType(): String = SUB_TYPE
}
