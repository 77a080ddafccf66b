/*
 * Coordinates one-to-one chat work by sitting between the chat UI's listeners and the P2P message,
 * file, mention and contact repositories. Outgoing text and file messages are first written to the
 * local cache with status IN_PROGRESS and then sent or uploaded, so they can be retried later from
 * that cache. Edits and deletions go out over XMPP first and are then applied locally, after which
 * the updated entity is pushed to listeners through putMessageToChat. History calls convert local
 * times to server time before querying either the server or the cache. Listener callbacks are each
 * wrapped in their own try/catch, so one failing listener never stops the others or the caller.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.MentionEntity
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
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository
import com.fenteno.desktop.core.utils.trimMessagePreservingMentionTerminator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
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
 * Base for P2P chat interactors; it is open so subclasses can extend it, and it reuses the shared
 * repositories, listener list and logger held by BaseChatInteractor.
 */
open class BaseP2PChatInteractor(
    agentRepository: IAgentRepository,
    protected val p2pMessagesRepository: IP2PMessagesRepository,
    currentUserRepository: ICurrentUserRepository,
    fileRepository: IFileRepository,
    chatDraftRepository: IChatDraftRepository,
    private val colleagueRepository: IColleagueRepository,
    private val businessContactRepository: IBusinessContactRepository,
    reactionRepository: IReactionsRepository,
    logService: ILogService,
    private val chatControllerProvider: Provider<IChatController>,
    protected val dateTimeUtils: IDateTimeUtils,
    protected val mentionsRepository: IMentionsRepository,

    ) : BaseChatInteractor(
    agentRepository,
    currentUserRepository,
    p2pMessagesRepository,
    chatDraftRepository,
    fileRepository,
    reactionRepository,
    logService
), IP2PChatInteractor {


    /**
     * Calls the Provider on every access instead of storing one instance, so each use gets
     * whatever the Provider returns at that moment.
     */
    private val chatController: IChatController
        get() = chatControllerProvider.get()

    /**
     * Records the new last-read message, refreshes the contact's unread counter and sends a read
     * mark, then notifies listeners.
     */
    override suspend fun markChatAsRead(recipientID: String, contactType: ChatContactType, lastReadMessageID: String) {
        // If the stored last-read ID already equals the requested one, nothing is saved, sent or
        // announced, so repeated calls for the same message are cheap.
        val currentLastReadID = p2pMessagesRepository.getLastReadMessageID(recipientID)
        if (currentLastReadID == lastReadMessageID)
            return

        try {
            // Saved as IN_PROGRESS before the read mark goes out, so the local state changes even
            // if sending fails below.
            p2pMessagesRepository.saveLastReadMessage(
                recipientID,
                lastReadMessageID,
                contactType,
                ReadingState.IN_PROGRESS
            )
            // Only colleague and business contact types (cloud or not) have an unread counter
            // updated; any other type skips straight to sending the read mark.
            when (contactType) {
                ChatContactType.COLLEAGUE, ChatContactType.COLLEAGUE_CLOUD -> {
                    colleagueRepository.setUnreadCounter(recipientID)
                }

                ChatContactType.BUSINESS, ChatContactType.BUSINESS_CLOUD -> {
                    businessContactRepository.setUnreadCounter(recipientID)
                }

                else -> {}
            }
            // Connection loss and socket timeouts while sending are swallowed, so control still
            // reaches the listener loop; any other exception propagates and listeners are not
            // told.
            chatController.sendReadMark()
        } catch (_: SmackException.NotConnectedException) {

        } catch (_: SocketTimeoutException) {

        }


        eventListeners.filterIsInstance<ChatMessageEventListener>().forEach {
            try {
                it.onMessageRead(lastReadMessageID, recipientID)
            } catch (e: Exception) {
                logService.error("BaseChatInteractor-ERROR", e)
            }
        }
    }

    /**
     * Asks the repository for the newest page of history (no start time, direction PREVIOUS) and
     * tells history listeners it arrived before returning it.
     */
    override suspend fun getNewHistory(recipientID: String, count: Int): List<MessageEntity> {
        val history = p2pMessagesRepository.getNewChatHistory(recipientID, null, QueryDirection.PREVIOUS, count)
        eventListeners.filterIsInstance<ChatEventP2PHistory>().forEach {
            try {
                it.p2pNewHistoryWasLoaded(recipientID)
            } catch (e: Exception) {
                logService.error("BaseChatInteractor-ERROR", e)
            }
        }
        return history
    }

    override suspend fun loadHistory(recipientID: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity> {
        // The start time is converted to server time and formatted with microsecond precision and
        // a zone offset; a null start passes null, letting the repository pick its default
        // starting point.
        val fromTime = if (from != null) {
            dateTimeUtils.dateTimeToServer(from).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        } else null
        val history = p2pMessagesRepository.getNewChatHistory(recipientID, fromTime, direction, count)
        return history
    }

    /**
     * Same time handling as loadHistory, but queries pinned messages for the chat.
     */
    override suspend fun loadPinned(chatId: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity> {
        val fromTime = if (from != null) {
            dateTimeUtils.dateTimeToServer(from).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        } else null
        val pinned = p2pMessagesRepository.getNewPinned(chatId, fromTime, direction, count)
        return pinned
    }

    override fun getMessageByID(messageID: String): MessageEntity {
        return p2pMessagesRepository.getMessageByID(messageID)
    }

    override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> {
        return p2pMessagesRepository.getMessagesByIDs(messageIDs)
    }

    /**
     * Chooses between two cache queries: a positive server-time millisecond value reads messages
     * before that time, otherwise the latest messages are read.
     */
    override fun getCachedHistory(recipientID: String, count: Int, from: DateTime?): List<MessageEntity> {
        val currentUserID = currentUserRepository.getCurrentUserId()
        // Stays 0 when from is null, so e.g. a null from yields the last count messages; a from at
        // or before the epoch also gives a value that is not positive and takes the same path.
        var fromMillis: Long = 0
        if (from != null) {
            val fromByServer = dateTimeUtils.dateTimeToServer(from)
            fromMillis = fromByServer.millis
        }
        return if (fromMillis > 0) {
            p2pMessagesRepository.getCachedHistoryBeforeTime(recipientID, currentUserID, fromMillis, count)
        } else {
            p2pMessagesRepository.getCachedHistoryLastMessages(recipientID, currentUserID, count)
        }
    }

    /**
     * Unlike getCachedHistory, a null from is not special-cased here: 0 is passed straight to the
     * before-time query.
     */
    override suspend fun getCachedHistoryBeforeTime(recipientID: String, count: Int, from: DateTime?): List<MessageEntity> {
        val currentUserID = currentUserRepository.getCurrentUserId()
        var fromMillis: Long = 0
        if (from != null) {
            val fromByServer = dateTimeUtils.dateTimeToServer(from)
            fromMillis = fromByServer.millis
        }
        return p2pMessagesRepository.getCachedHistoryBeforeTime(recipientID, currentUserID, fromMillis, count)
    }

    /**
     * A null from becomes 0 milliseconds, which the repository receives as the lower time bound.
     */
    override suspend fun getCachedHistoryAfterTime(recipientID: String, count: Int, from: DateTime?): List<MessageEntity> {
        val currentUserID = currentUserRepository.getCurrentUserId()
        var fromMillis: Long = 0
        if (from != null) {
            val fromByServer = dateTimeUtils.dateTimeToServer(from)
            fromMillis = fromByServer.millis
        }
        return p2pMessagesRepository.getCachedHistoryAfterTime(recipientID, currentUserID, fromMillis, count)
    }

    /**
     * Unlike the before/after variants, the current user ID is not passed to this cache query.
     */
    override suspend fun getCachedHistoryAroundTime(recipientID: String, count: Int, from: DateTime?): List<MessageEntity> {
        var fromMillis: Long = 0
        if (from != null) {
            val fromByServer = dateTimeUtils.dateTimeToServer(from)
            fromMillis = fromByServer.millis
        }
        val chat = p2pMessagesRepository.getCachedHistoryAroundTime(recipientID, fromMillis, count)
        return chat
    }

    override suspend fun getLastMessageByAuthorID(authorId: String, recipientId: String): MessageEntity? {
        return p2pMessagesRepository.getLastMessageByAuthorID(authorId, recipientId)
    }

    override fun getLastReadMessage(entityId: String): String {
        return ""
    }

    /**
     * Listeners hear about the sent message first; then the send check is tagged by comparing the
     * recipient agent's counterpart with the current user's.
     */
    override suspend fun provideSendMessage(messageEntity: MessageEntity, recipientID: String) {
        eventListeners.filterIsInstance<ChatMessageEventListener>().forEach {
            try {
                it.onMessageSent(messageEntity, recipientID)
            } catch (e: Exception) {
                logService.error("BaseChatInteractor-ERROR", e)
            }
        }

        val counterpartId = agentRepository.getAgent(recipientID).counterpartEntity.id
        val agentShort = agentRepository.getAgentShort(currentUserRepository.getCurrentUserId())
        // A matching counterpart ID marks the check as the colleague variant; any other
        // counterpart marks it as the business variant.
        if (counterpartId == agentShort.counterpartId) {
            chatController.setAction(messageEntity, ActionSendCheck.ACTION_CHECK_COLLEAGUE_IN_PROGRESS)
        } else {
            chatController.setAction(messageEntity, ActionSendCheck.ACTION_CHECK_BUSINESS_IN_PROGRESS)
        }

    }

    /**
     * Caches an outgoing text message without sending it; checkAndSendTextMessage or
     * checkAndSendCachedTextMessages sends it later.
     */
    override fun writeTextMessageToCache(
        text: String,
        recipientID: String,
        linkInfo: LinkedMessageInfo?,
        mentions: List<MentionEntity>,
    ): MessageEntity? {

        // Trimming keeps a trailing mention terminator; if the result is blank the method returns
        // null, and no mentions or link data are touched.
        val validText = trimMessagePreservingMentionTerminator(text)
        if (validText.isBlank())
            return null


        // A fresh random ID is generated here, so the same text cached twice gives two separate
        // messages.
        val messageId = UUID.randomUUID().toString()

        linkInfo?.updateDerivativeMessageId(messageId)
        // For forwarded messages the file transfer ID is set to the new message ID as well, tying
        // the forwarded content to this message.
        if (linkInfo?.action == MessageLinkAction.FORWARD) {
            linkInfo.fileTransferId = messageId
        }

        // Each mention is stored as a copy bound to the new message ID, so it can be found by
        // message ID later.
        mentions.forEach { mention ->
            mentionsRepository.saveMentionEntityToCache(mention.copy(messageId))
        }

        val time = DateTime.now()
        // The send time is stored in server time, which is what the time-based cache queries
        // compare against.
        val messageTime = dateTimeUtils.dateTimeToServer(time)
        val messageEntity = p2pMessagesRepository.writeMessageToCache(
            messageId,
            validText,
            currentUserRepository.getCurrentUserId(),
            recipientID,
            ChatMessageType.TEXT,
            messageTime,
            MessageStatus.IN_PROGRESS,
            linkInfo
        )


        return messageEntity
    }

    /**
     * Sends one cached text message over XMPP and notifies listeners with the entity as re-read
     * after sending.
     */
    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
        try {
            // Null and non-P2P entities are ignored silently, as the P2P-specific recipient fields
            // are needed below.
            if (messageEntity !is P2PMessageEntity)
                return
            val currentUserEntity = currentUserRepository.getCurrentUser()
            val recipientXmppDomain = agentRepository.getAgent(messageEntity.recipientID).xmppDomain
            // The JID is built as recipient ID, "@", then the recipient agent's XMPP domain.
            val jid = "${messageEntity.recipientID}@${recipientXmppDomain}"
            p2pMessagesRepository.sendMessage(jid, currentUserEntity, messageEntity)
            // Re-read from the repository so listeners receive the state after the send rather
            // than the pre-send entity.
            val actualMessageEntity = p2pMessagesRepository.getMessageByID(messageEntity.messageID)
            eventListeners.filterIsInstance<ChatMessageEventListener>().forEach {
                try {
                    it.onMessageSent(actualMessageEntity, messageEntity.recipientID)
                } catch (e: Exception) {
                    logService.error("BaseChatInteractor-ERROR", e)
                }
            }
        } catch (e: Exception) {
            // Every failure in this method, lookup or send, is logged with only its message and
            // not rethrown, so callers such as checkAndSendCachedTextMessages keep going.
            logService.error("BaseP2PChatInteractor", "sendTextMessage ${e.message}")
        }
    }

    /**
     * Retries every cached text message still IN_PROGRESS, in the reverse of MessageEntity's
     * natural ordering.
     */
    override suspend fun checkAndSendCachedTextMessages() {
        try {
            p2pMessagesRepository.getInProgressMessages(ChatMessageType.TEXT)
                .sorted()
                .reversed()
                .forEach {
                    checkAndSendTextMessage(it)
                }
        } catch (e: Exception) {
            logService.error("BaseP2PChatInteractor", "checkAndSendCachedTextMessages ${e.message}")
        }
    }

    /**
     * Hands a message to every P2P message listener; putOnlyInSelectedChat is passed through
     * unchanged.
     */
    override suspend fun putMessageToChat(message: MessageEntity, fromAgentId: String, toAgentId: String, putOnlyInSelectedChat: Boolean) {
        eventListeners.filterIsInstance<ChatEventP2PMessage>().forEach {
            try {
                it.putP2PMessageToChat(message, fromAgentId, toAgentId, putOnlyInSelectedChat)
            } catch (e: Exception) {
                logService.error("BaseChatInteractor-ERROR", e)
            }
        }
    }

    /**
     * The edit is sent over XMPP before the local copy changes; if sending throws, the cache keeps
     * the old text.
     */
    override suspend fun editMessage(chatId: String, messageID: String, newText: String, mentions: List<MentionEntity>) {
        val currentUserID = currentUserRepository.getCurrentUserId()
        val recipientXmppDomain = agentRepository.getAgent(chatId).xmppDomain
        p2pMessagesRepository.sendMessageEditXmppMessage(currentUserID, chatId, recipientXmppDomain, messageID, newText, mentions)
        p2pMessagesRepository.setMessageEdited(messageID, newText, mentions)
        val messageEntity = p2pMessagesRepository.getMessageByID(messageID)
        // The chat ID is passed as the from-agent and the current user as the to-agent.
        putMessageToChat(messageEntity, chatId, currentUserID)
    }

    /**
     * Same order as editMessage, but the recipient's full XMPP JID is passed instead of only its
     * domain.
     */
    override suspend fun editFileMessage(chatId: String, messageID: String, newComment: String, mentions: List<MentionEntity>) {
        val currentUserID = currentUserRepository.getCurrentUserId()
        val jid = agentRepository.getAgent(chatId).xmppJid
        p2pMessagesRepository.sendFileMessageEditXmppMessage(currentUserID, chatId, jid, messageID, newComment, mentions)
        p2pMessagesRepository.setFileMessageEdited(messageID, newComment, mentions)
        val messageEntity = p2pMessagesRepository.getMessageByID(messageID)
        putMessageToChat(messageEntity,chatId, currentUserID)
    }

    /**
     * After the XMPP delete is sent, the message is marked deleted locally and its reactions are
     * dropped before listeners get the updated entity.
     */
    override suspend fun deleteMessage(chatId: String, messageID: String) {
        val currentUserID = currentUserRepository.getCurrentUserId()
        val recipientXmppDomain = agentRepository.getAgent(chatId).xmppDomain
        p2pMessagesRepository.sendMessageDeleteXmppMessage(currentUserID, chatId, recipientXmppDomain, messageID)
        p2pMessagesRepository.setMessageDeleted(messageID)
        reactionRepository.deleteByMessageId(messageID)
        val messageEntity = p2pMessagesRepository.getMessageByID(messageID)
        putMessageToChat(messageEntity,chatId, currentUserID)
    }

    /**
     * Caches a file message with status IN_PROGRESS and file status LOADING, records the file to
     * upload, stores its mentions and starts the upload.
     */
    override fun writeFileMessageAndScheduleUpload(
        messageID: String,
        recipientID: String,
        fileUri: String,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String,
        mentions: List<MentionEntity>,
    ): P2PFileMessageEntity {
        // An empty or null messageID gets a random UUID, so callers may supply their own ID or let
        // one be made.
        val messageId = if (isNotNullOrEmpty(messageID)) messageID else UUID.randomUUID().toString()
        val currentUserID = currentUserRepository.getCurrentUserId()
        val time = DateTime.now()
        val messageTime = dateTimeUtils.dateTimeToServer(time)
        // The message text is an XML description built from the sender, file name, size and
        // comment; the size is stored as text.
        val messageEntity = p2pMessagesRepository.writeFileMessageToCache(
            messageId,
            p2pMessagesRepository.getXmlFileMessageText(currentUserID, fileName, fileSize, comment),
            currentUserID,
            recipientID,
            messageTime,
            null,
            MessageStatus.IN_PROGRESS,
            fileName,
            fileSize.toString(),
            "",
            ChatFileStatus.LOADING
        )
        // Must run before scheduleFileToUpload, which reads the file URI back from the file
        // repository by message ID.
        fileRepository.writeFileToUpload(messageId, fileUri, form, comment)

        // The mentions bound to the message ID are both cached and passed on to the upload.
        val messageMentions = mentions.map { mention -> mention.copy(messageId) }
        messageMentions.forEach { mention ->
            mentionsRepository.saveMentionEntityToCache(mention)
        }

        scheduleFileToUpload(messageId, recipientID, form, comment, messageMentions)

        return messageEntity
    }

    /**
     * Looks up the file URI recorded for the message and starts its upload with the given form,
     * comment and mentions.
     */
    override fun scheduleFileToUpload(
        messageID: String,
        entityID: String,
        form: AttachedFileForm,
        comment: String,
        mentions: List<MentionEntity>
    ) {
        val fileUri = fileRepository.getFileToUploadUri(messageID)
        fileRepository.startUpload(messageID, entityID, fileUri, ChatContactType.COLLEAGUE, form, comment, mentions)
    }

    /**
     * Removes the message from the base cache, then its P2P file transfer, then the P2P message
     * itself.
     */
    override fun removeMessageFromCache(messageID: String) {
        // A failure at any step skips the remaining steps; the exception is logged, never
        // rethrown.
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeP2PFileTransferFromCache(messageID)
            p2pMessagesRepository.removeFromCache(messageID)
        } catch (e: Exception) {
            // A missing message is logged with its ID; other exceptions are logged in full.
            if (e is EntityNotCreatedException) {
                logService.error("BaseP2PChatInteractor", "could not find message with ID = $messageID, ${e.message}")
            } else {
                logService.error("BaseP2PChatInteractor", e)
            }
        }
    }

    /**
     * Sends a file-delete notice over XMPP, marks the transfer DELETED locally and returns the
     * file message as re-read after that change.
     */
    override suspend fun deleteFileMessage(messageID: String): FileMessageEntity {
        // Read first because the XMPP notice needs the recipient and the file's MD5 checksum, name
        // and size.
        val currentMessage = p2pMessagesRepository.getFileMessage(messageID)
        val recipientXmppDomain = agentRepository.getAgent(currentMessage.recipientID).xmppDomain
        p2pMessagesRepository.sendFileDeleteXmppMessage(
            currentUserRepository.getCurrentUserId(),
            currentMessage.recipientID,
            recipientXmppDomain,
            messageID,
            currentMessage.fileTransfer.fileChecksumMD5,
            currentMessage.fileTransfer.fileName,
            currentMessage.fileTransfer.fileSizeInBytes.toString()
        )

        fileRepository.setP2PFileTransferStatus(messageID, ChatFileStatus.DELETED.value)
        // Re-read so the returned entity reflects the DELETED status just set.
        return p2pMessagesRepository.getFileMessage(messageID)
    }

    override fun getMessage(messageID: String): MessageEntity {
        return p2pMessagesRepository.getMessageByID(messageID)
    }

    /**
     * Fetches a single message from the server for the given chat; the result can be null.
     */
    override suspend fun getOneMessageFromServer(messageId: String, chatId: String): MessageEntity? {
        return  p2pMessagesRepository.getOneMessage(messageId, chatId)
    }

    /**
     * Re-schedules uploads for cached file messages still IN_PROGRESS, in the reverse of
     * MessageEntity's natural ordering.
     */
    override fun restoreFilesToUpload() {
        p2pMessagesRepository.getInProgressMessages(ChatMessageType.FILE)
            .sorted()
            .reversed()
            .forEach { messageEntity ->
                fileRepository.getFilesUploadData(messageEntity.messageID)?.let { uploadData->
                    val fileMessage = p2pMessagesRepository.getFileMessage(messageEntity.messageID)
                    // Only messages with stored upload data are restarted; their form, comment and
                    // cached mentions are restored from the repositories.
                    scheduleFileToUpload(fileMessage.messageID, fileMessage.recipientID, uploadData.form, uploadData.comment, mentionsRepository.getMentionsByMessageId(messageEntity.messageID, fileMessage.recipientID))

                }
            }

    }

    /**
     * Resolves pinned message IDs from the given time onward, up to count, then loads the full
     * entities for them.
     */
    override fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity> {
        return getMessagesByID(p2pMessagesRepository.getPinnedMessageIdsFromDate(chatId, fromTimeMillis, count))
    }

    /**
     * Same two-step lookup as the time-based overload, without a time bound.
     */
    override fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity> {
        return getMessagesByID(p2pMessagesRepository.getPinnedMessageIds(chatId, count))
    }
}
