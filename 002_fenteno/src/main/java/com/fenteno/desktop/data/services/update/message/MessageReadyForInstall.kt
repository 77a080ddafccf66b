/*
 * Holds the version, mode and required flag of an updater message saying a downloaded update is
 * ready to install, and converts it to and from JSON with the default kotlinx Json. The String
 * constructor parses a received message. The value constructor builds an outgoing one, which
 * createByteMessage turns into bytes through toJSON and jsonToByteArray.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class MessageReadyForInstall : Message {
    override val logTag: String = "MessageReadyForInstall"
    override var action: Int = UpdaterMessageType.UPDATE_READY_FOR_INSTALL_MESSAGE.value
    override var jsonRootName: String = UpdaterMessageType.UPDATE_READY_FOR_INSTALL_MESSAGE.text
    val version: Int
    val mode: String
    val required: Boolean

    constructor(message: String) : super() {
        // The JSON is decoded into a throwaway instance whose fields are copied; decoding throws
        // when any of the three keys is absent.
        val messageReadyForInstall = parseJson(message)
        version = messageReadyForInstall.version
        mode = messageReadyForInstall.mode
        required = messageReadyForInstall.required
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
        // Hands the install action code and the UTF-8 JSON bytes to the two-argument
        // createByteMessage overload.
        return createByteMessage(action, jsonToByteArray())
    }

    companion object {

        fun parseJson(jsonString: String): MessageReadyForInstall {
            return Json.decodeFromString(serializer(), jsonString)
        }

    }
}
