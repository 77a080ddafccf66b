/*
 * Defines a message with no fields and the DISCONNECT_ALL_SESSIONS action. The companion xml()
 * takes no reader because there is nothing to parse.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType

class MessageDisconnectAllSessions : Message {
    override val logTag: String = "RdaMessageDisconnectAllSessions"
    override var action: Int = RdaMessageType.DISCONNECT_ALL_SESSIONS.value

    override var xmlRootName: String = "disconnect_all_sessions"

    companion object{
        fun xml(
        ):MessageDisconnectAllSessions{
            return MessageDisconnectAllSessions(
            )
        }
    }
}
