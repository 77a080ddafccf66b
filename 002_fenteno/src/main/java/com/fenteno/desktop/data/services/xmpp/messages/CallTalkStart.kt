/*
 * Outgoing-only "goodcall"/"talkstart" event, built from an agent, user and support-line ID and
 * serialized by toXML; no constructor reads a Message.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.util.XmlStringBuilder

class CallTalkStart : FentenoXmppExt {
    companion object {
        const val TYPE = "goodcall"
        const val SUB_TYPE = "talkstart"
    }

    val agentId: String
    val userId: String
    val supportLineId: String

    /**
     * Stamped in milliseconds when the object is created and written unchanged as the timestamp
     * attribute.
     */
    override var timestamp: Long = System.currentTimeMillis()

    constructor(agentId: String, userId: String, supportLineId: String): super() {
        this.agentId = agentId
        this.userId = userId
        this.supportLineId = supportLineId
    }

    /**
     * The child order is agent_id, service_id, user_id, which differs from the constructor's
     * parameter order.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", TYPE)
            .attribute("subtype", SUB_TYPE)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("agent_id", agentId)
            .element("service_id", supportLineId)
            .element("user_id", userId)
            .closeElement(this)
            .toString()
    }
}
