/*
 * Carries a conference avatar change, parsed from an incoming Message or created locally from
 * uploaded links. Required fields are read by index from the fenteno extension. The two avatar
 * links are optional and may stay null. toXML serialises every field with type conference and
 * subtype set_avatar. generateMessageTextBody emits only the agent name.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceAvatarChange : FentenoXmppExt {
    val uid: String
    val agentID: String
    val conferenceID: String
    val avatarURL: String
    /**
     * Null when the incoming extension has no avatar_original_link child, and avatarPreview
     * follows the same rule for avatar_preview_link.
     */
    val avatarOriginal: String?
    val avatarPreview: String?
    override var timestamp: Long = 0L

    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "set_avatar"
    }

    constructor(message: Message) {
        val mainElement = message.getExtension(elementName, namespace) as StandardExtensionElement
        uid = (mainElement.getElements("uid")[0] as StandardExtensionElement).text
        agentID = (mainElement.getElements("agent_id")[0] as StandardExtensionElement).text
        conferenceID = (mainElement.getElements("conference_id")[0] as StandardExtensionElement).text
        // Unlike the links, avatar_url is required, and a missing element makes the indexing
        // throw.
        avatarURL = (mainElement.getElements("avatar_url")[0] as StandardExtensionElement).text
        // getFirstElement returns null when no child matches, and the safe call keeps that null
        // instead of failing.
        avatarOriginal = mainElement.getFirstElement("avatar_original_link")?.text
        avatarPreview = mainElement.getFirstElement("avatar_preview_link")?.text
        timestamp = message.timeMillis(mainElement)
    }

    /**
     * timestamp stays 0 here, and uid is a new random UUID on each call.
     */
    constructor(currentUserID: String, conferenceID: String, avatarOriginal: String, avatarPreview: String) {
        this.uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.conferenceID = conferenceID
        // avatar_url carries the preview link, so locally built messages hold the same value in
        // avatar_url and avatar_preview_link.
        this.avatarURL = avatarPreview
        this.avatarOriginal = avatarOriginal
        this.avatarPreview = avatarPreview
    }

    override fun toXML(): CharSequence {
        val outString = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("conference_id", conferenceID)
            .element("avatar_url", avatarURL)
            .element("avatar_original_link", avatarOriginal)
            .element("avatar_preview_link", avatarPreview)
            .closeElement(this)
        return outString.toString()
    }

    fun generateMessageTextBody(): String {
        val outString = XmlStringBuilder(this).rightAngleBracket()
            .element("name", agentID)
            .closeElement(this)
        return outString.toString()
    }

    override fun getNamespace(): String =
        "jabber:client"
    override fun getElementName(): String =
        "fenteno"
}
