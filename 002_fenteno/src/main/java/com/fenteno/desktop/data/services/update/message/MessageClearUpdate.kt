/*
 * Follows the same pattern as the update-check message, but for an UPDATE_CLEAR request that
 * carries only the application and update directories. Parsing, encoding and framing run in the
 * same order: createByteMessage passes the action code and the UTF-8 bytes of toJSON to the
 * inherited two-argument createByteMessage.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class MessageClearUpdate : Message {
    override val logTag: String = "MessageClearUpdate"

    override var action: Int = UpdaterMessageType.UPDATE_CLEAR.value
    override var jsonRootName: String = UpdaterMessageType.UPDATE_CLEAR.text

    val appDir: String
    val updateDir: String

    constructor(message: String) : super() {
        // The parsed copy only supplies the two paths, and JSON that lacks either field makes
        // decodeFromString throw, so construction fails.
        val source = parseJson(message)
        appDir = source.appDir
        updateDir = source.updateDir
    }

    constructor(
        appDir: String,
        updateDir: String
    ) : super() {
        this.appDir = appDir
        this.updateDir = updateDir
    }

    override fun toJSON(): String {
        return Json.encodeToString(this)
    }

    override fun jsonToByteArray(): ByteArray {
        return toJSON().encodeToByteArray()
    }

    override fun createByteMessage(): ByteArray {
        return createByteMessage(action, jsonToByteArray())
    }

    companion object {

        fun parseJson (jsonString: String): MessageClearUpdate {
            return Json.decodeFromString(jsonString)
        }

    }


}
