/*
 * Describes a request to unregister an agent as host for one RDA session. toXML writes the session
 * ID into the Message node, and the companion xml rebuilds the message from that element.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import org.redundent.kotlin.xml.Node

class MessageUnregisterAgentAsHost(
        val rdaSessionID: String = "",
) : Message {
    override val logTag: String = "RdaMessageUnregisterAgentAsHost"
    override var action: Int = RdaMessageType.UNREGISTER_AGENT_AS_HOST.value
    override var xmlRootName: String = "unregister_agent_as_host"

    override fun toXML(): Node {
        return super.toXML().apply {
            // The element name ra_session_id must match the one read in xml, or a serialised
            // message will not parse back.
            element("ra_session_id", rdaSessionID)
        }
    }

    companion object {
        fun xml(k: Konsumer): MessageUnregisterAgentAsHost {
            val rdaSessionID: String = k.childText("ra_session_id")
            return MessageUnregisterAgentAsHost(rdaSessionID)
        }
    }
}
