/*
 * Sends a file-delete XMPP message for a support-line file message. deleteFileMessage looks up the
 * file transfer by message ID, finds the received support line from the transfer's supportLineId
 * to get its jid, and passes the transfer's checksum, name and size. The current-user, file and
 * message repositories are handed to BaseSupportLineSideFilesInteractor and used from there.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files

import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.logger.ILogService

import javax.inject.Inject

class SupportLineSideFilesInteractor @Inject constructor(
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    supportLineMessageRepository: ISupportLineMessageRepository,
    private val supportLineRepository: ISupportLineRepository,
    logService: ILogService) :
    BaseSupportLineSideFilesInteractor(currentUserRepository, fileRepository, supportLineMessageRepository, logService),
    ISupportLineSideFilesInteractor {

    override suspend fun deleteFileMessage(messageID: String) {
        val currentUserID = currentUserRepository.currentUserID
        val fileTransfer = fileRepository.getSupportLineFileTransfer(messageID)
        // The current user ID fills two consecutive arguments, and the byte size is sent as a
        // decimal string, so 2048 becomes "2048".
        supportLineMessageRepository.sendFileDeleteXmppMessage(
            supportLineRepository.getReceivedSupportLine(fileTransfer.supportLineId).jid,
            messageID,
            currentUserID,
            currentUserID,
            fileTransfer.supportLineId,
            fileTransfer.fileChecksumMD5,
            fileTransfer.fileName,
            fileTransfer.fileSizeInBytes.toString()
        )
    }
}
