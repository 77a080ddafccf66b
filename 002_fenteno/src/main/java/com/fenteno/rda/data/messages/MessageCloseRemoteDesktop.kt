/*
 * Asks for a remote desktop session to be closed, sending only its session id under a
 * close_remote_desktop root.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import org.redundent.kotlin.xml.Node

class MessageCloseRemoteDesktop(
    val rdaSessionID: String = ""
) : Message {
    override val logTag = "RdaMessageCloseRemoteDesktop"

    override var action: Int = RdaMessageType.CLOSE_REMOTE_DESKTOP.value
    override var xmlRootName: String = "close_remote_desktop"

    override fun toXML(): Node {
        val xmlRoot = super.toXML()

        // With the default empty rdaSessionID, the element is still written, with empty content.
        xmlRoot.element("ra_session_id", rdaSessionID)

        return xmlRoot
    }

    companion object {
        fun xml(k: Konsumer): MessageCloseRemoteDesktop {
            return MessageCloseRemoteDesktop(
                rdaSessionID = k.childText("ra_session_id")
            )
        }
    }
}
