/*
 * Holds the directories, process id and arguments needed to start installing an update, and
 * converts them to and from JSON. Outgoing messages are encoded as UTF-8 JSON and passed with the
 * action code to the two-argument createByteMessage, while incoming JSON is decoded by parseJson
 * and copied field by field.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class MessageStartInstallUpdate : Message {
    override val logTag: String = "MessageStartInstallUpdate"
    override var action: Int = UpdaterMessageType.UPDATE_START_INSTALL_MESSAGE.value
    override var jsonRootName: String = UpdaterMessageType.UPDATE_START_INSTALL_MESSAGE.text
    val appDir: String
    val updateDir: String
    val workingDir: String
    val pid: String
    val appArgs: Array<String>

    /**
     * Malformed JSON throws from parseJson before any field is assigned.
     */
    constructor(message: String) : super() {
        val messageStartInstallUpdate = parseJson(message)
        appDir = messageStartInstallUpdate.appDir
        updateDir = messageStartInstallUpdate.updateDir
        workingDir = messageStartInstallUpdate.workingDir
        pid = messageStartInstallUpdate.pid
        appArgs = messageStartInstallUpdate.appArgs
    }

    constructor(
        appDir: String,
        updateDir: String,
        workingDir: String,
        pid: String,
        appArgs: Array<String>
    ) : super() {
        this.appDir = appDir
        this.updateDir = updateDir
        this.workingDir = workingDir
        this.pid = pid
        this.appArgs = appArgs
    }

    override fun toJSON(): String {
        // Default Json settings leave out properties still equal to their initial values, such as
        // logTag, action and jsonRootName.
        return Json.encodeToString(this)
    }

    override fun jsonToByteArray(): ByteArray {
        return toJSON().encodeToByteArray()
    }

    override fun createByteMessage(): ByteArray {
        return createByteMessage(this.action, jsonToByteArray())
    }

    companion object {

        fun parseJson(jsonString: String): MessageStartInstallUpdate {
            // Default Json settings reject unknown keys, so extra fields in the input throw.
            return Json.decodeFromString(jsonString)
        }

    }
}
