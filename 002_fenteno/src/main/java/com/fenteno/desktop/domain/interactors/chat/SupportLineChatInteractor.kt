/*
 * Runs chat for support lines. Outgoing text and file messages are first written to the local
 * message cache with IN_PROGRESS status. They are then sent over XMPP into a group room named
 * "<ownerId>-<supportLineId>", and the outcome is passed on to the registered event listeners.
 * Text follows writeTextMessageToCache, then provideSendMessage, then checkAndSendTextMessage.
 * Files go through writeFileMessageAndScheduleUpload into the file repository.
 * checkAndSendCachedTextMessages and restoreFilesToUpload resend whatever is still in progress.
 * Edits and deletes send an XMPP command to the support line's jid. Most other members hand
 * history, pinned, schedule, suggestion and pin requests to the repositories, and the base class
 * supplies eventListeners and the current user.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.AttachedFileForm
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.ReadingState
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.domain.chat.ChatController
import com.fenteno.desktop.domain.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.SuggestionForUserEntity
import com.fenteno.desktop.domain.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventSupportLineHistory
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventSupportLineMessage
import com.fenteno.desktop.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.toServer

import java.net.SocketTimeoutException
import java.util.UUID

import org.jivesoftware.smack.SmackException
import org.joda.time.DateTime

/**
 * Only the client user, support line and support line message repositories are kept as properties
 * here. The current user, agent, file and draft repositories go to BaseMUChatInteractor.
 * currentUserRepository and fileRepository are reached through the members the base class holds.
 * The message repository is given to both this class and the base.
 */
