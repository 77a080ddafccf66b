/*
 * Holds the four directory paths of an update-check request and converts it between JSON text and
 * a byte message. One constructor rebuilds an instance from JSON by decoding a temporary copy
 * through parseJson and copying its paths, and the other takes the paths directly. To send it,
 * createByteMessage calls jsonToByteArray, which calls toJSON, and the encoded object goes out
 * together with the UPDATE_CHECK action code.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class MessageCheckUpdate : Message {
    override val logTag: String = "MessageCheckUpdate"

    override var action: Int = UpdaterMessageType.UPDATE_CHECK.value
    override var jsonRootName: String = UpdaterMessageType.UPDATE_CHECK.text

    val appDir: String
    val localDirPath: String
    val updateDir: String
    val workingDir: String

    constructor(message: String) : super() {
        // Decoding uses the default Json settings, so malformed text, unknown keys or a missing
        // path throw here and no half-filled instance is built.
        val source = parseJson(message)
        appDir = source.appDir
        localDirPath = source.localDirPath
        updateDir = source.updateDir
        workingDir = source.workingDir
    }

    constructor(
        appDir: String,
        localDirPath: String,
        updateDir: String,
        workingDir: String
    ) : super() {
        this.appDir = appDir
        this.localDirPath = localDirPath
        this.updateDir = updateDir
        this.workingDir = workingDir
    }

    override fun toJSON(): String {
        return Json.encodeToString(this)
    }

    override fun jsonToByteArray(): ByteArray {
        // encodeToByteArray writes the JSON text as UTF-8 bytes.
        return toJSON().encodeToByteArray()
    }

    override fun createByteMessage(): ByteArray {
        return createByteMessage(action, jsonToByteArray())
    }

    companion object {

        fun parseJson (jsonString: String): MessageCheckUpdate {
            return Json.decodeFromString(jsonString)
        }

    }


}
