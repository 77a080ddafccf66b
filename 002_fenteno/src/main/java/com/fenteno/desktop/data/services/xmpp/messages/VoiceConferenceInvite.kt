/*
 * Models a voice conference_invite payload in a fenteno extension, built from call, conference and
 * resource values for sending or parsed from a received message. The two directions take the
 * resource from different places. toXML writes it as an agent_resource child. The parsing
 * constructor skips that child and takes the resource, plus the sender's localpart, from the
 * message's from address.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceConferenceInvite : FentenoXmppExt {

    companion object {
        const val TYPE: String = "voice"
        const val SUB_TYPE: String = "conference_invite"
    }

    override var timestamp: Long
    val callId: String
    val conferenceId: String
    val xmppResource: String

    // Localpart of the sender's JID; empty for locally created invites
    val from: String

    constructor(callId: String, conferenceId: String, xmppResource: String) {
        // Local invites are stamped with the current time in milliseconds; from stays empty.
        this.timestamp = System.currentTimeMillis()
        this.callId = callId
        this.conferenceId = conferenceId
        this.xmppResource = xmppResource
        from = ""
    }

    /**
     * Throws if the fenteno extension, call_id or conference_id is absent.
     */
    constructor(message: Message) {
        // This is an interim value; it is overwritten below by the time carried in the message.
        this.timestamp = System.currentTimeMillis()

        val element = message.getExtension(
            "fenteno",
            "jabber:client"
        ) as StandardExtensionElement

        this.timestamp = message.timeMillis(element)
        this.callId = element.getFirstElement("call_id").text
        this.conferenceId = element.getFirstElement("conference_id").text
        // Splits the sender's full JID: for "user@domain/res" the resource is "res" and the
        // localpart read next is "user".
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
        from = XmppStringUtils.parseLocalpart(message.from.toString())
    }

    /**
     * conference_id is written before call_id. The from field is never serialized, so a receiver
     * recovers it only from the message's sender address.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", this.timestamp.toString())
            .rightAngleBracket()
            .element("conference_id", this.conferenceId)
            .element("call_id", this.callId)
            .element("agent_resource", this.xmppResource)
            .closeElement(this)
            .toString()
    }
}
