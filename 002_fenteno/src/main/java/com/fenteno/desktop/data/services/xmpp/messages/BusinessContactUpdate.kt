/*
 * Turns an incoming message's fenteno extension into a read-only snapshot of a business contact's
 * profile, company, privacy flags, states and last activity. Only the parsing constructor builds
 * it. That constructor reads each child element by name, so every listed element must be present.
 * Empty text is mostly replaced by defaults, while a few fields can stay null.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

/**
 * Business contact snapshot parsed from an incoming fenteno extension.
 */
class BusinessContactUpdate : FentenoXmppExt {
    /**
     * The seconds-based default never survives, since the only constructor replaces it with
     * message.timeMillis(ext).
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val agentID: String
    val agentDomain: String
    val login: String
    val agentType: Int
    val name: String
    val surname: String
    val lastName: String
    val birthday: String?
    val phone: String
    val email: String
    val post: String
    val isEmailVerified: Boolean
    val address: String
    val externalSipPhone: String
    val counterpartID: String
    val companyShortName: String
    val companyFullName: String
    val avatarOriginal: String
    val avatarPreview: String
    val avatarHash: String
    val businessContactHideInfo: Boolean
    val businessContactAllowSearch: Boolean
    val myState: Int
    val theirState: Int
    val hasMobileDevice: Boolean
    val lastStarted: String?
    val lastEnded: String?
    val lastAgentVersion: String
    val lastAppType: Int
    val lastMessageID: String
    val lastMessageTime: String
    val departmentID: String?
    val departmentName: String?

    constructor(message: Message) {
        // A missing fenteno extension leaves ext null, so the next line throws.
        val ext = message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        this.timestamp = message.timeMillis(ext)

        // These four have no fallback: an element without text makes the assignment to a non-null
        // String throw. On this and every later line, a missing element throws on
        // getFirstElement(...).text.
        this.uid = ext.getFirstElement("uid").text
        this.agentID = ext.getFirstElement("agent_id").text
        this.agentDomain = ext.getFirstElement("agent_domain").text
        this.login = ext.getFirstElement("login").text
        // toInt throws NumberFormatException on empty or non-numeric text, for example "a"; the
        // same holds for my_state and their_state.
        this.agentType = ext.getFirstElement("agent_type").text.toInt()
        this.name = ext.getFirstElement("name").text ?: ""
        this.surname = ext.getFirstElement("surname").text ?: ""
        this.lastName = ext.getFirstElement("lastname").text ?: ""
        this.birthday = ext.getFirstElement("birthday").text
        this.phone = ext.getFirstElement("phone").text ?: ""
        this.email = ext.getFirstElement("mail").text ?: ""
        this.post = ext.getFirstElement("post").text ?: ""
        // toBoolean yields true only for text equal to "true", ignoring case. "1" gives false, and
        // absent text gives false through the elvis.
        this.isEmailVerified = ext.getFirstElement("email_verified").text?.toBoolean() ?: false
        this.address = ext.getFirstElement("address").text ?: ""
        this.externalSipPhone = ext.getFirstElement("externalsipphone").text ?: ""
        this.counterpartID = ext.getFirstElement("company_id").text ?: ""
        this.companyShortName = ext.getFirstElement("company_short_name").text ?: ""
        this.companyFullName = ext.getFirstElement("company_full_name").text ?: ""
        this.avatarOriginal = ext.getFirstElement("avatar_original_link").text ?: ""
        this.avatarPreview = ext.getFirstElement("avatar_preview_link").text ?: ""
        this.avatarHash = ext.getFirstElement("avatar_md5").text ?: ""
        // Flags set this way are true only for exactly "1"; "true", "0" or absent text give false.
        this.businessContactHideInfo = ext.getFirstElement("business_contacts_hide_my_info").text == "1"
        this.businessContactAllowSearch = ext.getFirstElement("business_contacts_allow_search_me").text == "1"
        this.myState = ext.getFirstElement("my_state").text.toInt()
        this.theirState = ext.getFirstElement("their_state").text.toInt()
        this.hasMobileDevice = ext.getFirstElement("has_mobile_device").text == "1"
        this.lastStarted = ext.getFirstElement("last_started").text
        this.lastEnded = ext.getFirstElement("last_ended").text
        this.lastAgentVersion = ext.getFirstElement("last_agent_version").text ?: ""
        // Absent text falls back to AppType.UNKNOWN.value, but non-numeric text still throws.
        this.lastAppType = ext.getFirstElement("last_app_type").text?.toInt() ?: AppType.UNKNOWN.value
        this.lastMessageID = ext.getFirstElement("last_message_id").text ?: ""
        this.lastMessageTime = ext.getFirstElement("last_message_time").text ?: ""
        // Though declared nullable, these two become "" rather than null when the text is missing.
        // Only birthday, lastStarted and lastEnded can actually hold null.
        this.departmentID = ext.getFirstElement("department_id").text ?: ""
        this.departmentName = ext.getFirstElement("department_name").text ?: ""
    }

    companion object {
        /**
         * Uses a hyphen where the TYPE in BusinessContactHide and BusinessContactRemove uses an
         * underscore, so exact string comparisons treat them as different types.
         */
        const val TYPE = "bussines-contact"
        const val SUB_TYPE = "update"
    }
}
