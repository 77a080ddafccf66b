/*
 * Carries one session identifier in a message with the DISCONNECT_AGENT_AS_CLIENT action. It
 * writes the identifier into a ra_session_id element and reads it back from one.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import org.redundent.kotlin.xml.Node

class MessageDisconnectAgentAsClient(
    val rdaSessionID: String = ""
) : Message {
    override val logTag: String = "RdaMessageDisconnectAgentAsClient"
    override var action: Int = RdaMessageType.DISCONNECT_AGENT_AS_CLIENT.value

    override var xmlRootName: String = "disconnect_agent_as_client"

    override fun toXML(): Node {
        val xmlRoot = super.toXML()
        // The identifier is added under the root node built by Message's toXML. An empty default
        // ID still produces the element.
        xmlRoot.element("ra_session_id", rdaSessionID)
        return xmlRoot
    }

    companion object{
        fun xml(k: Konsumer):MessageDisconnectAgentAsClient{
            val rdaSessionID = k.childText("ra_session_id")
            return MessageDisconnectAgentAsClient(
                rdaSessionID
            )
        }
    }
}
