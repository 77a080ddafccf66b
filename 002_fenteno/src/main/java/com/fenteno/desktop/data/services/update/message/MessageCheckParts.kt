/*
 * Carries the four directory paths of a parts-update request as a serializable updater message,
 * built either from a JSON string or from explicit paths. Output runs from toJSON through UTF-8
 * bytes into createByteMessage, which pairs them with the UPDATE_PARTS action code.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * MessageCheckParts
 *
 * @property appDir String
 * @property localDirPath String
 * @property updateDir String
 * @property workingDir String
 */
@Serializable
class MessageCheckParts : Message {
    override val logTag: String = "MessageCheckParts"
    /**
     * action and jsonRootName come from the same enum entry, so the numeric code and root name
     * stay matched.
     */
    override var action: Int = UpdaterMessageType.UPDATE_PARTS.value
    override var jsonRootName: String = UpdaterMessageType.UPDATE_PARTS.text
    val appDir: String
    val localDirPath: String
    val updateDir: String
    val workingDir: String

    companion object {
        fun parseJson(jsonString: String): MessageCheckParts {
            return Json.decodeFromString(jsonString)
        }
    }
    /**
     * Позволяет создавать объект из JSON-строки
     */
    constructor(message: String) : super() {
        // Decodes a whole temporary instance and copies only the four paths; the other properties
        // keep their initializers.
        val parsed = parseJson(message)
        appDir = parsed.appDir
        localDirPath = parsed.localDirPath
        updateDir = parsed.updateDir
        workingDir = parsed.workingDir
    }

    constructor(appDir: String, localDirPath: String, updateDir: String, workingDir: String) : super() {
        this.appDir = appDir
        this.localDirPath = localDirPath
        this.updateDir = updateDir
        this.workingDir = workingDir
    }

    override fun toJSON(): String {
        return Json.encodeToString(this)
    }

    override fun jsonToByteArray(): ByteArray {
        // encodeToByteArray writes the JSON text as UTF-8.
        return toJSON().encodeToByteArray()
    }

    override fun createByteMessage(): ByteArray {
        // Sends the current action value together with this message's JSON bytes.
        return createByteMessage(action, jsonToByteArray())
    }
}
