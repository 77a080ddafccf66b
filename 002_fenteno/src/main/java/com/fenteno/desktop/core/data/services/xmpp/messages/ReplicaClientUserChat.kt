/*
 * Models a user-chat replica exchanged with a support line, extending the shared `ReplicaMUC`
 * fields with user, support line and `nss` data. It has three entry points: an empty constructor,
 * a full constructor used when sending, and a constructor that parses a received Smack `Message`.
 * The parser lets `ReplicaMUC.parseXml` read the common fields, then reads this type's own
 * elements. `messageToXML` appends those elements after the superclass output and closes the
 * extension element. `treatmentId` is set only by the full constructor; parsing clears it and the
 * XML does not carry it.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReplicaClientUserChat : ReplicaMUC {
    var userId: String = ""
    var supportLineId: String = ""
    var nss: String = ""
    var nssSender: String = ""
    var treatmentId: String? = null

    /**
     * Defaults start empty so that either populating constructor can fill the fields after
     * delegating here.
     */
    constructor() : super()

    constructor(
        messageId: String,
        timestamp: Long,
        authorId: String,
        userId: String,
        supportLineId: String,
        nss: String,
        nssSender: String,
        treatmentId: String?,
        replyTo: String,
        replyCoords: String,
        forwardFromId: String,
        forwardFromType: String,
        forwardMessageId: String,
        mentions: List<MentionEntity>
    ) : this() {
        this.messageId = messageId
        this.timestamp = timestamp
        this.authorId = authorId
        this.userId = userId
        this.supportLineId = supportLineId
        this.nss = nss
        this.nssSender = nssSender
        this.treatmentId = treatmentId
        // Outgoing replicas have no sender resource; only parsed ones get one from the stanza's
        // `from` address.
        this.xmppResource = null
        this.replyTo = replyTo
        this.replyCoords = replyCoords
        this.forwardFromId = forwardFromId
        this.forwardFromType = forwardFromType
        this.forwardMessageId = forwardMessageId
        // Each mention keeps its enum name in lowercase and turns a null target into "", so the
        // XML never carries null.
        this.mentions = mentions.map {
            XmppMention(
                it.type
                    .name.lowercase(),
                it.targetId ?: "",
                it.coords
            )
        }
    }

    constructor(message: Message) : this() {
        val replica =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // The superclass parses the common fields first; the reads below cover only this type's
        // elements.
        super.parseXml(replica, message.body)

        // Each lookup takes index 0 of the matching children, so a missing `user_id`, `service_id`
        // or `nss` throws instead of defaulting.
        userId = (replica.getElements("user_id")[0] as StandardExtensionElement).text
        // The wire name `service_id` fills `supportLineId`; serialization uses the same mapping in
        // reverse.
        supportLineId = (replica.getElements("service_id")[0] as StandardExtensionElement).text
        nss = (replica.getElements("nss")[0] as StandardExtensionElement).text
        // The `nss` element gives two values: its text becomes `nss` and its `sender` attribute
        // becomes `nssSender`.
        nssSender = (replica.getElements("nss")[0] as StandardExtensionElement).getAttributeValue("sender")
        treatmentId = null
        // The resource is the part after the slash of the full JID, e.g. `user@host/desktop` gives
        // `desktop`.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
        // This runs after `parseXml`, so this timestamp replaces any value the superclass set.
        timestamp = message.timeMillis()
    }

    override fun getMessageType(): String = TYPE
    override fun getMessageSubType(): String = SUB_TYPE

    override fun messageToXML(): XmlStringBuilder {
        // The superclass output comes first; this type's children are added after it, inside the
        // same element.
        val xml = super.messageToXML()
        // `messageId` is written as `uid`. `nss` is built by hand so its `sender` attribute can be
        // added, and `optEscape` escapes its text.
        xml
            .element("uid", messageId)
            .element("user_id", userId)
            .element("service_id", supportLineId)
            .halfOpenElement("nss")
            .attribute("sender", nssSender)
            .rightAngleBracket()
            .optEscape(nss)
            .closeElement("nss")
        // The extension element is closed only here, after the superclass content and this type's
        // children.
        xml.closeElement(this)
        return xml
    }

    companion object {
        const val TYPE = "replica"
        const val SUB_TYPE = "userchat"
    }
}
