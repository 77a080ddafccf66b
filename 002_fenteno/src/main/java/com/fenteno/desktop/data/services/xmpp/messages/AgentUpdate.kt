/*
 * Parses the same "fenteno" extension layout for an agent update, but looks children up with
 * getFirstElement, which returns null when a child is missing. Fields read with ".text" directly
 * therefore throw when their element is absent, while those read with "?.text" tolerate absence.
 * Missing text in many string fields becomes an empty string, and flags are true only for the
 * exact text "1". Timestamp is again local construction time.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class AgentUpdate(message: Message) : FentenoXmppExt {

    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String = ext.getFirstElement("uid").text
    val agentID: String = ext.getFirstElement("agent_id").text
    val agentDomain: String? = ext.getFirstElement("agent_domain").text
    val login: String = ext.getFirstElement("login").text ?: ""
    /**
     * Text must be a decimal integer, e.g. "2" gives 2; other text throws NumberFormatException
     * and aborts construction.
     */
    val agentType: Int = ext.getFirstElement("agent_type").text.toInt()
    val name: String = ext.getFirstElement("name").text ?: ""
    val surname: String = ext.getFirstElement("surname").text ?: ""
    val lastname: String = ext.getFirstElement("lastname").text ?: ""
    val birthday: String = ext.getFirstElement("birthday").text
    val phone: String = ext.getFirstElement("phone").text ?: ""
    val mail: String = ext.getFirstElement("mail").text ?: ""
    val post: String = ext.getFirstElement("post").text ?: ""
    val isEmailVerified: Boolean = ext.getFirstElement("email_verified").text?.toBoolean() ?: false
    val externalSipPhone: String = ext.getFirstElement("externalsipphone").text
    val counterpartID: String = ext.getFirstElement("company_id").text
    val companyShortName: String = ext.getFirstElement("company_short_name").text ?: ""
    /**
     * The safe call lets these avatar links be absent from the message, in which case the field is
     * an empty string.
     */
    val avatarOriginal: String = ext.getFirstElement("avatar_original_link")?.text ?: ""
    val avatarPreview: String = ext.getFirstElement("avatar_preview_link")?.text ?: ""
    val avatarHash: String = ext.getFirstElement("avatar_md5").text ?: ""
    /**
     * Only the exact text "1" counts as true; "true", "0" or absent text all give false.
     */
    val hasMobileDevice: Boolean = ext.getFirstElement("has_mobile_device").text == "1"
    val lastAgentVersion: String = ext.getFirstElement("last_agent_version").text ?: ""
    /**
     * Absent text falls back to AppType.UNKNOWN.value; non-numeric text still throws
     * NumberFormatException.
     */
    val lastAppType: Int = ext.getFirstElement("last_app_type").text?.toInt() ?: AppType.UNKNOWN.value
    val departmentID: String? = ext.getFirstElement("department_id").text
    val departmentName: String? = ext.getFirstElement("department_name").text
    /**
     * Missing element or any text other than "1" leaves these two flags false.
     */
    val hideInfo: Boolean = ext.getFirstElement("business_contacts_hide_my_info")?.text == "1"
    val allowSearch: Boolean = ext.getFirstElement("business_contacts_allow_search_me")?.text == "1"

    companion object {
        const val TYPE = "agent"
        const val SUB_TYPE = "update"
    }
}
