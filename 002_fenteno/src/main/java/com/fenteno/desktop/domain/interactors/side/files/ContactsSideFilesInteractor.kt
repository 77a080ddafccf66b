/*
 * Handles files in one-to-one contact chats, typed as plain FileTransferEntity. List reads and
 * single-file lookups forward to the file repository's P2P methods with the contact ID unchanged.
 * Cache removal runs the shared cleanup, then clears the P2P file and message caches, and logs
 * rather than rethrows any failure. Unlike the other deletion paths here, deletion also changes
 * local state: after sending the delete notice, it marks the transfer as deleted.
 */
package com.fenteno.desktop.domain.interactors.side.files

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException

class ContactsSideFilesInteractor(
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    private val agentRepository: IAgentRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository
) : BaseSideFilesInteractor<FileTransferEntity>(
    currentUserRepository,
    fileRepository
) {
    override fun getFilesListFromCache(contactId: String, page: Int): List<FileTransferEntity> {
        return fileRepository.getP2pFilesFromCache(contactId, page)
    }

    override fun getFilesListFromServer(
        contactId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<FileTransferEntity> {
        return fileRepository.getP2pFilesFromServer(contactId, after, direction, limit)
    }

    override fun getFile(fileId: String): FileTransferEntity {
        return fileRepository.getP2PFileTransfer(fileId)
    }

    override fun removeMessageFromCache(messageID: String) {
        // Steps after a failing one are skipped, so the file transfer or the message may stay in
        // the cache.
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeP2PFileTransferFromCache(messageID)
            p2pMessagesRepository.removeFromCache(messageID)
        } catch (e: Exception) {
            // A missing entity is logged with a message naming the ID. Anything else is passed to
            // the logger as the exception itself.
            if (e is EntityNotCreatedException)
                LogUtils.error(
                    "ContactsSideFilesInteractor",
                    "could not find message with ID = $messageID, ${e.message}"
                )
            else
                LogUtils.error("ContactsSideFilesInteractor", e)
        }
    }

    override suspend fun deleteFileMessage(messageID: String) {
        // The message ID doubles as the file transfer ID for the lookup.
        val cachedFileTransfer = fileRepository.getP2PFileTransfer(messageID)
        // The delete notice goes to the agent recorded as the file message's recipient, addressed
        // by its ID and XMPP domain.
        val recipientAgentEntity =
            agentRepository.getAgent(p2pMessagesRepository.getRecipientID(messageID))
        p2pMessagesRepository.sendFileDeleteXmppMessage(
            currentUserRepository.getCurrentUserID(),
            recipientAgentEntity.id,
            recipientAgentEntity.xmppDomain,
            messageID,
            cachedFileTransfer.fileChecksumMD5,
            cachedFileTransfer.fileName,
            cachedFileTransfer.fileSizeInBytes.toString()
        )
        // The status is set only after the send returns. If the send throws, the transfer keeps
        // its old status and the exception reaches the caller.
        fileRepository.setP2PFileTransferStatus(messageID, ChatFileStatus.DELETED.value)
    }
}