class SupportLineChatInteractor(
    private val clientUserRepository: IClientUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    currentUserRepository: ICurrentUserRepository,
    agentRepository: IAgentRepository,
    fileRepository: IFileRepository,
    chatDraftRepository: IChatDraftRepository,

    ) : BaseMUChatInteractor(
    agentRepository,
    currentUserRepository,
    supportLineMessageRepository,
    chatDraftRepository,
    fileRepository,
),
    ISupportLineChatInteractor {

    /**
     * A null from the repository becomes an empty string, so a chat with no stored read mark
     * yields "".
     */
    override fun getLastReadMessage(entityId: String): String {
        return supportLineMessageRepository.getLastReadMessageID(entityId) ?: ""
    }

    /**
     * Does nothing when the stored read ID already equals the new one. For example, stored "m5"
     * and new "m5" skips everything, while stored null and new "m1" continues. The mark is saved
     * as IN_PROGRESS. If the connection is down or times out, the error is swallowed, but the
     * unread counter is still reset and listeners are still told.
     */
    suspend fun markChatAsRead(supportLineEntity: ReceivedSupportLineEntity, lastReadMessageID: String) {
        val lastReadID = supportLineMessageRepository.getLastReadMessageID(supportLineEntity.id)
        if (lastReadID != lastReadMessageID) {
            try {
                supportLineMessageRepository.saveLastReadMessage(
                    supportLineEntity.id,
                    lastReadMessageID,
                    ChatContactType.SUPPORT_LINE,
                    ReadingState.IN_PROGRESS,
                )
                // Runs only if saveLastReadMessage returned normally. A caught exception from the
                // save skips this call.
                ChatController.getInstance().sendReadMark()
            } catch (e: SmackException.NotConnectedException) {
                // ничего не делаем
            } catch (e: SocketTimeoutException) {
                // ничего не делаем
            }

            // Runs whether or not the save and read mark above succeeded, so the counter shows
            // zero even offline.
            supportLineRepository.updateSupportLineUnreadCounter(supportLineEntity.id, 0)

            // Each listener call has its own try, so a listener that throws is logged and the
            // remaining listeners still get the call. The same pattern is used for every listener
            // loop in this class.
            eventListeners.filterIsInstance<ChatMessageEventListener>().forEach {
                try {
                    it.markChatAsRead(lastReadMessageID, supportLineEntity)
                } catch (e: Exception) {
                    LogUtils.error("BaseChatInteractor-ERROR", e)
                }
            }
        }
    }

    /**
     * The room name joins the current user ID and the line ID with a hyphen, so user "u1" and line
     * "s9" give room "u1-s9". The room is joined on the current user's agent XMPP domain.
     */
    override fun joinSupportLineMUC(supportLineID: String) {

        val currentUserEntity = currentUserRepository.currentUser

        supportLineRepository.joinToSupportLineRoom(
            currentUserEntity.id,
            "${currentUserEntity.id}-${supportLineID}",
            currentUserEntity.agentEntity.xmppDomain
        )
    }

    override suspend fun setTreatmentQuality(messageID: String, supportLineID: String, quality: TreatmentQuality) {
        val specialistID = supportLineMessageRepository.getMessageAuthorID(messageID)
        val currentUserEntity = currentUserRepository.currentUser
        supportLineMessageRepository.sendTreatmentQualityXmppMessage(
            "${currentUserEntity.id}-${supportLineID}@conference.${currentUserEntity.agentEntity.xmppDomain}",
            messageID,
            currentUserEntity.id,
            specialistID,
            supportLineID,
            quality,
        )
    }

    override suspend fun getOneMessage(userId: String, supportLineId: String, messageId: String): MessageEntity? {
        // The chat key is built the same way as the room name, and the message ID is passed first.
        return supportLineMessageRepository.getOneMessage(messageId, "${userId}-${supportLineId}")
    }

    override fun getMessage(messageID: String): MessageEntity {
        return supportLineMessageRepository.getMessageByID(messageID)
    }

    /**
     * All listeners are told before the message is registered with ChatController under the
     * support-line in-progress check action.
     */
    suspend fun provideSendMessage(
        messageEntity: MessageEntity,
        receivedSupportLineEntity: ReceivedSupportLineEntity
    ) {
        eventListeners.filterIsInstance<ChatMessageEventListener>().forEach {
            try {
                it.provideSendMessage(messageEntity, receivedSupportLineEntity)
            } catch (e: Exception) {
                LogUtils.error("BaseChatInteractor-ERROR", e)
            }
        }
        ChatController.getInstance().setAction(messageEntity, ChatController.ActionSendCheck.ACTION_CHECK_SUPPORT_LINE_IN_PROGRESS)
    }

    /**
     * Returns null, and writes nothing, when the text is blank after trimming; for example, "   "
     * gives null. The untrimmed text is what gets stored, because the trim only serves the
     * emptiness check.
     */
    fun writeTextMessageToCache(
        text: String,
        receivedSupportLineEntity: ReceivedSupportLineEntity,
        linkInfo: LinkedMessageInfo?
    ): MessageEntity? {
        val validText = text.trim()
        if (validText.isEmpty())
            return null
        val messageID = UUID.randomUUID().toString()
        // The new ID becomes the link's derivative message ID. For forwards it also becomes the
        // file transfer ID, so the link points at this new message.
        linkInfo?.updateDerivativeMessageId(messageID)
        if (linkInfo?.action == MessageLinkAction.FORWARD) {
            linkInfo.fileTransferId = messageID
        }

        // Sender and owner are both the current user, and the time is converted with toServer. The
        // status stays IN_PROGRESS until a send updates it.
        return supportLineMessageRepository.writeMessageToCache(
            messageID,
            receivedSupportLineEntity.id,
            ChatMessageType.TEXT,
            currentUserRepository.currentUserID,
            currentUserRepository.currentUserID,
            DateTime.now().toServer(),
            text,
            MessageStatus.IN_PROGRESS,
            MessageState.ORIGINAL,
            linkInfo
        )
    }

    /**
     * Returns silently for null or for any message that is not a SupportLineMessageEntity. Every
     * exception is caught and only its message is logged, so a failed send leaves the cached
     * message untouched and the caller sees no error.
     */
    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
        try {
            if (messageEntity !is SupportLineMessageEntity) {
                return
            }

            val currentUserEntity = currentUserRepository.currentUser
            val clientJid: String
            val chatId: String
            // For the current user's own message, the chat ID is the bare line ID. The user's own
            // room is joined before sending, and the target is that room's conference JID.
            if (messageEntity.ownerUserID == currentUserEntity.id) {
                chatId = messageEntity.supportLineID
                joinSupportLineMUC(
                    supportLineID = messageEntity.supportLineID,
                )
                clientJid = "${currentUserEntity.id}-${messageEntity.supportLineID}@conference.${currentUserEntity.agentEntity.xmppDomain}"
            } else {
                // For a message owned by another user, the chat key is
                // "<ownerId>-<supportLineId>". That key finds the client user, whose agent domain
                // is used to join the room and whose jid is the send target.
                chatId = "${messageEntity.ownerUserID}-${messageEntity.supportLineID}"
                val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(chatId)
                clientUserRepository.joinToClientUserLineRoom(
                    currentUserEntity.id,
                    "${messageEntity.ownerUserID}-${messageEntity.supportLineID}",
                    clientUserEntity.agentEntity.xmppDomain
                )
                clientJid = clientUserEntity.jid
            }
            supportLineMessageRepository.sendMessage(clientJid, currentUserEntity, messageEntity)

            val chatAndMessages = hashMapOf<String, MutableList<String>>()
            val messagesCanBeRead = chatAndMessages[chatId] ?: arrayListOf()
            messagesCanBeRead.add(messageEntity.messageID)
            chatAndMessages[chatId] = messagesCanBeRead

            // Only messages owned by another user update that client's last-active time, using the
            // message's own time.
            if (messageEntity.ownerUserID != currentUserEntity.id) {
                clientUserRepository.updateLastActive(
                    "${messageEntity.ownerUserID}-${messageEntity.supportLineID}",
                    messageEntity.messageTime
                )
            }

            // The message is re-read from the cache after sending, so listeners get both the
            // stored version and the entity that was passed in.
            val targetMessage = supportLineMessageRepository.getMessageByID(messageEntity.messageID)

            eventListeners.filterIsInstance<ChatMessageEventListener>().forEach {
                try {
                    it.checkAndSendTextMessage(targetMessage, messageEntity)
                } catch (e: Exception) {
                    LogUtils.error("BaseChatInteractor-ERROR", e)
                }
            }

        } catch (e: Exception) {
            LogUtils.error(
                "SupportLineChatInteractor",
                "sendTextMessage ${e.message}"
            )
        }
    }

    /**
     * Each cached in-progress text message is sent in turn. Because checkAndSendTextMessage
     * catches its own errors, one failed message does not stop the rest. The outer catch covers
     * only fetching and sorting.
     */
    override suspend fun checkAndSendCachedTextMessages() {
        try {
            // The sort uses the entities' natural order, which is then reversed.
            val supportLineInProgressMessages = supportLineMessageRepository.getInProgressMessages(ChatMessageType.TEXT).sorted().reversed()
            supportLineInProgressMessages.forEach {
                checkAndSendTextMessage(it)
            }
        } catch (e: Exception) {
            LogUtils.error("SupportLineChatInteractor", "Could not send chat message = ${e.message}")
        }
    }

    /**
     * chatId is used as the support line ID to find the jid. The edit command is sent first. Only
     * if that returns does the cache get the new text and the reloaded message go to listeners, so
     * a thrown send leaves the cache unchanged.
     */
    override suspend fun editMessage(chatId: String, messageID: String, newText: String) {

        val currentUserID = currentUserRepository.currentUserID

        val supportLineJid = supportLineRepository.getReceivedSupportLine(chatId).jid

        supportLineMessageRepository.sendMessageEditXmppMessage(
            supportLineJid,
            currentUserID,
            messageID,
            chatId,
            currentUserID,
            newText
        )

        supportLineMessageRepository.setMessageEdited(messageID, newText)
        val message = supportLineMessageRepository.getMessageByID(messageID)
        putMessageToChat(message, chatId, currentUserID)
    }

    /**
     * putOnlyInSelectedChat defaults to false and is passed to each listener unchanged.
     */
    suspend fun putMessageToChat(
        message: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean = false
    ) {
        eventListeners.filterIsInstance<ChatEventSupportLineMessage>().forEach {
            try {
                it.putMessageToChat(message, supportLineID, userID, putOnlyInSelectedChat)
            } catch (e: Exception) {
                LogUtils.error("BaseChatInteractor-ERROR", e)
            }
        }
    }

    /**
     * Only sends the delete command. Unlike editMessage, it neither changes the cache nor notifies
     * listeners here. supportLineEntity holds the line's jid string.
     */
    override suspend fun deleteMessage(chatId: String, messageID: String) {

        val currentUserID = currentUserRepository.currentUserID

        val supportLineEntity = supportLineRepository
            .getReceivedSupportLine(chatId)
            .jid

        supportLineMessageRepository.sendMessageDeleteXmppMessage(
            supportLineEntity,
            currentUserID,
            messageID,
            chatId,
            currentUserID
        )
    }

    /**
     * The message is cached first with status LOADING and an empty checksum. Next the URI, form
     * and comment are stored for upload, and only then is the upload started. This order matters
     * because scheduleFileToUpload reads the URI back by message ID.
     */
    override fun writeFileMessageAndScheduleUpload(
        messageID: String,
        recipientID: String,
        fileUri: String,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String
    ): FileMessageEntity {
        val currentUserID = currentUserRepository.currentUserID
        // A null or empty messageID gets a fresh UUID. Any other value is reused, so a given ID
        // such as "abc" keeps the cache entry and upload record under "abc".
        val id = if (isNotNullOrEmpty(messageID))
            messageID
        else
            UUID.randomUUID().toString()

        // The message body is XML built by the repository from the sender, file name, size and
        // comment. The size is stored as a string, for example 2048 becomes "2048".
        val messageEntity = supportLineMessageRepository.writeFileMessageToCache(
            id,
            recipientID,
            supportLineMessageRepository.getXmlFileMessageText(currentUserID, fileName, fileSize, comment),
            currentUserID,
            currentUserID,
            DateTime.now().toServer(),
            null,
            MessageStatus.IN_PROGRESS,
            fileName,
            fileSize.toString(),
            "",
            ChatFileStatus.LOADING
        )

        fileRepository.writeFileToUpload(id, fileUri, form, comment)

        scheduleFileToUpload(id, recipientID, form, comment)

        return messageEntity
    }

    /**
     * The URI is read back from what writeFileToUpload stored for this message ID, so it must be
     * recorded first. entityID is sent as the support line target.
     */
    override fun scheduleFileToUpload(messageID: String, entityID: String, form: AttachedFileForm, comment: String) {
        val fileUri = fileRepository.getFileToUploadUri(messageID)
        fileRepository.startUpload(
            messageID,
            entityID,
            fileUri,
            ChatContactType.SUPPORT_LINE,
            form,
            comment
        )
    }

    /**
     * The steps run in order: base cleanup, then the file transfer cache, then the message cache.
     * An exception stops the later steps and is logged. A missing entity
     * (EntityNotCreatedException) gets a short line with the ID, and anything else is logged with
     * the exception.
     */
    override fun removeMessageFromCache(messageID: String) {
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeSupportLineFileTransferFromCache(messageID)
            supportLineMessageRepository.removeFromCache(messageID)
        } catch (e: Exception) {
            if (e is EntityNotCreatedException)
                LogUtils.error("SupportLineChatInteractor", "could not find message with ID = $messageID, ${e.message}")
            else
                LogUtils.error("SupportLineChatInteractor", e)
        }
    }

    /**
     * The file transfer must be a SupportLineFileTransferEntity, or the cast throws. The delete
     * command carries the line ID, checksum, name and size. The return value is the cached file
     * message read again after the send, because nothing is removed locally here.
     */
    override suspend fun deleteFileMessage(messageID: String): FileMessageEntity? {

        val currentUserID = currentUserRepository.currentUserID
        val fileMessageEntity = supportLineMessageRepository.getFileMessage(messageID)
        val fileTransferEntity = fileMessageEntity.fileTransfer as SupportLineFileTransferEntity
        val supportLineJid = supportLineRepository
            .getReceivedSupportLine(fileTransferEntity.supportLineId)
            .jid

        supportLineMessageRepository.sendFileDeleteXmppMessage(
            supportLineJid,
            messageID,
            currentUserID,
            currentUserID,
            fileTransferEntity.supportLineId,
            fileMessageEntity.fileTransfer.fileChecksumMD5,
            fileMessageEntity.fileTransfer.fileName,
            fileMessageEntity.fileTransfer.fileSizeInBytes.toString(),
        )

        return supportLineMessageRepository.getFileMessage(messageID)
    }

    /**
     * Only in-progress file messages that still have recorded upload data are rescheduled, and the
     * rest are skipped. There is no try here, so an exception ends the loop for the remaining
     * messages.
     */
    override fun restoreFilesToUpload() {
        val supportLineInProgressMessages = supportLineMessageRepository.getInProgressMessages(ChatMessageType.FILE).sorted().reversed()
        supportLineInProgressMessages.forEach {
            val filesUploadData = fileRepository.getFilesUploadData(it.messageID)
            if (filesUploadData != null) {
                val fileMessageEntity = supportLineMessageRepository.getFileMessage(it.messageID)
                val fileTransferEntity = fileMessageEntity.fileTransfer as SupportLineFileTransferEntity
                scheduleFileToUpload(
                    it.messageID,
                    fileTransferEntity.supportLineId,
                    filesUploadData.attachedForm,
                    filesUploadData.comment
                )
            }
        }
    }

    /**
     * The methods from here to refreshReceivedSupportLineData pass straight through to the support
     * line repository.
     */
    suspend fun removeReceivedSupportLine(supportLineID: String) {
        supportLineRepository.sendRemoveReceivedSupportLineRequest(supportLineID)
    }

    suspend fun arrangeSupportLine(supportLineID: String) {
        supportLineRepository.arrangeReceivedSupportLine(supportLineID)
    }

    fun getReceivedSupportLineSchedule(supportLineID: String): List<SupportLineScheduleEntity> {
        return supportLineRepository.getSupportLineSchedule(supportLineID)
    }

    fun getSupportLine(supportLineID: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLine(supportLineID)
    }

    fun refreshReceivedSupportLineData(supportLineID: String) {
        supportLineRepository.refreshReceivedSupportLineData(supportLineID)
    }

    /**
     * A null start time with PREVIOUS direction asks for the latest count messages. Listeners get
     * only the line ID after the fetch, and the fetched list is returned whatever the listeners
     * do.
     */
    override suspend fun getNewHistory(supportLineID: String, count: Int): MutableList<out MessageEntity>? {
        val messages = supportLineMessageRepository.getNewChatHistory(
            currentUserRepository.currentUserID,
            supportLineID,
            null,
            QueryDirection.PREVIOUS,
            count,
        )

        eventListeners.filterIsInstance<ChatEventSupportLineHistory>().forEach {
            try {
                it.getNewHistory(supportLineID)
            } catch (e: Exception) {
                LogUtils.error("BaseChatInteractor-ERROR", e)
            }
        }

        return messages
    }

    override suspend fun loadHistory(
        supportLineID: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): MutableList<out MessageEntity>? {
        // A non-null start is converted to server time and formatted with six fractional-second
        // digits and a colon offset, such as "+03:00". A null start is passed as null.
        return supportLineMessageRepository.getNewChatHistory(
            currentUserRepository.currentUserID,
            supportLineID,
            from?.toServer()?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            direction,
            count,
        )
    }

    override suspend fun loadPinned(
        chatId: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): MutableList<out MessageEntity>? {
        // Pinned messages are keyed by chatId alone, with no user ID, and use the same timestamp
        // format as loadHistory.
        return supportLineMessageRepository.getNewPinned(
            chatId,
            from?.toServer()?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            direction,
            count,
        )
    }

    override suspend fun getCachedHistory(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?
    ): MutableList<out MessageEntity>? {
        val currentUserId = currentUserRepository.currentUserID
        // A null start, or one at or before millis 0, reads the latest count cached messages. A
        // later start reads count messages before it. The entity must be a
        // ConnectedSupportLineEntity, or the cast throws.
        val messages = if (from?.toServer()?.millis ?: 0L > 0) {
            supportLineMessageRepository.getCachedHistoryBeforeTime(
                supportLineEntity as ConnectedSupportLineEntity,
                currentUserId,
                from?.toServer()?.millis ?: 0,
                count
            )
        } else {
            supportLineMessageRepository.getCachedHistoryLastMessages(
                supportLineEntity as ConnectedSupportLineEntity,
                currentUserId,
                count
            )
        }

        return messages
    }

    override suspend fun getCachedHistoryBeforeTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?
    ): MutableList<out MessageEntity>? {
        val currentUserId = currentUserRepository.currentUserID
        // A null start becomes 0 millis. The entity must be a ConnectedSupportLineEntity.
        return supportLineMessageRepository.getCachedHistoryBeforeTime(
            supportLineEntity as ConnectedSupportLineEntity,
            currentUserId,
            from?.toServer()?.millis ?: 0,
            count
        )
    }

    override suspend fun getCachedHistoryAfterTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?
    ): MutableList<out MessageEntity>? {
        val currentUserId = currentUserRepository.currentUserID
        // Same rules as getCachedHistoryBeforeTime, but reads cached messages after the start
        // time.
        return supportLineMessageRepository.getCachedHistoryAfterTime(
            supportLineEntity as ConnectedSupportLineEntity,
            currentUserId,
            from?.toServer()?.millis ?: 0,
            count
        )
    }

    /**
     * Only sends a request and returns nothing, so any result must come back some other way.
     */
    fun getNss(supportLineID: String) {
        supportLineRepository.sendGetNss(supportLineID)
    }

    /**
     * Pinned IDs from the given time are turned into messages through getMessagesByID. That means
     * both overloads read from the support line message cache.
     */
    override fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity> {
        return getMessagesByID(
            supportLineMessageRepository
                .getPinnedMessageIdsFromDate(chatId, fromTimeMillis, count)
        )
    }

    override fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity> {
        return getMessagesByID(
            supportLineMessageRepository.getPinnedMessageIds(chatId, count)
        )
    }

    override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> {
        return supportLineMessageRepository.getMessagesByIDs(messageIDs)
    }

    fun getCounterpart(counterpartId: String): CounterpartEntity {
        return supportLineRepository.getCounterpart(counterpartId)
    }

    fun getAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity {
        return supportLineRepository.getAdvertisingSupportLine(supportLineID)
    }

    override suspend fun getTreatmentFinishedSystemMessage(messageId: String, supportLineID: String): MessageEntity? {
        // The connected support line is loaded by ID and passed with the message ID to build the
        // system message.
        val supportLine = supportLineRepository.getConnectedSupportLine(supportLineID)
        return supportLineMessageRepository.getTreatmentFinishedSystemMessage(messageId, supportLine)
    }

    override suspend fun loadSuggestions(supportLineID: String, text: String): List<SuggestionForUserEntity>? {
        return supportLineRepository.loadSuggestionsForUser(supportLineID, text)
    }

    override suspend fun sendSelectedSuggestion(requestId: String, suggestionId: String) {
        supportLineRepository.sendSelectedSuggestion(requestId, suggestionId)
    }

    override suspend fun getTotalUnread(): Int? {
        return supportLineRepository.getTotalUnread()
    }

    override fun getFileSizeLimitForUpload(supportLineId: String): Int? {
        return supportLineRepository.getFileSizeLimitForUpload(supportLineId)
    }

    /**
     * Follows the same order as editMessage for a file's comment. The edit command is sent first,
     * and only if that returns is the cached comment updated and the message pushed to listeners.
     */
    override suspend fun editFileMessage(chatId: String, messageID: String, newComment: String) {

        val currentUserID = currentUserRepository.currentUserID
        val supportLineJid = supportLineRepository.getReceivedSupportLine(chatId).jid
        supportLineMessageRepository.sendFileMessageEditXmppMessage(
            supportLineJid,
            currentUserID,
            messageID,
            chatId,
            currentUserID,
            newComment,
        )

        supportLineMessageRepository.setFileMessageEdited(messageID, newComment)
        val message = supportLineMessageRepository.getMessageByID(messageID)
        putMessageToChat(message, chatId, currentUserID)
    }

    /**
     * The pin state and position are saved locally first. Then a pin-on command is sent with type
     * and position, or a pin-off command with only the type.
     */
    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        supportLineRepository.setPinChat(state, agentID, position)
        if (state) {
            supportLineRepository.sendPinOnChat(agentID, type, position)

        } else {
            supportLineRepository.sendPinOffChat(agentID, type)
        }
    }

    fun getPinPosition(agentID: String): Int? {
        return supportLineRepository.getPinPosition(agentID)
    }
}
