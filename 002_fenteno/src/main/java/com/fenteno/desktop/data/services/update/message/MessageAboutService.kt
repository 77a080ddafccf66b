/*
 * Carries a mode string for the about-service request, converting between JSON and the byte frame
 * from Message with action 12 and root name about_service.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class MessageAboutService : Message {
    override val logTag = "MessageAboutService"
    override var action: Int = UpdaterMessageType.ABOUT_SERVICE.value
    override var jsonRootName: String = UpdaterMessageType.ABOUT_SERVICE.text
    val mode:String

    companion object {
        fun parseJson(jsonString: String): MessageAboutService {
            return Json.decodeFromString<MessageAboutService>(jsonString)
        }
    }

    /**
     * Decodes the whole JSON string but keeps only its mode; action and jsonRootName stay at their
     * defaults, and malformed JSON or unknown keys make the default Json decoder throw.
     */
    constructor(message: String) {
        mode = parseJson(message).mode
    }

    constructor(mode: String, flag:Boolean) {
        this.mode = mode
    }

    override fun toJSON(): String {
        return kotlinx.serialization.json.Json.encodeToString(this)
    }


    override fun jsonToByteArray(): ByteArray {
        return toJSON().encodeToByteArray()
    }

    override fun createByteMessage(): ByteArray {
        return createByteMessage(action, jsonToByteArray())
    }
}
