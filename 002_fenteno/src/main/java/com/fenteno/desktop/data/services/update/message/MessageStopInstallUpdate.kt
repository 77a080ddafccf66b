/*
 * Carries a stop-install update request made of app, update and working directory paths plus a
 * process id, built either from its JSON text or from the four values. Its bytes are the JSON text
 * encoded to bytes, passed with the action code to the shared createByteMessage(action, bytes)
 * overload.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class MessageStopInstallUpdate : Message {
    override val logTag = "MessageStopInstallUpdate"
    override var action: Int = UpdaterMessageType.UPDATE_STOP_INSTALL_MESSAGE.value
    override var jsonRootName: String = UpdaterMessageType.UPDATE_STOP_INSTALL_MESSAGE.text

    val appDir: String
    val updateDir: String
    val workingDir: String
    val pid: String

    // Builds the message from its JSON form
    constructor(message: String) {
        // Decodes a whole temporary instance and copies its four fields, since a secondary
        // constructor cannot assign this from another object.
        val parsed = parseJson(message)
        appDir = parsed.appDir
        updateDir = parsed.updateDir
        workingDir = parsed.workingDir
        pid = parsed.pid
    }
    constructor(appDir: String, updateDir: String, workingDir: String, pid: String) {
        this.appDir = appDir
        this.updateDir = updateDir
        this.workingDir = workingDir
        this.pid = pid
    }

    companion object {
        fun parseJson(jsonString: String): MessageStopInstallUpdate {
            // Throws a serialization exception on malformed JSON or when any of the four fields is
            // absent, because none of them has a default.
            return Json.decodeFromString<MessageStopInstallUpdate>(MessageStopInstallUpdate.serializer(), jsonString)
        }
    }

    override fun toJSON(): String {
        return Json.encodeToString(MessageStopInstallUpdate.serializer(), this)
    }
    override fun jsonToByteArray(): ByteArray {
        return toJSON().encodeToByteArray()
    }
    override fun createByteMessage(): ByteArray {
        return createByteMessage(action, jsonToByteArray())
    }
}
