/*
 * Supplies the file reads and cache cleanup shared by the client and support line interactors,
 * leaving only deleteFileMessage to them. Cache reads pass the contact ID through unchanged.
 * Server reads first split it into a user ID and a line ID. Cache removal runs three steps inside
 * one try block that logs instead of rethrowing: the base cleanup, then the support line file
 * table, then the support line message cache.
 */
package com.fenteno.desktop.domain.interactors.side.files

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.domain.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.utils.splitSubscriptionID

abstract class BaseSupportLineSideFilesInteractor(
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    protected val supportLineMessageRepository: ISupportLineMessageRepository
) : BaseSideFilesInteractor<SupportLineFileTransferEntity>(currentUserRepository, fileRepository) {

    override fun getFilesListFromCache(
        contactId: String,
        page: Int
    ): List<SupportLineFileTransferEntity> {
        return fileRepository.getSupportLineFilesFromCache(contactId, page)
    }


    override fun getFilesListFromServer(
        contactId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<SupportLineFileTransferEntity> {
        // contactId is a subscription ID made of the user ID and the support line ID
        val pair = splitSubscriptionID(contactId)
        val userId = pair.first
        val lineId = pair.second
        return fileRepository.getSupportLineFilesFromServer(userId, lineId, after, direction, limit)
    }

    override fun getFile(fileId: String): SupportLineFileTransferEntity {
        return fileRepository.getSupportLineFileTransfer(fileId)
    }


    override fun removeMessageFromCache(messageID: String) {
        // If an earlier step throws, the later steps are skipped. The exception is logged and not
        // passed on, so the caller gets no signal that the removal was only partial.
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeSupportLineFileTransferFromCache(messageID)
            supportLineMessageRepository.removeFromCache(messageID)
        } catch (e: Exception) {
            // An EntityNotCreatedException is logged with a message naming the message ID. Any
            // other exception is handed to the logger as it is.
            if (e is EntityNotCreatedException)
                LogUtils.error(
                    "SupportLineSideFilesInteractor",
                    "could not find message with ID = $messageID, ${e.message}"
                )
            else {
                LogUtils.error("SupportLineSideFilesInteractor", e)
            }

        }
    }
}
