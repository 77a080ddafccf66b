/*
 * Reads an nss info notice from the fenteno extension of an incoming message into read-only
 * fields. These hold identifiers for the treatment, agent, user and service, the start time and a
 * timestamp. The only constructor takes a received message, and all parsing happens in init.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.joda.time.DateTime

class NssInfo constructor(message: Message) : FentenoXmppExt {

    companion object {
        const val TYPE = "nss"
        const val SUB_TYPE = "info"
    }

    override fun getNamespace(): String = "jabber:client"
    override fun getElementName(): String = "fenteno"

    override var timestamp: Long
    val uid: String
    val initialized: DateTime?
    val treatmentID: String
    val agentID: String
    val userID: String
    val supportLineID: String


    init {
        // elementName and namespace resolve to the overrides above, so this looks up the same
        // fenteno element in jabber:client as the other message classes. Each getElements lookup
        // below throws if its child is absent.
        val extensionElement = message.getExtension(elementName, namespace) as StandardExtensionElement

        uid = (extensionElement.getElements("uid")[0] as StandardExtensionElement).text
        initialized = (extensionElement.getElements("initialized")[0] as StandardExtensionElement).text.toDateTime("yyyy-MM-dd HH:mm:ss")
        treatmentID = (extensionElement.getElements("treatment_id")[0] as StandardExtensionElement).text
        agentID = (extensionElement.getElements("agent_id")[0] as StandardExtensionElement).text
        userID = (extensionElement.getElements("user_id")[0] as StandardExtensionElement).text
        supportLineID = (extensionElement.getElements("service_id")[0] as StandardExtensionElement).text

        timestamp = message.timeMillis(extensionElement)
    }

    override fun toXML(): CharSequence {
        throw IllegalArgumentException("Shouldn't be called")
    }
}
