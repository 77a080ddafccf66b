/*
 * Carries a shadowing toggle that names an agent, a user, a support line and a numeric shadowing
 * value, with subtype add. Incoming messages fill it from the fenteno extension. The value
 * constructor builds an outgoing toggle with a fresh random uid and the integer value of a
 * ClientShadowing. toXML writes the element under the same name and namespace that the message
 * constructor looks up.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ShadowingToggle:  FentenoXmppExt{

    companion object{
        const val TYPE = "shadowing"
        const val SUB_TYPE = "add"
    }
    /**
     * The message constructor overwrites this with the time that timeMillis derives from the
     * message. The value constructor keeps the creation time in milliseconds.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val agentID: String
    val userID: String
    val supportLineID: String
    val shadowing: Int

    constructor(message: Message){
        val extensionElement = message.getExtension(
            "fenteno", "jabber:client"
        ) as StandardExtensionElement
        // Incoming toggles get an empty uid. toXML writes a uid child, but this constructor never
        // reads it.
        uid = ""
        timestamp = message.timeMillis(extensionElement)
        // These children are dereferenced without a null check, so each one must be present in the
        // extension.
        agentID = extensionElement.getFirstElement("agent_id").text
        userID = extensionElement.getFirstElement("user_id").text
        supportLineID = extensionElement.getFirstElement("service_id").text
        // Non-numeric text makes toInt throw, and no fallback value is used.
        shadowing = extensionElement.getFirstElement("shadowing").text.toInt()
    }

    constructor(
        agentID: String,
        userID: String,
        supportLineID: String,
        shadowing: ClientShadowing
    ){
        uid = UUID.randomUUID().toString()
        this.agentID = agentID
        this.userID = userID
        this.supportLineID = supportLineID
        // Only the enum's integer value is kept, which is the same form the message constructor
        // parses back.
        this.shadowing = shadowing.value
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
            .closeElement(this).toString()
    }

    /**
     * This matches the namespace and name used in the message constructor's getExtension lookup,
     * so a sent toggle can be parsed back.
     */
    override fun getNamespace(): String {
        return "jabber:client"
    }

    override fun getElementName(): String {
        return "fenteno"
    }

}
