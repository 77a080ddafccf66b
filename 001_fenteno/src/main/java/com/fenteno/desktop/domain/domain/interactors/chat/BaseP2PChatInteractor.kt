/*
 * Runs one-to-one chats by passing each request to the P2P message, file, agent and contact
 * repositories and then telling the inherited event listeners what changed. Outgoing text is first
 * written to the cache as IN_PROGRESS by writeTextMessageToCache and only then sent by
 * checkAndSendTextMessage, which checkAndSendCachedTextMessages also uses to resend pending
 * messages. File messages follow a similar path: a cache entry and an upload record are written,
 * then an upload is started, and restoreFilesToUpload starts the pending ones again. Edits and
 * deletes send the XMPP notice first, then update the cache, then push the reloaded message to
 * listeners. Every listener call has its own try/catch that logs the error, so one failing
 * listener does not stop the others.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.P2PMessageEntity
import com.fenteno.desktop.app.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.app.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.enums.ReadingState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.chat.ActionSendCheck
import com.fenteno.desktop.domain.domain.chat.IChatController
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventP2PHistory
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventP2PMessage
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.logger.ILogService

import java.net.SocketTimeoutException
import java.util.UUID

import javax.inject.Provider

import org.jivesoftware.smack.SmackException
import org.joda.time.DateTime

/**
 * P2P version of the chat interactor. Repositories passed to the base class are used here through
 * inherited members, while the colleague and business-contact repositories are kept here only to
 * reset unread counters.
 */
