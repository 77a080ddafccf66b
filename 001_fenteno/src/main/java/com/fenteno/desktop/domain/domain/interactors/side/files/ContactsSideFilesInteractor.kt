/*
 * Peer-to-peer side file access for contacts. Cache and server reads take the contact ID as the
 * recipient ID, and single transfers are fetched by ID. Cache removal runs the base cleanup, then
 * the P2P transfer and message removal, and logs any failure. Deleting a file message notifies the
 * recipient agent over XMPP and then marks the local transfer as deleted.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.logger.ILogService
import javax.inject.Inject

class ContactsSideFilesInteractor @Inject constructor(
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    private val agentRepository: IAgentRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val logService: ILogService,
) : BaseSideFilesInteractor<FileTransferEntity>(
    currentUserRepository = currentUserRepository,
    fileRepository = fileRepository
), IContactsSideFilesInteractor {
    override fun getFilesListFromCache(contactId: String, page: Int): List<FileTransferEntity> {
        return fileRepository.getP2pFilesFromCache(recipientID = contactId, page = page)
    }

    override fun getFilesListFromServer(
        contactId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<FileTransferEntity> {
        return fileRepository.getP2pFilesFromServer(
            recipientID = contactId,
            after = after,
            direction = direction,
            limit = limit
        )
    }

    override fun getFile(fileId: String): FileTransferEntity {
        return fileRepository.getP2PFileTransfer(fileId)
    }

    /**
     * Each step runs only if the one before it returned normally. An EntityNotCreatedException is
     * logged with the message ID, any other exception is logged whole, and nothing is rethrown.
     */
    override fun removeMessageFromCache(messageID: String) {
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeP2PFileTransferFromCache(messageID)
            p2pMessagesRepository.removeFromCache(messageID)
        } catch (ex: Exception) {
            if (ex is EntityNotCreatedException) {
                logService.error(
                    "ContactsSideFilesInteractor",
                    "could not find message with ID = $messageID, ${ex.message}"
                )
            } else {
                logService.error(
                    "ContactsSideFilesInteractor", ex
                )
            }
        }
    }

    /**
     * Nothing is caught here, so if a lookup or the send throws, the method exits and the transfer
     * status is left unchanged.
     */
    override suspend fun deleteFileMessage(messageID: String) {

        val p2pFileTransfer = fileRepository.getP2PFileTransfer(messageID)

        // The agent comes from the file message's recipient ID. Its ID and XMPP domain address the
        // notice.
        val recipientAgent = agentRepository.getAgent(p2pMessagesRepository.getRecipientID(messageID))

        p2pMessagesRepository.sendFileDeleteXmppMessage(
            currentUserID = currentUserRepository.currentUserID,
            recipientID = recipientAgent.id,
            recipientXmppDomain = recipientAgent.xmppDomain,
            messageID = messageID,
            md5 = p2pFileTransfer.fileChecksumMD5,
            fileName = p2pFileTransfer.fileName,
            fileSize = p2pFileTransfer.fileSizeInBytes.toString()
        )

        // This runs only after the send call has returned, so the local status changes only once
        // the notice has gone out. The enum's value property is written, not the enum itself.
        fileRepository.setP2PFileTransferStatus(messageID, ChatFileStatus.DELETED.value)
    }
}
