/*
 * Deletes a file message in a client's support line chat by sending a file-delete XMPP message to
 * that client. It loads the cached support line file transfer for the message ID. It then uses the
 * transfer's support line ID and owner user ID to find the client. Finally it sends the notice
 * with the client's agent and line IDs, plus the file's checksum, name and size.
 */
package com.fenteno.desktop.domain.interactors.side.files

import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository

class ClientsSideFilesInteractor(
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    supportLineMessageRepository: ISupportLineMessageRepository,
    private val clientUserRepository: IClientUserRepository
) : BaseSupportLineSideFilesInteractor(
    currentUserRepository,
    fileRepository,
    supportLineMessageRepository
) {
    override suspend fun deleteFileMessage(messageID: String) {
        // Here the message ID also serves as the file transfer ID.
        val cachedFileTransfer = fileRepository.getSupportLineFileTransfer(messageID)
        val clientEntity =
            clientUserRepository.getClientUserBySubscriptionID(
                cachedFileTransfer.supportLineId,
                cachedFileTransfer.ownerUserId
            )
        supportLineMessageRepository.sendFileDeleteXmppMessage(
            clientEntity.jid,
            messageID,
            currentUserRepository.getCurrentUserID(),
            clientEntity.agentEntity.id,
            clientEntity.supportLineID,
            cachedFileTransfer.fileChecksumMD5,
            cachedFileTransfer.fileName,
            cachedFileTransfer.fileSizeInBytes.toString()
        )
    }
}
