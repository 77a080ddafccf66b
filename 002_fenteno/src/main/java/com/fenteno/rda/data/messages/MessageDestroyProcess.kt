/*
 * Defines a message with no fields and the DESTROY_PROCESS action; its companion factory just
 * returns a new instance.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType

class MessageDestroyProcess : Message {
    override val logTag: String = "RdaMessageDestroyProcess"
    override var action: Int = RdaMessageType.DESTROY_PROCESS.value

    override var xmlRootName: String = "disconnect_all_sessions"

    companion object{
        fun xml(
        ):MessageDestroyProcess{
            return MessageDestroyProcess(
            )
        }
    }
}
