/*
 * Turns an incoming Smack Message's "fenteno" extension into read-only fields, all filled by
 * property initializers at construction. Initializers run top to bottom, so the extension is
 * fetched first and each later field reads one child element from it. Text fields keep the raw
 * child text, while numeric and flag fields convert it, and any conversion failure aborts
 * construction. The timestamp records local construction time rather than anything carried in the
 * message. The companion holds the "agent" and "delete" type pair for this notice.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

/**
 * Parses the "fenteno" extension of an agent delete notice into fields. Every child is read at
 * index 0, so construction throws if any listed element is missing.
 */
class AgentDelete(message: Message) : FentenoXmppExt {

    /**
     * The cast fails when the message carries no "fenteno" extension in the "jabber:client"
     * namespace.
     */
    private val extensionElement: StandardExtensionElement =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    /**
     * Milliseconds since the epoch at the moment of parsing; being a var, a caller may overwrite
     * it later.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String =
        (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
    val agentId: String =
        (extensionElement.getElements("agent_id")[0] as StandardExtensionElement).text
    val agentDomain: String? =
        (extensionElement.getElements("agent_domain")[0] as StandardExtensionElement).text
    /**
     * toInt accepts only decimal integer text: "3" gives 3, while "abc" throws
     * NumberFormatException, and the same holds for agent_type below.
     */
    val login: Int? = (extensionElement.getElements("login")[0] as StandardExtensionElement).text.toInt()
    val agentType: Int? =
        (extensionElement.getElements("agent_type")[0] as StandardExtensionElement).text.toInt()
    val name: String? = (extensionElement.getElements("name")[0] as StandardExtensionElement).text
    val surname: String? = (extensionElement.getElements("surname")[0] as StandardExtensionElement).text
    val lastname: String? = (extensionElement.getElements("lastname")[0] as StandardExtensionElement).text
    val birthday: String? = (extensionElement.getElements("birthday")[0] as StandardExtensionElement).text
    val phone: String? = (extensionElement.getElements("phone")[0] as StandardExtensionElement).text
    val mail: String? = (extensionElement.getElements("mail")[0] as StandardExtensionElement).text
    val post: String? = (extensionElement.getElements("post")[0] as StandardExtensionElement).text
    /**
     * toBoolean is true only for "true" in any letter case, so "1" or "yes" yields false, and
     * absent text also yields false.
     */
    val emailVerified: Boolean = (extensionElement.getElements("email_verified")[0] as StandardExtensionElement).text?.toBoolean() ?: false
    val address: String? = (extensionElement.getElements("address")[0] as StandardExtensionElement).text
    val externalSipPhone: String? = (extensionElement.getElements("externalsipphone")[0] as StandardExtensionElement).text
    val companyId: String? = (extensionElement.getElements("company_id")[0] as StandardExtensionElement).text
    val companyShortName: String? = (extensionElement.getElements("company_short_name")[0] as StandardExtensionElement).text
    val organizationOfficialId: String? = (extensionElement.getElements("organization_official_id")[0] as StandardExtensionElement).text
    val avatarUrl: String? = (extensionElement.getElements("avatar_url")[0] as StandardExtensionElement).text
    val avatarMd5: String? = (extensionElement.getElements("avatar_md5")[0] as StandardExtensionElement).text
    val mainRegion: String? = (extensionElement.getElements("main_region")[0] as StandardExtensionElement).text
    /**
     * Text "1" gives true and "0" or any other integer gives false; text that is not an integer
     * throws NumberFormatException, and absent text gives false.
     */
    val hasMobileDevice: Boolean = (extensionElement.getElements("has_mobile_device")[0] as StandardExtensionElement).text?.toInt()?.equals(1) ?: false
    val lastAgentVersion: String? = (extensionElement.getElements("last_agent_version")[0] as StandardExtensionElement).text
    val lastAppType: String? = (extensionElement.getElements("last_app_type")[0] as StandardExtensionElement).text
    val lastMessageId: String? = (extensionElement.getElements("last_message_id")[0] as StandardExtensionElement).text
    val lastMessageTime: String? = (extensionElement.getElements("last_message_time")[0] as StandardExtensionElement).text

    companion object {
        const val TYPE = "agent"
        const val SUB_TYPE = "delete"
    }
}
