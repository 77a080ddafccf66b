/*
 * Runs peer-to-peer chat operations on top of an XMPP-backed message repository: loading server
 * and cached history, marking a chat as read, and sending, editing and deleting text and file
 * messages. Edits and deletions first look up the recipient agent for its XMPP domain or JID, send
 * the network message, update the local cache, reread the stored message and hand it to listeners
 * through sendEvents. Outgoing text is written to the cache first with IN_PROGRESS status and sent
 * later by checkAndSendTextMessage, so checkAndSendCachedTextMessages can resend any IN_PROGRESS
 * entries. File messages are cached with LOADING status, registered with the file repository and
 * then uploaded, and restoreFilesToUpload schedules pending ones again.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.AttachedFileForm
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.ReadingState
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.domain.chat.ChatController
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.P2PMessageEntity
import com.fenteno.desktop.domain.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.domain.entities.messages.file.P2PFileMessageEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventP2PHistory
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventP2PMessage
import com.fenteno.desktop.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.toServer
import com.fenteno.desktop.utils.LinkedMessageInfo

import java.net.SocketTimeoutException
import java.util.UUID

import org.jivesoftware.smack.SmackException
import org.joda.time.DateTime

/**
 * p2pMessagesRepository is kept as a protected field and is also passed to the base class as its
 * messages repository, so base and subclass share one store; agentRepository,
 * currentUserRepository and fileRepository are reached through the base class.
 */
