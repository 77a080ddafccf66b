/*
 * Conference side file access: it reads conference file lists from cache or server, fetches single
 * transfers, clears cached file messages and notifies a conference that a file message was
 * deleted. All reads pass the conference ID straight to the file repository. Cache removal runs
 * the base cleanup, then the conference transfer and message removal, and logs failures rather
 * than rethrowing them. Deletion looks up the transfer and its conference before it sends the
 * notice to the conference's XMPP address.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files

import com.fenteno.desktop.app.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject

class ConferenceSideFilesInteractor @Inject constructor(
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val conferenceRepository: IConferenceRepository,
    private val logService: ILogService
) : BaseSideFilesInteractor<ConferenceFileTransferEntity>(
    currentUserRepository = currentUserRepository,
    fileRepository = fileRepository
), IConferenceSideFilesInteractor {
    /**
     * Here the contact ID is the conference ID itself, unlike the support line variant, which
     * splits it.
     */
    override fun getFilesListFromCache(
        contactId: String,
        page: Int
    ): List<ConferenceFileTransferEntity> {
        return fileRepository.getConferenceFilesFromCache(
            conferenceId = contactId,
            page = page
        )
    }

    override fun getFilesListFromServer(
        contactId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<ConferenceFileTransferEntity> {
        return fileRepository.getConferenceFilesFromServer(
            conferenceId = contactId,
            after = after,
            direction = direction,
            limit = limit
        )
    }

    override fun getFile(fileId: String): ConferenceFileTransferEntity {
        return fileRepository.getConferenceFileTransfer(fileId)
    }

    /**
     * A failure at any step skips the steps after it. For exceptions other than
     * EntityNotCreatedException only the message text is logged, so an exception without a message
     * is logged as the text null.
     */
    override fun removeMessageFromCache(messageID: String) {
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeConferenceFileTransferFromCache(messageID)
            conferenceMessageRepository.removeFromCache(messageID)
        } catch (ex: Exception) {
            if (ex is EntityNotCreatedException) {
                logService.error(
                    "ConferenceSideFilesInteractor",
                    "could not find message with ID = $messageID, ${ex.message}"
                )
            } else {
                logService.error(
                    "ConferenceSideFilesInteractor", ex.message.toString()
                )
            }
        }
    }

    /**
     * The message ID is used as the file transfer ID, and the conference ID stored on the transfer
     * selects the recipient. Exceptions from either lookup propagate, and then no notice is sent.
     */
    override suspend fun deleteFileMessage(messageID: String) {

        val fileTransfer = fileRepository.getConferenceFileTransfer(messageID)

        val conference = conferenceRepository.getConference(fileTransfer.conferenceId)

        // currentUserID takes the current user ID. The size is sent as a decimal string, so 2048 bytes
        // goes out as "2048".
        conferenceMessageRepository.sendFileDeleteXmppMessage(
            to = conference.xmppJid,
            messageID = messageID,
            conferenceID = fileTransfer.conferenceId,
            md5 = fileTransfer.fileChecksumMD5,
            currentUserID = currentUserRepository.currentUserID,
            fileName = fileTransfer.fileName,
            fileSize = fileTransfer.fileSizeInBytes.toString()
        )


    }
}
