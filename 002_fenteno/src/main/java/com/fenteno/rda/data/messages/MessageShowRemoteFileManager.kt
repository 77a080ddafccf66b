/*
 * Carries an RDA session id, a local directory and a remote directory. toXML appends them as child
 * elements to the node returned by the Message toXML, and the companion xml function reads them
 * back in the same order.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import org.redundent.kotlin.xml.Node

class MessageShowRemoteFileManager (
    val rdaSessionID        :   String  = "",
    val localDirectory      :   String  = "",
    val remoteDirectory     :   String  = ""
) : Message{
    override val logTag: String = "RdaMessageShowRemoteFileManager"
    override var action: Int = RdaMessageType.SHOW_REMOTE_FILE_MANAGER.value
    override var xmlRootName = "msg_show_remote_file_manager"

    override fun toXML(): Node {
        val xml = super.toXML()
        xml.element("ra_session_id", rdaSessionID)
        xml.element("local_directory", localDirectory)
        xml.element("remote_directory", remoteDirectory)

        return xml
    }

    companion object {
        fun xml(k: Konsumer): MessageShowRemoteFileManager {
            // All three values are read as plain text. An empty element gives an empty string,
            // which is also each field's default.
            val rdaSessionID = k.childText("ra_session_id")
            val localDirectory = k.childText("local_directory")
            val remoteDirectory = k.childText("remote_directory")

            return MessageShowRemoteFileManager(rdaSessionID, localDirectory, remoteDirectory)
        }
    }
}
