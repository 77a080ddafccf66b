package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.joda.time.DateTime
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class CommentRead : FentenoXmppExt {
    var uid: String = ""
    var type: String = ""
    var messageId: String = ""
    var receiverId: String = ""
    /**
     * Defaults to the creation time. DateTime holds milliseconds, so the last three of the six
     * fraction digits are zeros. ZZ writes the offset with a colon, for example +03:00.
     */
    var at: String = DateTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
    /**
     * The receive constructor replaces this with the value from timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis()

    /**
     * The resource wherefrom the message originated.
     */
    var xmppResource: String = ""

    /**
     * Creates a read receipt for a comment.
     *
     * @param uid The UID.
     * @param type The type.
     * @param messageId The message ID.
     * @param receiverId The receiver ID.
     * @param commentTime The comment time.
     */
    constructor(uid: String, type: String, messageId: String, receiverId: String, commentTime: String) {
        this.uid = uid
        this.type = type
        this.messageId = messageId
        this.receiverId = receiverId
        // The receipt carries the comment's time rather than the time the receipt was built.
        at = commentTime
    }

    /**
     * Creates a read receipt from a received message.
     *
     * @param message The message with the read receipt.
     */
    constructor(message: Message) {
        // Each field takes the first child of that name. A missing extension or child element
        // throws here rather than leaving a default.
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
        type = (extensionElement.getElements("type")[0] as StandardExtensionElement).text
        messageId = (extensionElement.getElements("message_id")[0] as StandardExtensionElement).text
        receiverId = (extensionElement.getElements("receiver_id")[0] as StandardExtensionElement).text
        at = (extensionElement.getElements("at")[0] as StandardExtensionElement).text

        timestamp = message.timeMillis(extensionElement)

        // The sender must be set. A bare JID gives an empty resource.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    /**
     * The "type" attribute is TYPE, while the nested <type> element carries this receipt's own
     * type field. xmppResource is not written, so only received receipts have it.
     */
    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("type", type)
            .element("message_id", messageId)
            .element("receiver_id", receiverId)
            .element("at", at)
            .closeElement(this)

        return xml.toString()
    }

    companion object {
        /**
         * These are reversed compared with the comment classes: the type is "read" and "comment"
         * is the subtype.
         */
        const val TYPE = "read"
        const val SUB_TYPE = "comment"
    }
}
