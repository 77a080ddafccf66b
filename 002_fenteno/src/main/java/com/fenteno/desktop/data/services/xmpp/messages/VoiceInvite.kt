/*
 * Represents a voice call invite as a custom XMPP extension, with type "voice" and subtype
 * "invite". The Message constructor parses call, service, user and reroute ids from the "fenteno"
 * extension. It also records the sender's localpart and resource. The four-argument constructor
 * builds an invite for sending. toXML serializes only the four ids, never the sender fields.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceInvite : FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    /**
     * callId and rerouteAgent are null when a received message omits them. userId is typed
     * nullable, but parsing takes it by index.
     */
    val callId: String?
    val supportLineId: String
    val userId: String?
    var from: String
    val rerouteAgent: String?
    val xmppResource: String

    constructor(message: Message) {
        val extension =
            (message.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
        timestamp = message.timeMillis(extension)
        callId = extension.getFirstElement("call_id")?.text
        // Indexing [0] throws when there is no service_id element. The service_id element maps to
        // supportLineId in both parsing and toXML.
        supportLineId =
            (extension.getElements("service_id")[0] as StandardExtensionElement).text
        rerouteAgent = extension.getFirstElement("reroute_agent")?.text
        userId = (extension.getElements("user_id")[0] as StandardExtensionElement).text
        // Holds the localpart of the sender's JID. localpartOrThrow throws if the JID has none.
        from = message.from.localpartOrThrow.toString()
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    constructor(
        callID: String,
        supportLineId: String,
        userId: String,
        rerouteAgent: String
    ) {
        this.callId = callID
        this.supportLineId = supportLineId
        this.userId = userId
        this.rerouteAgent = rerouteAgent
        // Only the Message constructor fills from and xmppResource. A locally built invite leaves
        // both empty.
        from = ""
        xmppResource = ""
    }

    override fun toXML(): CharSequence {
        val xml = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("call_id", callId)
            .element("service_id", supportLineId)
            .element("user_id", userId)
            .element("reroute_agent", rerouteAgent)
            .closeElement(this)
        return xml.toString()
    }

    companion object {
        const val TYPE = "voice"
        const val SUB_TYPE = "invite"
    }
}
