/*
 * Tells a support line client that a file message was deleted. The transfer is looked up by the
 * message ID, its support line and owner identify the client, and the notice goes to that client's
 * JID.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files

import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject

class ClientsSideFilesInteractor @Inject constructor(
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    supportLineMessageRepository: ISupportLineMessageRepository,
    private val clientUserRepository: IClientUserRepository,
    logService: ILogService
) : BaseSupportLineSideFilesInteractor(
    currentUserRepository = currentUserRepository,
    fileRepository = fileRepository,
    supportLineMessageRepository = supportLineMessageRepository,
    logService = logService
), IClientsSideFilesInteractor {

    /**
     * The message ID doubles as the file transfer ID. Repository exceptions are not caught here,
     * so a missing transfer or client ends the method before any notice is sent. No local status
     * is changed after sending.
     */
    override suspend fun deleteFileMessage(messageID: String) {
        val fileTransfer = fileRepository.getSupportLineFileTransfer(messageID)
        // The transfer's owner user ID is passed as the agent ID in this lookup.
        val client = clientUserRepository.getClientUserBySubscriptionID(
            supportLineID = fileTransfer.supportLineId,
            agentID = fileTransfer.ownerUserId
        )


        // clientUserID takes the agent entity's ID and supportLineID takes the client's support line
        // ID. The size is sent as a decimal string.
        supportLineMessageRepository.sendFileDeleteXmppMessage(
            to = client.jid,
            messageID = messageID,
            currentUserID = currentUserRepository.currentUserID,
            clientUserID = client.agentEntity.id,
            supportLineID = client.supportLineID,
            md5 = fileTransfer.fileChecksumMD5,
            fileName = fileTransfer.fileName,
            fileSize = fileTransfer.fileSizeInBytes.toString()
        )


    }
}
