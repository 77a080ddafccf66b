/*
 * Models a user-chat replica as a Smack extension element. It is filled either from parameters or
 * by reading the "fenteno" child of an incoming Message, and toXML turns it back into XML. The
 * fields it shares with ReplicaMUC (messageId, timestamp, authorId, reply and forward values) are
 * set by each constructor and read by toXML. Parsing requires uid, author_id, user_id, service_id
 * and nss, while reply and forward elements are optional and default to "". On output a reply
 * rules out forwarding, and forward data appears only when all three forward values are present.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReplicaClientUserChat: ReplicaMUC {
    var userId: String = ""
    var supportLineId: String = ""
    var nss: String = ""
    var nssSender: String = ""
    var treatmentId: String? = null

    companion object {
        const val TYPE = "replica"
        const val SUB_TYPE = "userchat"
    }


    /**
     * This no-argument constructor leaves every field at its declared default, and the other
     * constructors delegate to it before assigning.
     */
    constructor() {}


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
        forwardMessageId: String
    ) : this() {
        this.messageId = messageId
        this.timestamp = timestamp
        this.authorId = authorId
        this.userId = userId
        this.supportLineId = supportLineId
        this.nss = nss
        this.nssSender = nssSender
        this.treatmentId = treatmentId
        // Locally built replicas carry no resource; only the Message constructor fills it, from
        // the sender JID.
        this.xmppResource = null
        this.replyTo = replyTo
        this.replyCoords = replyCoords
        this.forwardFromId = forwardFromId
        this.forwardFromType = forwardFromType
        this.forwardMessageId = forwardMessageId
    }


    /**
     * Reads the "fenteno" extension in namespace "jabber:client". Throws if that extension is
     * absent or any of uid, author_id, user_id, service_id or nss is missing. Absent reply and
     * forward elements become "".
     */
    constructor(message: Message) : this() {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        messageId = (extension.getElements("uid")[0] as StandardExtensionElement).text
        timestamp = message.timeMillis(extension)
        authorId = (extension.getElements("author_id")[0] as StandardExtensionElement).text
        userId = (extension.getElements("user_id")[0] as StandardExtensionElement).text
        supportLineId = (extension.getElements("service_id")[0] as StandardExtensionElement).text
        nss = (extension.getElements("nss")[0] as StandardExtensionElement).text
        // The sender value comes from an attribute on the same nss element whose text fills nss,
        // matching how toXML writes it back.
        nssSender = (extension.getElements("nss")[0] as StandardExtensionElement).getAttributeValue("sender")
        // treatmentId is not read from the stanza, so parsed replicas always hold null here.
        treatmentId = null
        text = message.body
        // parseResource keeps only the part of the sender JID after the slash, e.g.
        // "room@host/abc" yields "abc".
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
        replyTo = extension.getElements("reply_to").firstOrNull()?.let { (it as StandardExtensionElement).text } ?: ""
        replyCoords = extension.getElements("reply_coords").firstOrNull()?.let { (it as StandardExtensionElement).text } ?: ""
        forwardFromId = extension.getElements("forward_from_id").firstOrNull()?.let { (it as StandardExtensionElement).text } ?: ""
        forwardFromType = extension.getElements("forward_from_type").firstOrNull()?.let { (it as StandardExtensionElement).text } ?: ""
        forwardMessageId = extension.getElements("forward_message_id").firstOrNull()?.let { (it as StandardExtensionElement).text } ?: ""
    }

    override fun toXML(): CharSequence {
        // The builder opens the element using this object's element name and namespace, and the
        // closeElement(this) call at the end must match it.
        val extensionBody = XmlStringBuilder(this)
        extensionBody.attribute("type", TYPE)
        extensionBody.attribute("subtype", SUB_TYPE)
        extensionBody.attribute("timestamp", timestamp.toString())
        extensionBody.rightAngleBracket()
        extensionBody.element("uid", messageId)
        extensionBody.element("author_id", authorId)
        extensionBody.element("user_id", userId)
        extensionBody.element("service_id", supportLineId)
        // nss is written by hand because it needs a sender attribute as well as escaped text,
        // which element() cannot add.
        extensionBody.halfOpenElement("nss")
        extensionBody.attribute("sender", nssSender)
        extensionBody.rightAngleBracket()
        extensionBody.optEscape(nss)
        extensionBody.closeElement("nss")
        // A reply takes precedence over a forward. With replyTo "m1" and all forward fields set,
        // only reply_to is written, plus reply_coords if it is non-empty. reply_coords is never
        // written without reply_to.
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