open class BaseP2PChatInteractor constructor(
    agentRepository: IAgentRepository,
    protected val p2pMessagesRepository: IP2PMessagesRepository,
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    chatDraftRepository: IChatDraftRepository,
    private val colleagueRepository: IColleagueRepository,
    private val businessContactRepository: IBusinessContactRepository,
    logService: ILogService,
    private val chatControllerProvider: Provider<IChatController>,
    protected val dateTimeUtils: IDateTimeUtils,
) : BaseChatInteractor(
    agentRepository,
    currentUserRepository,
    p2pMessagesRepository,
    chatDraftRepository,
    fileRepository,
    logService,
), IP2PChatInteractor {
    /**
     * Asks the provider each time it is read, so the controller is not resolved when this object
     * is constructed.
     */
    private val chatController: IChatController
        get() = chatControllerProvider.get()

    /**
     * Sends a read mark only when the requested last-read ID differs from the stored one. Loss of
     * connection or a socket timeout while saving or sending is swallowed, while other exceptions
     * escape before any listener is called.
     */
    override suspend fun markChatAsRead(
        recipientID: String,
        contactType: ChatContactType,
        lastReadMessageID: String,
    ) {
        val lastReadMessage = p2pMessagesRepository.getLastReadMessageID(recipientID)
        // Same ID as stored: nothing is saved, sent or announced.
        if (lastReadMessage == lastReadMessageID) {
            return
        }

        try {
            // The read position is stored with state IN_PROGRESS before the mark is sent.
            p2pMessagesRepository.saveLastReadMessage(
                recipientID,
                lastReadMessageID,
                contactType,
                ReadingState.IN_PROGRESS
            )
            // The read chat's counter is reset before the mark goes (it carries the count left) and
            // before the listeners hear it (the contacts list reads the row's badge from it).
            when (contactType) {
                // Contact types other than the four listed reset no counter.
                ChatContactType.COLLEAGUE, ChatContactType.COLLEAGUE_CLOUD -> colleagueRepository.setUnreadCounter(recipientID)
                ChatContactType.BUSINESS, ChatContactType.BUSINESS_CLOUD -> businessContactRepository.setUnreadCounter(recipientID)
                else -> {}
            }
            // Sent only after the read position is saved and the counter is reset.
            chatController.sendReadMark()
        } catch (ignore: SmackException.NotConnectedException) {
        } catch (ignore: SocketTimeoutException) {
        }

        // Reached even when sending failed with one of the two swallowed exceptions, so listeners
        // can be told about a read that the server may never have received.
        for (listener in eventListeners.filterIsInstance<ChatMessageEventListener>()) {
            try {
                listener.onMessageRead(lastReadMessageID, recipientID)
            } catch (e: Exception) {
                logService.error(
                    tag = "BaseChatInteractor-ERROR",
                    throwable = e,
                )
            }
        }
    }

    /**
     * Loads with no start date and direction PREVIOUS, limited to count, and then tells history
     * listeners, passing recipientID as agentId, before the list is returned.
     */
    override suspend fun getNewHistory(recipientID: String, count: Int): List<MessageEntity> {
        val history = p2pMessagesRepository.getNewChatHistory(
            recipientID,
            dateStart = null,
            direction = QueryDirection.PREVIOUS,
            limit = count,
        )

        for (listener in eventListeners.filterIsInstance<ChatEventP2PHistory>()) {
            try {
                listener.p2pNewHistoryWasLoaded(agentId = recipientID)
            } catch (e: Exception) {
                logService.error(
                    tag = "BaseChatInteractor-ERROR",
                    throwable = e,
                )
            }
        }

        return history
    }

    override suspend fun loadHistory(
        recipientID: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int,
    ): List<MessageEntity> {
        // A null from gives a null start. Otherwise the time is shifted to server time and
        // formatted with six fraction digits and a colon offset, so a server time of 12:30:45.123
        // in UTC prints as 2024-01-01T12:30:45.123000+00:00 because Joda keeps only milliseconds.
        val fromTime = from?.let { dateTimeUtils.dateTimeToServer(it).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") }
        val history = p2pMessagesRepository.getNewChatHistory(
            recipientID,
            fromTime,
            direction = direction,
            limit = count,
        )
        return history
    }

    /**
     * Uses the same start-time conversion and format as loadHistory.
     */
    override suspend fun loadPinned(chatId: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity> {
        val fromTime = from?.let { dateTimeUtils.dateTimeToServer(it).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") }
        return p2pMessagesRepository.getNewPinned(chatId, fromTime, direction, count)
    }

    override fun getMessageByID(messageID: String): MessageEntity =
        p2pMessagesRepository.getMessageByID(messageID)

    override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> =
        p2pMessagesRepository.getMessagesByIDs(messageIDs)

    /**
     * Not suspending, unlike the other cached-history reads. It chooses the query by the converted
     * time: a null from becomes 0 and reads the last count messages, while a positive value reads
     * messages before that time. A time at or before the epoch also falls to the last-messages
     * query.
     */
    override fun getCachedHistory(
        recipientID: String,
        count: Int,
        from: DateTime?,
    ): List<MessageEntity> {
        val currentUserID = currentUserRepository.getCurrentUser().id
        val fromMillis = from?.let { dateTimeUtils.dateTimeToServer(it).millis } ?: 0
        if (fromMillis > 0) {
            return p2pMessagesRepository.getCachedHistoryBeforeTime(
                recipientID,
                currentUserID,
                fromMillis,
                count,
            )
        } else {
            return p2pMessagesRepository.getCachedHistoryLastMessages(
                recipientID,
                currentUserID,
                count,
            )
        }
    }

    /**
     * Always runs the before-time query, and passes 0 through when from is null instead of
     * switching to the last-messages query.
     */
    override suspend fun getCachedHistoryBeforeTime(
        recipientID: String,
        count: Int,
        from: DateTime?,
    ): List<MessageEntity> {
        val currentUserID = currentUserRepository.getCurrentUser().id
        val fromMillis = from?.let { dateTimeUtils.dateTimeToServer(it).millis } ?: 0
        return p2pMessagesRepository.getCachedHistoryBeforeTime(
            recipientID,
            currentUserID,
            fromMillis,
            count,
        )
    }

    override suspend fun getCachedHistoryAfterTime(
        recipientID: String,
        count: Int,
        from: DateTime?,
    ): List<MessageEntity> {
        // Takes the user ID from currentUserID rather than from the loaded user entity.
        val currentUserID = currentUserRepository.currentUserID
        val fromMillis = from?.let { dateTimeUtils.dateTimeToServer(it).millis } ?: 0
        return p2pMessagesRepository.getCachedHistoryAfterTime(
            recipientID,
            currentUserID,
            fromMillis,
            count,
        )
    }

    override suspend fun getCachedHistoryAroundTime(
        recipientID: String,
        count: Int,
        from: DateTime?,
    ): List<MessageEntity> {
        // Unlike the other cached reads, no current-user ID is passed to this query.
        val fromMillis = from?.let { dateTimeUtils.dateTimeToServer(it).millis } ?: 0
        return p2pMessagesRepository.getCachedHistoryAroundTime(
            recipientID,
            fromMillis,
            count,
        )
    }

    override suspend fun getLastMessageByAuthorID(
        authorId: String,
        recipientId: String,
    ): MessageEntity = p2pMessagesRepository.getLastMessageByAuthorID(authorId, recipientId)

    override fun getLastReadMessage(entityId: String): String = ""

    /**
     * Listeners hear about the send first. The controller's check action is then chosen by
     * comparing counterparts: if the recipient agent's counterpart ID equals the current user's
     * counterpart ID, it is the colleague check, otherwise the business check.
     */
    override suspend fun provideSendMessage(messageEntity: MessageEntity, recipientID: String) {
        for (listener in eventListeners.filterIsInstance<ChatMessageEventListener>()) {
            try {
                listener.onMessageSent(messageEntity, recipientID)
            } catch (e: Exception) {
                logService.error(
                    tag = "BaseChatInteractor-ERROR",
                    throwable = e,
                )
            }
        }
        val action = if (
            agentRepository.getAgent(recipientID).counterpartEntity.id
            == currentUserRepository.getCurrentUser().agentEntity.counterpartEntity.id
        ) {
            ActionSendCheck.ACTION_CHECK_COLLEAGUE_IN_PROGRESS
        } else {
            ActionSendCheck.ACTION_CHECK_BUSINESS_IN_PROGRESS
        }

        chatController.setAction(
            messageEntity = messageEntity,
            actionSendCheck = action,
        )
    }

    /**
     * Returns null and caches nothing when the trimmed text is empty, so "   " gives null and "
     * hi  " is cached as "hi". Otherwise it creates a new message in the cache with status
     * IN_PROGRESS, ready for checkAndSendTextMessage.
     */
    override fun writeTextMessageToCache(
        text: String,
        recipientID: String,
        linkInfo: LinkedMessageInfo?,
    ): MessageEntity? {
        val validText = text.trim()
        if (validText.isEmpty()) return null

        val messageId = UUID.randomUUID().toString()
        // The link info is given the new message ID before the write, so the cached entry carries
        // it; a forward also records the same ID as its file transfer ID.
        linkInfo?.updateDerivativeMessageId(messageId)
        if (linkInfo?.action == MessageLinkAction.FORWARD) {
            linkInfo.fileTransferId = messageId
        }

        val time = DateTime.now()
        // The local time is converted to server time before it is stored as the message time.
        val messageTime = dateTimeUtils.dateTimeToServer(time)
        val messageEntity = p2pMessagesRepository.writeMessageToCache(
            messageId = messageId,
            text = validText,
            authorAgentId = currentUserRepository.currentUserID,
            recipientAgentId = recipientID,
            messageType = ChatMessageType.TEXT,
            messageTime = messageTime,
            status = MessageStatus.IN_PROGRESS,
            linkInfo = linkInfo
        )

        return messageEntity
    }

    /**
     * Null and non-P2P entities return quietly because the is-check fails for both. Any failure
     * while sending is logged with its message only and is not rethrown, so callers cannot tell a
     * failed send from a successful one.
     */
    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
        try {
            if (messageEntity !is P2PMessageEntity) return

            val currentUserEntity = currentUserRepository.getCurrentUser()

            val recipientXmppDomain = agentRepository.getAgent(messageEntity.recipientID).xmppDomain

            // The JID is the recipient ID joined by "@" to the domain recorded on the recipient's
            // agent.
            val jid = "${messageEntity.recipientID}@${recipientXmppDomain}"

            p2pMessagesRepository.sendMessage(jid, currentUserEntity, messageEntity)

            // Reloaded after sending so that listeners receive the stored state rather than the
            // entity that was passed in.
            val actualMessageEntity = p2pMessagesRepository.getMessageByID(messageEntity.messageID)

            for (listener in eventListeners.filterIsInstance<ChatMessageEventListener>()) {
                try {
                    listener.onMessageSent(actualMessageEntity, messageEntity.recipientID)
                } catch (e: Exception) {
                    logService.error(tag = "BaseChatInteractor-ERROR", throwable = e)
                }
            }
        } catch (e: Exception) {
            logService.error("BaseP2PChatInteractor", "sendTextMessage ${e.message}")
        }
    }

    /**
     * Resends pending text in descending order of the entities' own comparison, because the
     * ascending sort is reversed. Each send catches its own errors, so one failure does not skip
     * the rest; the outer catch covers the query and sort.
     */
    override suspend fun checkAndSendCachedTextMessages() {
        try {
            p2pMessagesRepository.getInProgressMessages(ChatMessageType.TEXT)
                .sortedBy { it }
                .reversed()
                .forEach { message -> checkAndSendTextMessage(message) }
        } catch (e: Exception) {
            logService.error("BaseP2PChatInteractor", "checkAndSendCachedTextMessages ${e.message}")
        }
    }

    /**
     * Only forwards to ChatEventP2PMessage listeners. The three-argument calls below get
     * putOnlyInSelectedChat from the default on the declaration this overrides.
     */
    override suspend fun putMessageToChat(
        message: MessageEntity,
        fromAgentId: String,
        toAgentId: String,
        putOnlyInSelectedChat: Boolean,
    ) {
        for (listener in eventListeners.filterIsInstance<ChatEventP2PMessage>()) {
            try {
                listener.putP2PMessageToChat(message, fromAgentId, toAgentId, putOnlyInSelectedChat)
            } catch (e: Exception) {
                logService.error(tag = "BaseChatInteractor-ERROR", throwable = e)
            }
        }
    }

    /**
     * chatId is used as the recipient agent's ID. If the XMPP send throws, the cache is left
     * unedited and no listener is called. The reloaded message is pushed with chatId as sender and
     * the current user as receiver.
     */
    override suspend fun editMessage(chatId: String, messageID: String, newText: String) {
        val currentUserID = currentUserRepository.currentUserID
        val recipientAgent = agentRepository.getAgent(chatId)
        val xmppDomain = recipientAgent.xmppDomain
        p2pMessagesRepository.sendMessageEditXmppMessage(
            currentUserID = currentUserID,
            recipientID = chatId,
            recipientXmppDomain = xmppDomain,
            messageID = messageID,
            newText = newText,
        )
        p2pMessagesRepository.setMessageEdited(messageID, newText)
        val messageByID = p2pMessagesRepository.getMessageByID(messageID)
        putMessageToChat(messageByID, chatId, currentUserID)
    }

    /**
     * Same order as editMessage, but it addresses the recipient by its full JID instead of by
     * domain.
     */
    override suspend fun editFileMessage(chatId: String, messageID: String, newComment: String) {
        val currentUserID = currentUserRepository.currentUserID
        val recipientAgent = agentRepository.getAgent(chatId)
        val xmppJid = recipientAgent.xmppJid
        p2pMessagesRepository.sendFileMessageEditXmppMessage(
            currentUserID = currentUserID,
            recipientID = chatId,
            recipientJID = xmppJid,
            messageID = messageID,
            newComment = newComment,
        )
        p2pMessagesRepository.setFileMessageEdited(messageID, newComment)
        val messageByID = p2pMessagesRepository.getMessageByID(messageID)
        putMessageToChat(messageByID, chatId, currentUserID)
    }

    /**
     * Same send-then-cache-then-notify order as editMessage, with the cache flag set to deleted.
     */
    override suspend fun deleteMessage(chatId: String, messageID: String) {
        val currentUserID = currentUserRepository.currentUserID
        val recipientAgent = agentRepository.getAgent(chatId)
        val xmppDomain = recipientAgent.xmppDomain
        p2pMessagesRepository.sendMessageDeleteXmppMessage(currentUserID, chatId, xmppDomain, messageID)
        p2pMessagesRepository.setMessageDeleted(messageID)
        val messageByID = p2pMessagesRepository.getMessageByID(messageID)
        putMessageToChat(messageByID, chatId, currentUserID)
    }

    /**
     * Reuses the given message ID unless it is null or empty, in which case a new UUID is used.
     * The cached entry starts IN_PROGRESS with file status LOADING and an empty checksum, and its
     * text is the file-message markup built by the repository.
     */
    override fun writeFileMessageAndScheduleUpload(
        messageID: String,
        recipientID: String,
        fileUri: String,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String,
    ): P2PFileMessageEntity {
        val messageId = if (messageID.isNotNullOrEmpty()) messageID else UUID.randomUUID().toString()

        val currentUserID = currentUserRepository.currentUserID
        val time = DateTime.now()
        val messageTime = dateTimeUtils.dateTimeToServer(time)
        val messageEntity = p2pMessagesRepository.writeFileMessageToCache(
            messageId = messageId,
            text = p2pMessagesRepository.getXmlFileMessageText(
                currentUserID = currentUserID,
                fileName = fileName,
                fileSize = fileSize,
                comment = comment,
            ),
            authorAgentId = currentUserID,
            recipientAgentId = recipientID,
            messageTime = messageTime,
            null,
            status = MessageStatus.IN_PROGRESS,
            fileName = fileName,
            fileSize = fileSize.toString(),
            fileChecksumMD5 = "",
            fileStatus = ChatFileStatus.LOADING,
        )

        // This must run before scheduleFileToUpload, which reads the file URI back by message ID
        // from this record.
        fileRepository.writeFileToUpload(
            messageId = messageId,
            fileUri = fileUri,
            form = form,
            comment = comment,
        )

        scheduleFileToUpload(
            messageID = messageId,
            entityID = recipientID,
            form = form,
            comment = comment,
        )

        return messageEntity
    }

    /**
     * Looks up the file URI stored for the message ID, so the upload record must already exist.
     * The contact type is always COLLEAGUE, whatever kind of recipient entityID names.
     */
    override fun scheduleFileToUpload(
        messageID: String,
        entityID: String,
        form: AttachedFileForm,
        comment: String,
    ) {
        val fileUri = fileRepository.getFileToUploadUri(messageID)

        fileRepository.startUpload(
            messageID = messageID,
            entityID = entityID,
            fileUri = fileUri,
            chatContactType = ChatContactType.COLLEAGUE,
            attachForm = form,
            comment = comment,
        )

    }

    /**
     * Cleans up in order: base cleanup, then the P2P file transfer, then the P2P message. Any
     * exception is logged and swallowed, and steps after the one that threw are skipped. A missing
     * entity is logged together with the message ID.
     */
    override fun removeMessageFromCache(messageID: String) {
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeP2PFileTransferFromCache(messageID)
            p2pMessagesRepository.removeFromCache(messageID)
        } catch (e: Exception) {
            if (e is EntityNotCreatedException) {
                logService.error(
                    "BaseP2PChatInteractor",
                    "could not find message with ID = $messageID, ${e.message}",
                )
            } else {
                logService.error("BaseP2PChatInteractor", e)
            }
        }
    }

    /**
     * Reads the file message for the recipient, checksum, name and size needed by the XMPP delete
     * notice. Only after sending does it mark the transfer DELETED, and it returns a fresh read so
     * the caller sees that status. The message itself stays in the cache.
     */
    override suspend fun deleteFileMessage(messageID: String): FileMessageEntity {
        val currentMessage = p2pMessagesRepository.getFileMessage(messageID)
        val recipientAgent = agentRepository.getAgent(currentMessage.recipientID)
        val currentUserID = currentUserRepository.currentUserID
        p2pMessagesRepository.sendFileDeleteXmppMessage(
            currentUserID = currentUserID,
            recipientID = currentMessage.recipientID,
            recipientXmppDomain = recipientAgent.xmppDomain,
            messageID = messageID,
            md5 = currentMessage.fileTransfer.fileChecksumMD5,
            fileName = currentMessage.fileTransfer.fileName,
            fileSize = currentMessage.fileTransfer.fileSizeInBytes.toString(),
        )
        fileRepository.setP2PFileTransferStatus(messageID, ChatFileStatus.DELETED.value)

        return p2pMessagesRepository.getFileMessage(messageID)
    }

    override fun getMessage(messageID: String): MessageEntity =
        p2pMessagesRepository.getMessageByID(messageID)

    /**
     * May return null, so callers must handle a message the server does not return.
     */
    override suspend fun getOneMessageFromServer(messageId: String, chatId: String): MessageEntity? =
        p2pMessagesRepository.getOneMessage(messageId, chatId)

    /**
     * Uses the same ordering as checkAndSendCachedTextMessages. Only messages that still have
     * stored upload data are started again, with form and comment taken from that data. Nothing
     * here catches, so one exception stops the loop and reaches the caller.
     */
    override fun restoreFilesToUpload() {
        p2pMessagesRepository.getInProgressMessages(ChatMessageType.FILE)
            .sortedBy { it }
            .reversed()
            .forEach { messageEntity ->
                fileRepository.getFilesUploadData(messageEntity.messageID)?.let {
                    val fileMessage = p2pMessagesRepository.getFileMessage(messageEntity.messageID)
                    scheduleFileToUpload(
                        messageID = fileMessage.messageID,
                        entityID = fileMessage.recipientID,
                        form = it.form,
                        comment = it.comment,
                    )
                }
            }
    }

    /**
     * Finds the pinned IDs starting from fromTimeMillis, limited to count, and then loads those
     * messages by ID.
     */
    override fun getPinnedMessages(
        chatId: String,
        fromTimeMillis: Long,
        count: Long
    ): List<MessageEntity> = getMessagesByID(
        p2pMessagesRepository.getPinnedMessageIdsFromDate(
            chatId,
            fromTimeMillis,
            count
        )
    )

    /**
     * Same lookup as above, but without a start time.
     */
    override fun getPinnedMessages(
        chatId: String,
        count: Long
    ): List<MessageEntity> = getMessagesByID(
        p2pMessagesRepository.getPinnedMessageIds(chatId, count)
    )

}
