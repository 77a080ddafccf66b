/*
 * Models a session-appointment notification. The message constructor reads the required children
 * and the bevent attribute from the fenteno extension, while the ID constructor builds an outgoing
 * appointment initiated by a specialist. toXML writes only uid, agent_id, user_id and service_id
 * plus the type, subtype, timestamp and bevent attributes, so initialized, treatment_id and
 * show_in_chat never leave the object. generateMessageTextBody builds a separate name fragment
 * under the same element name and namespace.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

/**
 * назначение сеанса
 * @param currentUserID user id для клиента, agent id для специалиста
 * @param clientAgentID agent id для клиента, user id для специалиста
 */
class NssAppointed : FentenoXmppExt {
    override var timestamp: Long = 0
    val uid: String
    val showInChat: Boolean
    val initialized: DateTime?
    val treatmentID: String
    val agentID: String
    val userID: String
    val supportLineID: String
    val initiator: Initiator

    constructor(message: Message) {
        val container = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Each getElements(...)[0] throws if that child is absent, so every child read this way is
        // required.
        this.uid = (container.getElements("uid")[0] as StandardExtensionElement).text
        // Optional: a missing child or null text falls back to true; "true" in any letter case
        // gives true, any other text gives false.
        this.showInChat = try {
            (container.getElements("show_in_chat")[0] as StandardExtensionElement).text?.toBoolean() ?: true
        } catch (e : Exception) {
            true
        }
        this.initialized = (container.getElements("initialized")[0] as StandardExtensionElement).text.toDateTime(pattern = "yyyy-MM-dd HH:mm:ss")
        this.treatmentID = (container.getElements("treatment_id")[0] as StandardExtensionElement).text
        this.agentID = (container.getElements("agent_id")[0] as StandardExtensionElement).text
        this.userID = (container.getElements("user_id")[0] as StandardExtensionElement).text
        this.supportLineID = (container.getElements("service_id")[0] as StandardExtensionElement).text
        this.timestamp = message.timeMillis(container)
        val bevent = container.getAttributeValue("bevent")
        // A missing bevent attribute fails the non-null assertion; an unknown value makes
        // getInstanceByValue throw.
        this.initiator = Initiator.getInstanceByValue(bevent!!)
    }


    constructor(
        currentUserID: String,
        clientAgentID: String,
        supportLineID: String
    ) {
        this.uid = UUID.randomUUID().toString()
        // currentUserID is stored as agentID and clientAgentID as userID, and they are serialized
        // as agent_id and user_id.
        this.agentID = currentUserID
        this.userID = clientAgentID
        this.supportLineID = supportLineID
        this.showInChat = true
        this.initialized = null
        this.treatmentID = ""
        this.initiator = Initiator.SPECIALIST
        this.timestamp = System.currentTimeMillis() / 1000
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .attribute("bevent", initiator.value)
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .closeElement(this)
            .toString()
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", if (agentID != "00000000-0000-0000-0000-000000000000") agentID else userID)
            .closeElement(this)
            .toString()
    }

    /**
     * Same pair the message constructor looks up, so XmlStringBuilder(this) opens and
     * closeElement(this) closes a fenteno element in jabber:client.
     */
    override fun getElementName(): String =
        "fenteno"
    override fun getNamespace(): String =
        "jabber:client"

    enum class Initiator(val value: String) {
        SPECIALIST("chat"),
        CLIENT_USER("chat_user"),
        CALL("call");

        companion object {
            /**
             * Matches the wire value exactly, e.g. "chat_user" gives CLIENT_USER; unmatched values
             * throw IllegalArgumentException.
             */
            fun getInstanceByValue(value: String): Initiator {
                return values().firstOrNull { it.value == value }
                    ?: throw IllegalArgumentException("Unexpected bevent: $value")
            }
        }
    }

    companion object {
        const val TYPE = "nss"
        const val SUB_TYPE = "appointed"
    }
}
