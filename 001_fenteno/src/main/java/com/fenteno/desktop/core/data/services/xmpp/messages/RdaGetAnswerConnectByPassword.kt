/*
 * Carries a user id and a yes/no answer on connecting by password, under type rda_get and subtype
 * answer_connect_by_password. The Message constructor reads the timestamp and user_id from the
 * fenteno extension, and counts connect_by_pass as true only when its text is "1". The field
 * constructor keeps the creation-time timestamp.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaGetAnswerConnectByPassword: FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val userId: String
    val connectByPassword: Boolean


    companion object {
        const val TYPE = "rda_get"
        const val SUB_TYPE = "answer_connect_by_password"
    }

    constructor(message: Message){
        val receipt = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = message.timeMillis(receipt)
        this.userId = receipt.getFirstElement("user_id").text
        this.connectByPassword = receipt.getFirstElement("connect_by_pass").text == "1"
    }

    constructor(userId: String, connectByPassword:Boolean){
        this.userId = userId

        this.connectByPassword = connectByPassword
    }

    /**
     * connectByPassword goes out as "1" or "0", the form the Message constructor reads back.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", "rda_get")
            .attribute("subtype", "answer_connect_by_password")
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("user_id",userId)
            .element("connect_by_pass",if(connectByPassword) "1" else "0")
            .closeElement(this)
            .toString()
    }

    /**
     * Renders only the empty element, with no attributes or children.
     */
    fun generateMessageTextBody(): String {
        val builder = XmlStringBuilder(this)
        builder.rightAngleBracket()
        builder.closeElement(this)
        return builder.toString()
    }
}
