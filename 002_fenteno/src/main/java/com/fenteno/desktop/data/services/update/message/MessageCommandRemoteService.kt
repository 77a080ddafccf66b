/*
 * Holds a command for a remote service: a project directory, a local directory and an operation,
 * all carried as JSON through kotlinx.serialization. An instance is built either from its three
 * values or by decoding a JSON string. It is sent by encoding that JSON as UTF-8 bytes and passing
 * them, with the action code, to the two-argument createByteMessage.
 */
package com.fenteno.desktop.data.services.update.message

import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class MessageCommandRemoteService: Message {
    override val logTag = "MessageInstallRemoteService"

    override var action = UpdaterMessageType.REMOTE_COMMAND_SERVICE_MESSAGE.value
    override var jsonRootName = UpdaterMessageType.REMOTE_COMMAND_SERVICE_MESSAGE.text

    companion object Companion  {
        @Serializable
        enum class OperationWithService(val value: Int) {
            INSTALL(0x00),
            UNINSTALL(0x01),
            UPDATE(0x02),
            RESTART(0x03);

            companion object {
                /**
                 * Looks up the entry whose code matches, for example 2 gives UPDATE; a code with
                 * no entry, such as 4, throws NullPointerException.
                 */
                fun getInstanceByValue(value: Int) = OperationWithService.entries.firstOrNull { it.value == value }!!
            }
        }

        fun parseJson(jsonString: String) = Json.decodeFromString<MessageCommandRemoteService>(jsonString)
    }

    val projDir: String
    val localDir: String
    val operation: OperationWithService

    /**
     * Decodes a full instance from the JSON and copies its three fields into this one.
     */
    constructor(message: String) : super() {
        val source = parseJson(message)
        projDir = source.projDir
        localDir = source.localDir
        operation = source.operation
    }

    constructor(projDir: String, localDir: String, operationWithService: OperationWithService) : super() {
        this.projDir = projDir
        this.localDir = localDir
        this.operation = operationWithService
    }

    override fun toJSON() = Json.encodeToString(this)

    override fun jsonToByteArray(): ByteArray = toJSON().encodeToByteArray()
    override fun createByteMessage() = createByteMessage(action, jsonToByteArray())
}
