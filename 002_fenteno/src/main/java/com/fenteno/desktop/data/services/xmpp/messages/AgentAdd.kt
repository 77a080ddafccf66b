/*
 * Turns an agent-add message into a FentenoXmppExt. It holds the agent's identity, contact,
 * company, avatar, device and department details, each taken from the text of a child element of
 * the fenteno extension. TYPE and SUB_TYPE pair type "agent" with subtype "add".
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.XmppConst
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

/**
 * All fields are read in the constructor, so the message must carry the fenteno extension and
 * every child element read below.
 */
class AgentAdd(
    message: Message
) : FentenoXmppExt {

    /**
     * The cast has no null check, so a message without the extension fails right here.
     */
    private val ext = message.getExtension(
        XmppConst.ELEMENT_FENTENO,
        XmppConst.NAMESPACE_JABBER_CLIENT
    ) as StandardExtensionElement

    /**
     * Set from the local clock when this object is built, not read from the message; it is a var,
     * so it can be reassigned later.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String = ext.getFirstElement("uid").text

    val agentID: String = ext.getFirstElement("agent_id").text

    val agentDomain: String? = ext.getFirstElement("agent_domain").text

    /**
     * Declared nullable but never null: non-numeric text throws NumberFormatException, while "3"
     * gives 3. The same holds for agentType.
     */
    val login: Int? = ext.getFirstElement("login").text.toInt()
    val agentType: Int? = ext.getFirstElement("agent_type").text.toInt()

    val name: String? = ext.getFirstElement("name").text
    val surname: String? = ext.getFirstElement("surname").text
    val lastname: String? = ext.getFirstElement("lastname").text
    val birthday: String? = ext.getFirstElement("birthday").text
    val phone: String? = ext.getFirstElement("phone").text
    val mail: String? = ext.getFirstElement("mail").text
    val post: String? = ext.getFirstElement("post").text
    /**
     * A missing element text gives false here. toBoolean is true only for "true", ignoring case,
     * so "1" gives false.
     */
    val emailVerified = ext.getFirstElement("email_verified").text?.toBoolean() ?: false
    val address: String? = ext.getFirstElement("address").text
    val externalsipphone: String? = ext.getFirstElement("externalsipphone").text

    val companyID: String? = ext.getFirstElement("company_id").text
    val companyShortName: String? = ext.getFirstElement("company_short_name").text
    val organizationOfficialId: String? = ext.getFirstElement("organization_official_id").text

    val avatarUrl: String? = ext.getFirstElement("avatar_url").text
    val avatarMd5: String? = ext.getFirstElement("avatar_md5").text
    val mainRegion: String? = ext.getFirstElement("main_region").text

    /**
     * True only when the text parses to 1. "0" or missing text gives false, while non-numeric text
     * throws.
     */
    val hasMobileDevice = ext.getFirstElement("has_mobile_device").text?.toInt() == 1
    val lastAgentVersion: String? = ext.getFirstElement("last_agent_version").text
    val lastAppType: String? = ext.getFirstElement("last_app_type").text
    val lastMessageId: String? = ext.getFirstElement("last_message_id").text
    val lastMessageTime: String? = ext.getFirstElement("last_message_time").text

    val departmentId: String? = ext.getFirstElement("department_id").text
    val departmentName: String? = ext.getFirstElement("department_name").text

    companion object {
        const val TYPE = "agent"
        const val SUB_TYPE = "add"
    }
}
