/*
 * Specialises the shared message-response mapping for conference chats: every parsed message and
 * file transfer is tagged with the conference ID given at construction, and messages also receive
 * the linked-message factory.
 */
package com.fenteno.desktop.core.data.mappers

import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceFileTransferDataModel
import com.fenteno.desktop.core.data.services.database.models.data.ConferenceMessageDataModel

class ConferenceMessageResponseMapper(
    private val conferenceID: String,
    messages: List<MessageResponseV2>,
    val linkedMessageInfoFactory: LinkedMessageInfoFactory
) :
    MessageResponseMapper<ConferenceMessageDataModel, ConferenceFileTransferDataModel>(messages),
    IMessageResponseMapper {


    /**
     * Runs the base extraction here and not from the base constructor, because createMessage and
     * createFileTransfer read conferenceID and the factory, which Kotlin assigns only after the
     * base constructor finishes.
     */
    init {
        init()
    }

    override fun createFileTransfer(fileInfoResponse: FileInfoResponse): ConferenceFileTransferDataModel =
        ConferenceFileTransferDataModel(
            conferenceId = conferenceID,
            fileResponse = fileInfoResponse
        )

    override fun createMessage(messageResponse: MessageResponseV2): ConferenceMessageDataModel =
        ConferenceMessageDataModel(
            conferenceID = conferenceID,
            response = messageResponse,
            linkedMessageInfoFactory = linkedMessageInfoFactory
        )
}
