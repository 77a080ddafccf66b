/*
 * Carries an updater command with an application directory, an update directory and a process id,
 * built either from those strings or from JSON text. It encodes itself with kotlinx JSON, turns
 * that text into UTF-8 bytes, and hands them with its action code to the inherited two-argument
 * createByteMessage.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class MessageStartDownloadUpdate: Message {
    override val logTag: String = "MessageStartDownloadUpdate"
    override var action: Int = UpdaterMessageType.UPDATE_START_DOWNLOAD_MESSAGE.value
    override var jsonRootName: String = UpdaterMessageType.UPDATE_START_DOWNLOAD_MESSAGE.text

    val appDir: String
    val updateDir: String
    val pid: String

    /**
     * Decodes the text into a temporary instance and copies its three fields; malformed JSON
     * throws from decodeFromString.
     */
    constructor(message: String) : super() {
        val messageStartDownloadUpdate = parseJson(message)
        this.appDir = messageStartDownloadUpdate.appDir
        this.updateDir = messageStartDownloadUpdate.updateDir
        this.pid = messageStartDownloadUpdate.pid
    }

    constructor(appDir: String, updateDir: String, pid: String) : super() {
        this.appDir = appDir
        this.updateDir = updateDir
        this.pid = pid
    }

    override fun toJSON(): String {
        return Json.encodeToString(this)
    }

    override fun jsonToByteArray(): ByteArray {
        return toJSON().encodeToByteArray()
    }

    /**
     * Passes this message's action code with its JSON bytes to the overload.
     */
    override fun createByteMessage(): ByteArray {
        return createByteMessage(this.action, jsonToByteArray())
    }
    companion object {
        fun parseJson(jsonString: String): MessageStartDownloadUpdate {
            return Json.decodeFromString<MessageStartDownloadUpdate>(jsonString)
        }

    }

}
