/*
 * Carries only a user id under type rda_get and subtype connect_by_password, moving it between a
 * stanza's fenteno extension and an object. The Message constructor reads the timestamp and
 * user_id, and it needs the extension to be present for its cast to succeed. The String
 * constructor keeps the creation-time timestamp. toXML writes the three attributes and the single
 * user_id child.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaGetConnectByPassword: FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val userId: String

    companion object {
        const val TYPE = "rda_get"
        const val SUB_TYPE = "connect_by_password"
    }

    constructor(message: Message){
        val receipt = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = message.timeMillis(receipt)
        this.userId = receipt.getFirstElement("user_id").text
    }

    constructor(userId: String){
        this.userId = userId
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", "rda_get")
            .attribute("subtype", "connect_by_password")
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("user_id",userId)
            .closeElement(this)
            .toString()
    }

    /**
     * Produces the bare element with no attributes or children.
     */
    fun generateMessageTextBody(): String {
        val builder = XmlStringBuilder(this)
        builder.rightAngleBracket()
        builder.closeElement(this)
        return builder.toString()
    }
}
