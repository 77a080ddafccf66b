/*
 * Signals that no update is available: it adds no fields of its own beyond the overridden log tag,
 * action code and root name, and its bytes are its JSON text encoded and passed with the
 * UPDATE_MISSING action code to createByteMessage.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class MessageUpdateMissing : Message() {
    override val logTag = "MessageUpdateMissing"
    override var action: Int = UpdaterMessageType.UPDATE_MISSING.value
    override var jsonRootName: String = UpdaterMessageType.UPDATE_MISSING.text

    override fun toJSON(): String {
        return Json.encodeToString(MessageUpdateMissing.serializer(), this)
    }
    override fun jsonToByteArray(): ByteArray {
        return toJSON().encodeToByteArray()
    }
    override fun createByteMessage(): ByteArray {
        return createByteMessage(action, jsonToByteArray())
    }
}
