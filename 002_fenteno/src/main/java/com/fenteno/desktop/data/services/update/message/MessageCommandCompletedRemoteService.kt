/*
 * Builds this message's byte form: it serializes itself to JSON, encodes that as UTF-8 bytes, and
 * passes them with its action code to the base class's two-argument createByteMessage.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class MessageCommandCompletedRemoteService : Message()  {

    override val logTag:String = "MessageCommandCompletedRemoteService"
    /**
     * Action code and root name come from the same enum entry, so they stay paired.
     */
    override var action: Int = UpdaterMessageType.REMOTE_COMMAND_COMPLETED_SERVICE_MESSAGE.value
    override var jsonRootName: String = UpdaterMessageType.REMOTE_COMMAND_COMPLETED_SERVICE_MESSAGE.text

    override fun toJSON(): String = Json.encodeToString(serializer(), this)
    override fun jsonToByteArray(): ByteArray = toJSON().encodeToByteArray()

    override fun createByteMessage(): ByteArray {
        // The two-argument overload is inherited, so this does not recurse into itself.
        return this.createByteMessage(action, jsonToByteArray())
    }
}
