/*
 * Models a shadowing change for a user on a support line, exchanged as a fenteno element in
 * namespace jabber:client. Parsing an incoming message reads the agent id, user id, service id and
 * numeric shadowing value, and flags error-typed messages. The other constructor builds an
 * outgoing request with a fresh random uid. toXML writes both kinds with type shadowing and
 * subtype add.
 */
package com.fenteno.desktop.core.data.services.xmpp.messages

import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ShadowingToggle : FentenoXmppExt {

    companion object {
        const val TYPE = "shadowing"
        const val SUB_TYPE = "add"
    }

    /**
     * These names drive both the extension lookup in the parsing constructor and the opening tag
     * that XmlStringBuilder(this) writes in toXML.
     */
    override fun getElementName(): String = "fenteno"
    override fun getNamespace(): String = "jabber:client"
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val agentID: String
    val userID: String
    val supportLineID: String
    val shadowing: Int
    val isError: Boolean

    constructor(message: Message) {
        val extension = message.getExtension(elementName, namespace) as StandardExtensionElement
        // Incoming messages keep an empty uid; only outgoing ones get a random UUID.
        uid = ""
        timestamp = message.timeMillis(extension)
        agentID = extension.getFirstElement("agent_id").text
        userID = extension.getFirstElement("user_id").text
        supportLineID = extension.getFirstElement("service_id").text
        // A non-numeric shadowing text throws NumberFormatException.
        shadowing = extension.getFirstElement("shadowing").text.toInt()
        isError = message.type == Message.Type.error
    }

    constructor(agentID: String, userID: String, supportLineID: String, shadowing: ClientShadowing) {
        uid = UUID.randomUUID().toString()
        this.agentID = agentID
        this.userID = userID
        this.supportLineID = supportLineID
        // Stores the enum's integer value, which toXML writes out as text.
        this.shadowing = shadowing.value
        isError = false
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
            .element("shadowing", shadowing.toString())
            .closeElement(this)
            .toString()
    }
}
