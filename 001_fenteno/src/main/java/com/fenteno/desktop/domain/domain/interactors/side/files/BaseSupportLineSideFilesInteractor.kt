/*
 * Support line side file access, between the generic base and the client interactor. Cache reads,
 * server reads and single-file lookups go straight to the file repository's support line methods.
 * Cache removal chains the base cleanup with support line transfer and message removal, and turns
 * any failure into a log entry.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files

import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.utils.splitSubscriptionID
import com.fenteno.desktop.logger.ILogService

abstract class BaseSupportLineSideFilesInteractor(
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    protected val supportLineMessageRepository: ISupportLineMessageRepository,
    protected val logService: ILogService
) : BaseSideFilesInteractor<SupportLineFileTransferEntity>(
    currentUserRepository = currentUserRepository,
    fileRepository = fileRepository
) {
    override fun getFilesListFromCache(
        contactId: String,
        page: Int
    ): List<SupportLineFileTransferEntity> {
        return fileRepository.getSupportLineFilesFromCache(contactId, page)
    }

    /**
     * Server queries need the user and line IDs separately, so the contact ID is split here, while
     * cache reads pass it through whole.
     */
    override fun getFilesListFromServer(
        contactId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<SupportLineFileTransferEntity> {

        // The contact ID is a subscription ID made of the user ID and the support line ID
        val contact = splitSubscriptionID(contactId)
        return fileRepository.getSupportLineFilesFromServer(
            userId = contact.first,
            lineId = contact.second,
            after = after,
            direction = direction,
            limit = limit
        )
    }

    override fun getFile(fileId: String): SupportLineFileTransferEntity {
        return fileRepository.getSupportLineFileTransfer(fileId)
    }

    /**
     * Steps run in order: base cleanup, then the support line transfer, then the cached message.
     * An exception at any step skips the rest and is logged, never rethrown.
     * EntityNotCreatedException gets a message naming the ID; any other exception is logged with
     * the exception itself.
     */
    override fun removeMessageFromCache(messageID: String) {
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeSupportLineFileTransferFromCache(messageID)
            supportLineMessageRepository.removeFromCache(messageID)
        } catch (ex: Exception) {
            if (ex is EntityNotCreatedException) {
                logService.error(
                    "SupportLineSideFilesInteractor",
                    "could not find message with ID = $messageID, ${ex.message}"
                )
            } else {

                logService.error(
                    "SupportLineSideFilesInteractor", ex
                )
            }
        }
    }

}
