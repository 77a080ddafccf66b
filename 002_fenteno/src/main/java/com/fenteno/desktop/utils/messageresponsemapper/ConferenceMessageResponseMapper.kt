/*
 * Maps a batch of server message responses for one conference. It builds the message and
 * file-transfer models, each tied to that conference id, and sends them through the shared base
 * mapper.
 */
package com.fenteno.desktop.utils.messageresponsemapper

import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.database.models.data.ConferenceFileTransferDataModel
import com.fenteno.desktop.data.services.database.models.data.ConferenceMessageDataModel

class ConferenceMessageResponseMapper(
    private val conferenceID: String,
    messages: List<MessageResponseV2>
) : MessageResponseMapper<ConferenceMessageDataModel, ConferenceFileTransferDataModel>(messages),
    IMessageResponseMapper {

    /**
     * The base collection runs here, after conferenceID is assigned. Running it from the base
     * constructor would call the factories below while conferenceID was still null.
     */
    init {
        init()
    }

    override fun createFileTransfer(fileInfoResponse: FileInfoResponse): ConferenceFileTransferDataModel {
        return ConferenceFileTransferDataModel(conferenceID, fileInfoResponse)
    }

    override fun createMessage(messageResponse: MessageResponseV2): ConferenceMessageDataModel {
        return ConferenceMessageDataModel(conferenceID, messageResponse)
    }
}
