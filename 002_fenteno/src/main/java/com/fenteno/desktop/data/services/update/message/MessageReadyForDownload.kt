/*
 * Holds the version, mode and required flag of an updater message saying an update is ready for
 * download, and converts it to and from JSON with the default kotlinx Json. The String constructor
 * decodes an incoming message. The value constructor builds an outgoing one, and createByteMessage
 * chains toJSON and jsonToByteArray to produce its bytes.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class MessageReadyForDownload : Message {
    override val logTag: String = "MessageReadyForDownload"
    override var action: Int = UpdaterMessageType.UPDATE_READY_FOR_DOWNLOAD_MESSAGE.value
    override var jsonRootName: String = UpdaterMessageType.UPDATE_READY_FOR_DOWNLOAD_MESSAGE.text
    val version: Int
    val mode: String
    val required: Boolean

    constructor(message: String) : super() {
        // Decodes a second instance, then copies its three fields; bad JSON or a missing version,
        // mode or required key throws here.
        val messageReadyForDownload = parseJson(message)
        version = messageReadyForDownload.version
        mode = messageReadyForDownload.mode
        required = messageReadyForDownload.required
    }

    constructor(version: Int, mode: String, required: Boolean) : super() {
        this.version = version
        this.mode = mode
        this.required = required
    }

    override fun toJSON(): String {
        return Json.encodeToString(serializer(), this)
    }

    override fun jsonToByteArray(): ByteArray {
        return toJSON().encodeToByteArray()
    }

    override fun createByteMessage(): ByteArray {
        // Passes the action code and the UTF-8 JSON bytes to the two-argument createByteMessage
        // overload.
        return createByteMessage(action, jsonToByteArray())
    }

    companion object {

        fun parseJson(jsonString: String): MessageReadyForDownload {
            return Json.decodeFromString(serializer(), jsonString)
        }

    }
}
