/*
 * Maps a custom "fenteno" extension element in the jabber:client namespace to and from mutable
 * message fields shared by every message subclass. Incoming stanzas go through parseXml, which
 * fills the id, author, body text, reply or forward references and mentions. Outgoing ones go
 * through messageToXML, which opens the element with type, subtype and timestamp attributes taken
 * from the subclass hooks and then writes the common children. The root element is left open there
 * so that a subclass can append its own children and close it.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

abstract class BaseMessageReplica : FentenoXmppExt {
    /**
     * Milliseconds since the epoch, taken when the object is created and written verbatim into the
     * timestamp attribute.
     */
    override var timestamp: Long = System.currentTimeMillis()
    
    open var messageId: String = ""
    open var authorId: String = ""
    open var text: String = ""
    open var xmppResource: String? = null
    
    // Reply fields
    open var replyTo: String = ""
    open var replyCoords: String = ""
    
    // Forward fields
    open var forwardFromId: String = ""
    open var forwardFromType: String = ""
    open var forwardMessageId: String = ""

    open var recipientAgentId: String = ""

    // Mentions
    var mentions: List<XmppMention> = emptyList()
    
    data class XmppMention(
        val type: String,
        val targetId: String,
        val coords: String
    )
    
    override fun getElementName(): String =
        "fenteno"
        
    override fun getNamespace(): String =
        "jabber:client"

    open fun parseXml(ext: StandardExtensionElement, messageBody: String?) {
        try {
            // getElements returns a list, so a missing message_id makes [0] throw and the uid
            // element is read instead; if both are absent, the second lookup throws out of
            // parseXml.
            messageId = ext.getElements("message_id")[0].text
        } catch (e: Exception) {
            messageId = ext.getElements("uid")[0].text
        }
        
        // author_id is required, because this indexing throws when it is absent.
        authorId = ext.getElements("author_id")[0].text
        
        // A null body keeps the current text rather than clearing it.
        if (messageBody != null) {
            text = messageBody
        }

        // Parse Reply
        replyTo = ext.getElements("reply_to").firstOrNull()?.text ?: ""
        replyCoords = ext.getElements("reply_coords").firstOrNull()?.text ?: ""
        
        // Parse Forward
        forwardFromId = ext.getElements("forward_from_id").firstOrNull()?.text ?: ""
        forwardFromType = ext.getElements("forward_from_type").firstOrNull()?.text ?: ""
        forwardMessageId = ext.getElements("forward_message_id").firstOrNull()?.text ?: ""

        // Parse Mentions
        mentions = parseMentions(ext)
    }
    
    private fun parseMentions(ext: StandardExtensionElement): List<XmppMention> {
        val result = mutableListOf<XmppMention>()
        val mentionElements = ext.getElements("mentions")
        for (mentionElement in mentionElements) {
            val type = mentionElement.getElements("type").firstOrNull()?.text ?: ""
            val target = mentionElement.getElements("target").firstOrNull()?.text ?: ""
            val coords = mentionElement.getElements("coords").firstOrNull()?.text ?: ""
            // Entries lacking type or coords are dropped, while an empty target is kept; this
            // matches the writer, which may omit target.
            if (type.isNotEmpty() && coords.isNotEmpty()) {
                result.add(XmppMention(type, target, coords))
            }
        }
        return result
    }

    open fun messageToXML(): XmlStringBuilder {
        // <fenteno type="..." subtype="..." timestamp="...">
        val xml = XmlStringBuilder(this)
            .attribute("type", getMessageType())
            .attribute("subtype", getMessageSubType())
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("author_id", authorId)
            
        /**
         * Это может быть или reply, или forward
         */
        if(replyTo.isNotEmpty()){
            // Reply and forward are exclusive: a non-empty replyTo wins and the forward fields are
            // ignored, and a forward is written only when all three of its fields are non-empty.
            xml.element("reply_to", replyTo)
            if(replyCoords.isNotEmpty()){
                xml.element("reply_coords", replyCoords)
            }
        }
        else if(forwardFromId.isNotEmpty() && forwardFromType.isNotEmpty() && forwardMessageId.isNotEmpty()){
            xml.element("forward_from_id", forwardFromId)
            xml.element("forward_from_type", forwardFromType)
            xml.element("forward_message_id", forwardMessageId)
        }
        
        // Add Mentions
        if (mentions.isNotEmpty()) {
            addMentionsToXML(xml)
        }
            
        return xml
    }
    
    private fun addMentionsToXML(xml: XmlStringBuilder) {
        for (mention in mentions) {
            // Each mention becomes its own sibling mentions element, so a list of two mentions
            // yields two mentions blocks.
            xml.halfOpenElement("mentions")
                .rightAngleBracket()
                .element("type", mention.type)
                .element("coords", mention.coords)
            
            // target is skipped for type "all" or for an empty id, and parsing then restores it as
            // an empty string.
            if (mention.type != "all" && mention.targetId.isNotEmpty()) {
                xml.element("target", mention.targetId)
            }
            
            xml.closeElement("mentions")
        }
    }
    
    override fun toXML(): CharSequence {
        return messageToXML().toString()
    }
    
    protected abstract fun getMessageType(): String
    protected abstract fun getMessageSubType(): String
}
