/*
 * Builds the outgoing auth info extension as an XML string, using Smack's XmlStringBuilder in a
 * fixed sequence: open tag, attributes, closing bracket, children, closing tag. getElementName and
 * getNamespace supply the tag name and xmlns that the builder writes when constructed from this
 * object.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Outgoing payload <fenteno xmlns="jabber:client" type="info" subtype="auth"> with one child per
 * field. Enums are sent as their numeric value.
 */
class AuthInfo(
    private val session_id: String,
    val agent_id: String,
    val agent_type: AgentType,
    val partner_id: String?,
    val organization_id: String?,
    val agent_version: String,
    val app_type: AppType,
) : FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()

    override fun getNamespace(): String = "jabber:client"

    override fun getElementName(): String = "fenteno"

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
        xml.attribute("type", "info")
        xml.attribute("subtype", "auth")
        // Attributes must all be added before this call, since it ends the opening tag; only
        // children may follow.
        xml.rightAngleBracket()

        xml.element("session_id", session_id)
        xml.element("agent_id", agent_id)
        xml.element("agent_type", agent_type.value.toString())
        // optElement skips null values, so a missing partner or organization id leaves the child
        // out rather than writing it empty.
        xml.optElement("partner_id", partner_id)
        xml.optElement("organization_id", organization_id)
        xml.element("agent_version", agent_version)
        xml.element("app_type", app_type.value.toString())
        xml.closeElement(this)
        return xml.toString()
    }
}