open class BaseP2PChatInteractor constructor(
    agentRepository: IAgentRepository,
    protected val p2pMessagesRepository: IP2PMessagesRepository,
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    chatDraftRepository: IChatDraftRepository
) : BaseChatInteractor(
    agentRepository,
    currentUserRepository,
    p2pMessagesRepository,
    chatDraftRepository,
    fileRepository
),
    IP2PChatInteractor {
    override suspend fun markChatAsRead(
        recipientID: String,
        contactType: ChatContactType,
        lastReadMessageID: String,
    ) {
        // If the stored last-read ID already equals the new one, the method returns at once, so
        // repeated calls with the same ID save nothing, send no read mark and fire no event.
        val prevLastReadMessageId = p2pMessagesRepository.getLastReadMessageID(recipientID)
        if (prevLastReadMessageId == lastReadMessageID) return
        try {
            // The mark is stored with IN_PROGRESS state before ChatController sends read marks; if
            // the send fails, the stored state stays IN_PROGRESS.
            p2pMessagesRepository.saveLastReadMessage(recipientID, lastReadMessageID, contactType, ReadingState.IN_PROGRESS)
            // Only not-connected and timeout errors are swallowed here, so the event below still
            // fires for them; any other exception escapes and skips the event.
            ChatController.instance.sendReadMark()
        } catch (_: SmackException.NotConnectedException) {
        } catch (_: SocketTimeoutException) {
        }

        // Listeners are told the message was read even when the network send above failed.
        sendEvents<ChatMessageEventListener> {
            onMessageRead(lastReadMessageID, recipientID)
        }
    }

    override suspend fun getNewHistory(recipientID: String, count: Int): List<MessageEntity> {
        // A null start time with PREVIOUS asks for the latest count messages; also() fires the
        // history event after the load and returns the list unchanged.
        return p2pMessagesRepository.getNewChatHistory(recipientID, null, QueryDirection.PREVIOUS, count).also {
            sendEvents<ChatEventP2PHistory> {
                p2pNewHistoryWasLoaded(recipientID)
            }
        }
    }

    override suspend fun loadHistory(
        recipientID: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int,
    ): List<MessageEntity> {
        // The bound is moved to server time and formatted with six fraction digits and a
        // colon-separated offset; a null from stays null and is passed on as is.
        val fromTime = from?.toServer()
            ?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        return p2pMessagesRepository.getNewChatHistory(recipientID, fromTime, direction, count)
    }
    override suspend fun loadPinned(
        chatId: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int,
    ): List<MessageEntity> {
        // Uses the same timestamp format as loadHistory, so both must be changed together.
        val fromTime = from?.toServer()
            ?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        return p2pMessagesRepository.getNewPinned(chatId, fromTime, direction, count)
    }

    override fun getMessageByID(messageID: String): MessageEntity {
        return p2pMessagesRepository.getMessageByID(messageID)
    }

    override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> {
        return p2pMessagesRepository.getMessagesByIDs(messageIDs)
    }

    override fun getCachedHistory(recipientID: String, count: Int, from: DateTime?): List<MessageEntity> {
        val userId = currentUserRepository.currentUser.id
        // A null from becomes 0. Any positive value uses the before-time query; 0 or less (null,
        // or a time at or before the epoch) falls back to the latest cached messages, e.g. from =
        // null gives fromMillis = 0 and getCachedHistoryLastMessages.
        val fromMillis = from?.toServer()?.millis ?: 0L
        return if (fromMillis > 0) {
            p2pMessagesRepository.getCachedHistoryBeforeTime(
                recipientID, userId, fromMillis, count)
        } else {
            p2pMessagesRepository.getCachedHistoryLastMessages(recipientID, userId, count)
        }
    }

    override suspend fun getCachedHistoryBeforeTime(
        recipientID: String,
        count: Int,
        from: DateTime?,
    ): List<MessageEntity> {
        val userId = currentUserRepository.currentUser.id
        // Unlike getCachedHistory, there is no fallback here: a null from passes 0 straight to the
        // before-time query.
        val fromMillis = from?.toServer()?.millis ?: 0L
        return p2pMessagesRepository.getCachedHistoryBeforeTime(
            recipientID,
            userId,
            fromMillis,
            count,
        )
    }

    override suspend fun getCachedHistoryAfterTime(
        recipientID: String,
        count: Int,
        from: DateTime?,
    ): List<MessageEntity> {
        // Reads the user ID through getCurrentUserID, where the other cached-history methods use
        // currentUser.id.
        val userId = currentUserRepository.getCurrentUserID()
        val fromMillis = from?.toServer()?.millis ?: 0L
        return p2pMessagesRepository.getCachedHistoryAfterTime(
            recipientID,
            userId,
            fromMillis,
            count,
        )
    }

    override fun getLastReadMessage(entityId: String): String {
        return ""
    }

    suspend fun provideSendMessage(messageEntity: MessageEntity, recipientID: String) {
        // The send event goes out first; the check action is then chosen by comparing the
        // recipient agent's counterpart ID with the current user's. Equal IDs mark a colleague
        // check, any other ID a business check.
        sendEvents<ChatMessageEventListener> {
            provideSendMessageEvent(messageEntity, recipientID)
        }
        if (agentRepository.getAgent(recipientID).counterpartEntity.id ==
            currentUserRepository.currentUser.agentEntity.counterpartEntity.id ) {
            ChatController.instance.setAction(messageEntity, ChatController.ActionSendCheck.ACTION_CHECK_COLLEAGUE_IN_PROGRESS)
        }
        else
            ChatController.instance.setAction(messageEntity, ChatController.ActionSendCheck.ACTION_CHECK_BUSINESS_IN_PROGRESS)
    }


    fun writeTextMessageToCache(text: String, recipientID: String, linkInfo: LinkedMessageInfo?): MessageEntity? {
        // Text is trimmed before use; a blank or whitespace-only text returns null and writes
        // nothing to the cache.
        val validText = text.trim()
        if (validText.isEmpty()) {
            return null
        }
        val messageID = UUID.randomUUID().toString()
        // The new message ID is written into linkInfo, and for a forward it also becomes the file
        // transfer ID, so the linked data points at this message before it is cached.
        linkInfo?.updateDerivativeMessageId(messageID)
        if (linkInfo?.action == MessageLinkAction.FORWARD) {
            linkInfo.fileTransferId = messageID
        }

        // The message is only cached here with IN_PROGRESS status and server-time date; the
        // network send happens later in checkAndSendTextMessage.
        val messageEntity = p2pMessagesRepository.writeMessageToCache(
            messageID = messageID,
            text = validText,
            userID = currentUserRepository.getCurrentUserID(),
            entityID = recipientID,
            messageType = ChatMessageType.TEXT,
            messageDate =  DateTime.now().toServer(),
            messageStatus = MessageStatus.IN_PROGRESS,
            linkInfo = linkInfo)
        return messageEntity
    }

    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
        try {
            // Null or non-P2P entities return silently without sending anything.
            if (messageEntity !is P2PMessageEntity) return

            val currentXmppUser = currentUserRepository.currentUser
            val xmppDomain = agentRepository.getAgent(messageEntity.recipientID).xmppDomain
            // The JID is built as recipientID@domain from the recipient agent's XMPP domain.
            val jid = "${messageEntity.recipientID}@$xmppDomain"
            p2pMessagesRepository.sendMessage(jid, currentXmppUser, messageEntity)
            // The message is reread from the repository after sending, so listeners receive the
            // stored entity rather than the caller's copy.
            val actualMessageEntity: MessageEntity = p2pMessagesRepository.getMessageByID(messageEntity.messageID)
                sendEvents<ChatMessageEventListener> {
                    onMessageSent(actualMessageEntity, messageEntity.recipientID)
                }
        } catch (e: Exception) {
            // Every failure, including a failed lookup or send, is only logged, so callers cannot
            // tell whether the message went out.
            LogUtils.error("BaseP2PChatInteractor", "sendTextMessage ${e.message}")
        }
    }

    override suspend fun checkAndSendCachedTextMessages() {
        try {
            // Order follows MessageEntity's own comparison, reversed. Messages are sent one by
            // one; since checkAndSendTextMessage catches its own errors, this catch only covers
            // the query itself.
            p2pMessagesRepository.getInProgressMessages(ChatMessageType.TEXT).sorted().asReversed().forEach {
                checkAndSendTextMessage(it)
            }
        } catch (e: Exception) {
            LogUtils.error("BaseP2PChatInteractor", "checkAndSendCachedTextMessages ${e.message}")
        }
    }

    suspend fun putMessageToChat(
        message: MessageEntity,
        fromAgentId: String,
        toAgentId: String,
        putOnlyInSelectedChat: Boolean = false) {
        // Only wraps the event. putOnlyInSelectedChat defaults to false and is forwarded
        // unchanged.
        sendEvents<ChatEventP2PMessage> {
            putMessageToChatEvent(message, fromAgentId, toAgentId, putOnlyInSelectedChat)
        }
    }

    override suspend fun editMessage(
        chatId: String,
        messageID: String,
        newText: String
    ) {
        val currentUserId = currentUserRepository.getCurrentUserID()
        val recipientAgent = agentRepository.getAgent(chatId)
        val domain = recipientAgent.xmppDomain
        // The edit is sent over XMPP before the cache is updated; if sending throws, the cached
        // text is left unchanged and no event fires.
        p2pMessagesRepository.sendMessageEditXmppMessage(currentUserId, chatId, domain, messageID, newText)
        p2pMessagesRepository.setMessageEdited(messageID, newText)
        val message = p2pMessagesRepository.getMessageByID(messageID)
        // The refreshed message is published with the chat as sender and the current user as
        // receiver.
        putMessageToChat(
            message = message,
            fromAgentId = chatId,
            toAgentId = currentUserId,
            putOnlyInSelectedChat = false)
    }

    override suspend fun editFileMessage(
        chatId: String,
        messageID: String,
        newComment: String
    ) {
        val currentUserId = currentUserRepository.getCurrentUserID()
        val recipientAgent = agentRepository.getAgent(chatId)
        // File edits address the recipient by full xmppJid, whereas text edits and deletions pass
        // only the domain.
        val jid = recipientAgent.xmppJid
        p2pMessagesRepository.sendFileMessageEditXmppMessage(
            currentUserId, chatId, jid, messageID, newComment)
        p2pMessagesRepository.setFileMessageEdited(messageID, newComment)
        val message = p2pMessagesRepository.getMessageByID(messageID)
        putMessageToChat(
            message = message,
            fromAgentId = chatId,
            toAgentId = currentUserId,
            putOnlyInSelectedChat = false)
    }
    override suspend fun deleteMessage(chatId: String, messageID: String) {
        val currentUserId = currentUserRepository.getCurrentUserID()
        val recipientAgent = agentRepository.getAgent(chatId)
        val domain = recipientAgent.xmppDomain
        // Same order as editMessage: network deletion first, then the cache flag, then the reread
        // message goes to listeners.
        p2pMessagesRepository.sendMessageDeleteXmppMessage(
            currentUserId, chatId, domain, messageID)
        p2pMessagesRepository.setMessageDeleted(messageID)
        val message = p2pMessagesRepository.getMessageByID(messageID)
        putMessageToChat(
            message = message,
            fromAgentId = chatId,
            toAgentId = currentUserId,
            putOnlyInSelectedChat = false)

    }

    override fun writeFileMessageAndScheduleUpload(
        messageID: String,
        recipientID: String,
        fileUri: String,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String,
    ): P2PFileMessageEntity {
        // An empty or null messageID gets a fresh UUID, and that ID is then used for the cache
        // entry, the upload record and the upload.
        val messageId = if (messageID.isNotNullOrEmpty()) messageID else UUID.randomUUID().toString()
        val currentUserId = currentUserRepository.getCurrentUserID()
        // The message body is the XML file text built by the repository; the checksum starts empty
        // and the file status starts as LOADING.
        val messageEntity = p2pMessagesRepository.writeFileMessageToCache(
            messageID = messageId,
            text = p2pMessagesRepository.getXmlFileMessageText(currentUserId, fileName, fileSize, comment),
            userID = currentUserId,
            entityID = recipientID,
            messageDate = DateTime.now().toServer(),
            linkInfo = null,
            status = MessageStatus.IN_PROGRESS,
            fileName = fileName,
            fileSize = fileSize.toString(),
            fileChecksum = "",
            fileStatus = ChatFileStatus.LOADING
        )

        // The file URI must be recorded before scheduling, because scheduleFileToUpload reads it
        // back through getFileToUploadUri.
        fileRepository.writeFileToUpload(messageId, fileUri, form, comment)
        scheduleFileToUpload(messageId, recipientID, form, comment)
        return messageEntity
    }
    override fun scheduleFileToUpload(
        messageID: String,
        entityID: String,
        form: AttachedFileForm,
        comment: String
    ) {
        val filePath = fileRepository.getFileToUploadUri(messageID)
        // Uploads are always started with the COLLEAGUE contact type, whatever the recipient is.
        this.fileRepository.startUpload(
            messageID,
            entityID,
            filePath,
            ChatContactType.COLLEAGUE,
            form,
            comment
        )
    }

    override fun removeMessageFromCache(messageID: String) {
        try {
            // Steps run in order: base removal, then the P2P file transfer, then the message
            // cache. An exception stops the remaining steps and is only logged, with
            // EntityNotCreatedException reported as a missing message.
            super.removeMessageFromCache(messageID)
            fileRepository.removeP2PFileTransferFromCache(messageID)
            p2pMessagesRepository.removeFromCache(messageID)

        } catch (ex: Exception) {
            if (ex is EntityNotCreatedException) {
                LogUtils.error("BaseP2PChatInteractor", "could not find message with ID = $messageID, ${ex.message}")
            } else {
                LogUtils.error("BaseP2PChatInteractor", ex)
            }
        }
    }

    override suspend fun deleteFileMessage(messageID: String): FileMessageEntity {
        val currentMessage: P2PFileMessageEntity = p2pMessagesRepository.getFileMessage(messageID)
        val recipientAgent: AgentEntity = agentRepository.getAgent(currentMessage.recipientID)
        val currentUserId = currentUserRepository.getCurrentUserID()
        val recipientId = currentMessage.recipientID
        val recipientDomain = recipientAgent.xmppDomain
        // The delete notice carries the file's checksum, name and size in bytes as a string, all
        // taken from the cached transfer.
        val fileChecksumMD5 = currentMessage.fileTransfer.fileChecksumMD5
        val fileName = currentMessage.fileTransfer.fileName
        val fileSizeInBytes = currentMessage.fileTransfer.fileSizeInBytes.toString()
        p2pMessagesRepository.sendFileDeleteXmppMessage(currentUserId,
            recipientId, recipientDomain, messageID, fileChecksumMD5, fileName, fileSizeInBytes)
        // The local transfer is marked DELETED only after the XMPP notice is sent, and the message
        // is reread so the returned entity reflects that status.
        fileRepository.setP2PFileTransferStatus(messageID, ChatFileStatus.DELETED.value)
        return p2pMessagesRepository.getFileMessage(messageID)
    }
    override fun getMessage(messageID: String): MessageEntity = p2pMessagesRepository.getMessageByID(messageID)

    override fun restoreFilesToUpload() {
        // Unlike text resending this is not suspend and has no catch. Messages with no stored
        // upload data are skipped; the rest are scheduled again with their saved form and comment.
        p2pMessagesRepository.getInProgressMessages(ChatMessageType.FILE).sorted().asReversed().forEach {
            val fileUri = fileRepository.getFilesUploadData(it.messageID)
            if (fileUri != null) {
                val message  = p2pMessagesRepository.getFileMessage(it.messageID)
                scheduleFileToUpload(message.messageID, message.recipientID, fileUri.attachedForm, fileUri.comment )
            }
        }
    }

    /**
     * Works in two steps: pinned IDs from the given time are fetched first, then resolved to
     * entities through getMessagesByID.
     */
    override fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity> =
        getMessagesByID(p2pMessagesRepository.getPinnedMessageIdsFromDate(chatId, fromTimeMillis, count))

    /**
     * Same two-step lookup as above without a start time, limited to count IDs.
     */
    override fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity> =
        getMessagesByID(p2pMessagesRepository.getPinnedMessageIds(chatId, count))

}
