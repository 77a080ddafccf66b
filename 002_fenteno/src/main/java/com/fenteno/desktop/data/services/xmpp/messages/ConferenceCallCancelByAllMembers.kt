/*
 * Models a conference call cancelled by all members. It has the same fields and parsing as the
 * single-cancel message but uses the subtype bad_call_canceled_by_members. One constructor reads
 * uid, agent_id and conference_id from the fenteno extension, and the other takes every field from
 * the caller. toXML writes them in the order uid, conference_id, call_id, agent_id.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceCallCancelByAllMembers : FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    companion object {
        const val TYPE = "conference"
        const val SUB_TYPE = "bad_call_canceled_by_members"
    }
    val uid: String
    val agentId: String
    val conferenceId: String
    val callId: String

    constructor(message: Message) {
        val subElems = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(subElems)
        // A missing child makes getFirstElement return null, and the .text access then throws.
        uid = subElems.getFirstElement("uid").text
        agentId = subElems.getFirstElement("agent_id").text
        conferenceId = subElems.getFirstElement("conference_id").text
        // Incoming call ids are discarded, so toXML on a parsed instance emits an empty call_id
        // element.
        callId = ""
    }

    constructor(messageId: String, agentId: String, conferenceId: String, callId: String) {
        // Overrides the initializer with a fresh reading of the clock, and the uid comes from
        // messageId rather than a generated UUID.
        timestamp = System.currentTimeMillis()
        this.uid = messageId
        this.agentId = agentId
        this.conferenceId = conferenceId
        this.callId = callId
    }

    override fun toXML(): CharSequence  {
        val outString = XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("conference_id", conferenceId)
            .element("call_id", callId)
            .element("agent_id", agentId)
            .closeElement(this)
        return outString.toString()
    }

    fun generateMessageTextBody(): String {
        val outString = XmlStringBuilder(this).rightAngleBracket()
            .element("name", agentId)
            .closeElement(this)
        return outString.toString()
    }

}
