/*
 * Handles files in conference chats. Cache reads by page and server reads by cursor go straight to
 * the file repository's conference methods, with the contact ID unchanged. Removing a message runs
 * the shared cleanup, then clears the conference file and message caches, and logs any failure
 * instead of rethrowing it. Deleting a file message finds the conference through the cached
 * transfer and sends a file-delete XMPP message to that conference's address.
 */
package com.fenteno.desktop.domain.interactors.side.files

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.domain.entities.ConferenceFileTransferEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException

class ConferenceSideFilesInteractor(
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val conferenceRepository: IConferenceRepository
) : BaseSideFilesInteractor<ConferenceFileTransferEntity>(
    currentUserRepository,
    fileRepository
) {

    override fun getFilesListFromCache(
        contactId: String,
        page: Int
    ): List<ConferenceFileTransferEntity> {
        return fileRepository.getConferenceFilesFromCache(contactId, page)
    }

    override fun getFilesListFromServer(
        contactId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<ConferenceFileTransferEntity> {
        return fileRepository.getConferenceFilesFromServer(contactId, after, direction, limit)
    }

    override fun getFile(fileId: String): ConferenceFileTransferEntity {
        return fileRepository.getConferenceFileTransfer(fileId)
    }

    override fun removeMessageFromCache(messageID: String) {
        // A failure in one step skips the steps after it, and the caller sees no exception.
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeConferenceFileTransferFromCache(messageID)
            conferenceMessageRepository.removeFromCache(messageID)
        } catch (e: Exception) {
            // Other exceptions log only their message text, so an exception with a null message is
            // logged as the word null.
            if (e is EntityNotCreatedException)
                LogUtils.error(
                    "ConferenceSideFilesInteractor",
                    "could not find message with ID = $messageID, ${e.message}"
                )
            else
                LogUtils.error("ConferenceSideFilesInteractor", "${e.message}")
        }
    }

    override suspend fun deleteFileMessage(messageID: String) {
        // The message ID is used as the file transfer ID, and the transfer's conference ID selects
        // the conference.
        val cachedFileTransfer = fileRepository.getConferenceFileTransfer(messageID)
        val conferenceEntity = conferenceRepository.getConference(cachedFileTransfer.conferenceId)
        // The argument order differs from the other message repositories: the conference ID comes
        // before the checksum, and the sender ID comes after it. The size is sent as a string.
        conferenceMessageRepository.sendFileDeleteXmppMessage(
            conferenceEntity.xmppJid,
            messageID,
            cachedFileTransfer.conferenceId,
            cachedFileTransfer.fileChecksumMD5,
            currentUserRepository.getCurrentUserID(),
            cachedFileTransfer.fileName,
            cachedFileTransfer.fileSizeInBytes.toString()
        )
    }
}
