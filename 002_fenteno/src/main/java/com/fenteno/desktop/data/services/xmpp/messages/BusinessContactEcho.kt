/*
 * Parses an incoming "fenteno" extension carrying a uid, an author ID and a recipient ID. It can
 * re-render the two IDs as a short XML body.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class BusinessContactEcho(message: Message) : FentenoXmppExt {

    override var timestamp: Long = System.currentTimeMillis() / 1000

    /**
     * Must stay declared above the fields and the init block that read it, because initializers
     * run in declaration order.
     */
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    val uid: String = ext.getFirstElement("uid").text
    val authorID  : String = ext.getFirstElement("author_id").text
    val recipientID: String = ext.getFirstElement("recepient_id").text

    /**
     * Always overwrites the initializer value above with the time derived from the message, since
     * this block runs after that property initializer.
     */
    init {
        timestamp = message.timeMillis(ext)
    }

    /**
     * Writes authorID under agent_id and recipientID under contact_id, which gives the same body
     * shape as the other business-contact classes.
     */
    fun generateMessageTextBody() : String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("agent_id", authorID)
            .element("contact_id", recipientID)
            .closeElement(this)
            .toString()
    }


    companion object {
        const val TYPE = "bussines_contact"
        const val SUB_TYPE = "p2pchatecho"
    }

}
