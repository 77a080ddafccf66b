/*
 * Specialises the shared message-response mapping for one-to-one chats: every parsed message and
 * file transfer is tagged with the recipient ID, and messages also receive the linked-message
 * factory.
 */
package com.fenteno.desktop.core.data.mappers

import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.models.data.P2PFileTransferDataModel
import com.fenteno.desktop.core.data.services.database.models.data.P2PMessageDataModel

class P2PMessageResponseMapper(
    private val recipientID: String,
    messages: List<MessageResponseV2>,
    private val linkedMessageInfoFactory: LinkedMessageInfoFactory
) :
    MessageResponseMapper<P2PMessageDataModel, P2PFileTransferDataModel>(messages),
    IMessageResponseMapper {

    /**
     * Extraction starts only here, since the base constructor runs before recipientID and the
     * factory are assigned, and the creation hooks read both of them.
     */
    init {
        init()
    }

    override fun createFileTransfer(fileInfoResponse: FileInfoResponse): P2PFileTransferDataModel =
        P2PFileTransferDataModel(
            recipientID = recipientID,
            fileResponse = fileInfoResponse
        )

    override fun createMessage(messageResponse: MessageResponseV2): P2PMessageDataModel =
        P2PMessageDataModel(
            recipientID = recipientID,
            response = messageResponse,
            linkedMessageInfoFactory = linkedMessageInfoFactory
        )
}
