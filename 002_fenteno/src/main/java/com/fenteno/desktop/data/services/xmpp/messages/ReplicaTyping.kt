/*
 * Carries a typing notice between an agent and a user on a support line, parsed from or written to
 * a fenteno element in jabber:client. getNamespace and getElementName return the same pair the
 * stanza constructor looks up, so toXML output parses back.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReplicaTyping: FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val agentID: String
    val userID: String
    val supportLineID: String

    /**
     * Reads no timestamp from the stanza, so timestamp keeps the moment this object was built
     * rather than the sender's value. Any missing child makes the [0] index throw.
     */
    constructor(message: Message) {
        val elementExt = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.uid = elementExt.getElements("uid")[0].text
        this.agentID = elementExt.getElements("agent_id")[0].text
        this.userID = elementExt.getElements("user_id")[0].text
        this.supportLineID = elementExt.getElements("service_id")[0].text
    }

    /**
     * uid is a new random UUID on every call, so each locally built notice gets its own id.
     */
    constructor(agentID: String, userID : String, supportLineID: String) {
        this.uid = UUID.randomUUID().toString()
        this.agentID = agentID
        this.userID = userID
        this.supportLineID = supportLineID
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .closeElement(this)
            .toString()
    }

    override fun getNamespace(): String {
        return "jabber:client"
    }

    override fun getElementName(): String {
        return "fenteno"
    }

    companion object {
        const val TYPE = "replica"
        const val SUB_TYPE = "typing"
    }
}
