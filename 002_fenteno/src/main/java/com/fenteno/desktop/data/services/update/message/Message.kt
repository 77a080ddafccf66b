/*
 * Base for updater messages that encode to JSON and then to a length-prefixed binary frame.
 */
package com.fenteno.desktop.data.services.update.message

import kotlinx.serialization.Serializable

@Serializable
abstract class Message {
    abstract var action: Int
    abstract var jsonRootName: String
    abstract fun toJSON(): String

    abstract fun jsonToByteArray(): ByteArray
    abstract fun createByteMessage(): ByteArray
    abstract val logTag:String

    /**
     * Frames little-endian: an 8-byte length of the rest, a 4-byte code, an 8-byte JSON length,
     * then the JSON; code 12 with 10 JSON bytes gives 22, 12, 10, then the JSON, 30 bytes in all.
     */
    fun createByteMessage(code: Int, messageJSON: ByteArray): ByteArray {
        val codeBuf = ByteArray(4) { i -> (code shr (8 * i) and 0xFF).toByte() }
        val sizeMessageBuf = ByteArray(8) { i -> (messageJSON.size.toLong() shr (8 * i) and 0xFF).toByte() }
        val messageJSONWithCode = codeBuf + sizeMessageBuf + messageJSON
        val sizeMessageJSONWithCodeBuf = ByteArray(8) { i -> (messageJSONWithCode.size.toLong() shr (8 * i) and 0xFF).toByte() }
        return sizeMessageJSONWithCodeBuf + messageJSONWithCode
    }
}
