/*
 * Carries an update-progress report made of a text line, the current attempt and the total try
 * count. It can be built from JSON or from plain values. It goes out through the chain toJSON,
 * then UTF-8 bytes, then the base class's createByteMessage with its action code.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class MessageProcessUpdate : Message {
    override val logTag: String = "MessageProcessUpdate"
    override var action: Int = UpdaterMessageType.UPDATE_PROCESS_MESSAGE.value
    override var jsonRootName: String = UpdaterMessageType.UPDATE_PROCESS_MESSAGE.text
    val line: String
    /**
     * currentAttempt and tryCount are stored as given; nothing checks that one stays within the
     * other.
     */
    val currentAttempt: Int
    val tryCount: Int

    // Builds the message from its JSON representation.
    constructor(message: String) : super() {
        // A whole temporary instance is decoded first and its three fields copied, so bad JSON
        // makes the decoder throw before any field here is set.
        val messageProcessUpdate = parseJson(message)
        line = messageProcessUpdate.line
        currentAttempt = messageProcessUpdate.currentAttempt
        tryCount = messageProcessUpdate.tryCount
    }

    constructor(line: String, currentAttempt: Int, tryCount: Int) : super() {
        this.line = line
        this.currentAttempt = currentAttempt
        this.tryCount = tryCount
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
        fun parseJson(jsonString: String): MessageProcessUpdate {
            return Json.decodeFromString<MessageProcessUpdate>(jsonString)
        }
    }
}
