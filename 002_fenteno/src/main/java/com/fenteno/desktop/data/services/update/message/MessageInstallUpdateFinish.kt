/*
 * Represents the updater's install-finished message, which holds no data beyond its action code
 * and root name. It turns itself into JSON, encodes that as bytes, and passes those bytes with its
 * action code to the base class's two-argument createByteMessage.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class MessageInstallUpdateFinish : Message() {
    override val logTag: String = "MessageInstallUpdateFinish"
    override var action: Int = UpdaterMessageType.UPDATE_FINISH_INSTALL_MESSAGE.value
    override var jsonRootName: String = UpdaterMessageType.UPDATE_FINISH_INSTALL_MESSAGE.text

    override fun toJSON(): String {
        return Json.encodeToString(this)
    }

    override fun jsonToByteArray(): ByteArray {
        // Kotlin's encodeToByteArray gives the UTF-8 bytes of the JSON text built by toJSON.
        return toJSON().encodeToByteArray()
    }

    override fun createByteMessage(): ByteArray {
        return createByteMessage(action, jsonToByteArray())
    }
}
