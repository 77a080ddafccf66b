/*
 * Turns a list of version-2 message responses into support-line message and file-transfer data
 * models for one user and one support line. The base MessageResponseMapper receives the messages,
 * and this class supplies the two create hooks it overrides.
 */
package com.fenteno.desktop.core.data.mappers

import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineFileTransferDataModel
import com.fenteno.desktop.core.data.services.database.models.data.SupportLineMessageDataModel

class SupportLineMessageResponseMapper(
    private val userID: String,
    private val supportLineID: String,
    messages: List<MessageResponseV2>,
    val linkedMessageInfoFactory: LinkedMessageInfoFactory
): MessageResponseMapper<SupportLineMessageDataModel, SupportLineFileTransferDataModel>(messages), IMessageResponseMapper {
    /**
     * This call sits in the subclass init block because Kotlin runs the base constructor first.
     * Here userID, supportLineID and the factory are already assigned, and the create hooks read
     * them.
     */
    init { init() }

    override fun createFileTransfer(fileInfoResponse: FileInfoResponse) =
        SupportLineFileTransferDataModel(userID, supportLineID, fileInfoResponse)

    /**
     * The argument order differs from createFileTransfer: supportLineID comes before userID here,
     * and the linked-message factory is passed along.
     */
    override fun createMessage(messageResponse: MessageResponseV2) =
        SupportLineMessageDataModel(supportLineID, userID, messageResponse, linkedMessageInfoFactory)
}
