/*
 * Asks for a remote file manager session to be closed, identified only by its session id; unlike
 * its siblings, its root name carries a msg_ prefix.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import org.redundent.kotlin.xml.Node

class MessageCloseRemoteFileManager(
    val rdaSessionID: String = "",
) : Message {
    override val logTag = "RdaMessageCloseRemoteFileManager"

    override var action: Int = RdaMessageType.CLOSE_REMOTE_FILE_MANAGER.value
    override var xmlRootName: String = "msg_close_remote_file_manager"

    override fun toXML(): Node {
        val xmlRoot = super.toXML()

        // The child uses the same ra_session_id name that xml reads, so output from toXML parses
        // back through the companion.
        xmlRoot.element("ra_session_id", rdaSessionID)

        return xmlRoot
    }

    companion object {
        fun xml(k: Konsumer): MessageCloseRemoteFileManager {
            return MessageCloseRemoteFileManager(
                rdaSessionID = k.childText("ra_session_id"),
            )
        }
    }
}
