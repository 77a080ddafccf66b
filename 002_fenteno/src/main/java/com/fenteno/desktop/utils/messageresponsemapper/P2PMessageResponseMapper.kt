/*
 * Maps server message responses for one peer-to-peer chat. The base mapper tags every message and
 * file-transfer model with the recipient id.
 */
package com.fenteno.desktop.utils.messageresponsemapper

import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.database.models.data.P2PFileTransferDataModel
import com.fenteno.desktop.data.services.database.models.data.P2PMessageDataModel

class P2PMessageResponseMapper(
    private val recipientID: String,
    messages: List<MessageResponseV2>
) : MessageResponseMapper<P2PMessageDataModel, P2PFileTransferDataModel>(messages),
    IMessageResponseMapper {

    /**
     * Collection runs here so that recipientID is already assigned when the base loop calls the
     * factories below.
     */
    init {
        init()
    }

    override fun createFileTransfer(fileInfoResponse: FileInfoResponse): P2PFileTransferDataModel {
        return P2PFileTransferDataModel(recipientID, fileInfoResponse)
    }

    override fun createMessage(messageResponse: MessageResponseV2): P2PMessageDataModel {
        return P2PMessageDataModel(recipientID, messageResponse)
    }
}
