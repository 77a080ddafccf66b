/*
 * Adds the delete action for support line chats; all reads and cache cleanup come from the support
 * line base class. Deletion looks up the cached transfer by message ID. It then resolves the JID
 * of the received support line from the transfer's line ID and sends the file-delete notice to
 * that address.
 */
package com.fenteno.desktop.domain.interactors.side.files

import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository

class SupportLineSideFilesInteractor(
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    supportLineMessageRepository: ISupportLineMessageRepository,
    private val supportLineRepository: ISupportLineRepository,
) : BaseSupportLineSideFilesInteractor(
    currentUserRepository,
    fileRepository,
    supportLineMessageRepository
) {
    override suspend fun deleteFileMessage(messageID: String) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val cachedFileTransfer = fileRepository.getSupportLineFileTransfer(messageID)
        // The current user ID fills both the sender slot and the agent slot, whereas the client
        // interactor passes the client's agent ID in the second.
        supportLineMessageRepository.sendFileDeleteXmppMessage(
            supportLineRepository.getReceivedSupportLine(cachedFileTransfer.supportLineId).jid,
            messageID,
            currentUserID,
            currentUserID,
            cachedFileTransfer.supportLineId,
            cachedFileTransfer.fileChecksumMD5,
            cachedFileTransfer.fileName,
            cachedFileTransfer.fileSizeInBytes.toString()
        )
    }
}
