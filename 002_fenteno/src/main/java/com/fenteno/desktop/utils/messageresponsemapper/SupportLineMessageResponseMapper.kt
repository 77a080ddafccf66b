/*
 * Converts API message responses for one support line into database models. The generic base
 * mapper receives the message list, and this subclass supplies the two factories that attach the
 * user ID and support line ID to each message and file transfer.
 */
package com.fenteno.desktop.utils.messageresponsemapper

import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineFileTransferDataModel
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel

class SupportLineMessageResponseMapper(
    private val userID: String,
    private val supportLineID: String,
    messages: List<MessageResponseV2>,
): MessageResponseMapper<SupportLineMessageDataModel, SupportLineFileTransferDataModel>(messages), IMessageResponseMapper{
    /**
     * Runs after userID and supportLineID are assigned, whereas the superclass constructor runs
     * before they are set. Any call that init makes back into createMessage or createFileTransfer
     * therefore sees both IDs.
     */
    init {
        this.init()
    }

    /**
     * The arguments go in the order user ID, then support line ID. createMessage passes them the
     * other way round.
     */
    override fun createFileTransfer(fileInfoResponse: FileInfoResponse): SupportLineFileTransferDataModel {
        return SupportLineFileTransferDataModel(userID, supportLineID, fileInfoResponse)
    }

    override fun createMessage(messageResponse: MessageResponseV2): SupportLineMessageDataModel {
        return SupportLineMessageDataModel(supportLineID, userID, messageResponse)
    }
}
