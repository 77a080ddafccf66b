/*
 * Drives support-line chats for the signed-in specialist. It reads support lines, counterparts and
 * schedules from the support-line repository. It keeps history, read marks and pins in step with
 * the server through the message repository, and sends text, edit, delete, rating and file
 * messages over XMPP rooms. Outgoing text and files are first written to the cache with status
 * IN_PROGRESS, then sent or uploaded, either at once or in a later pass over the cached
 * in-progress messages. Time values go through dateTimeUtils.dateTimeToServer before reaching a
 * repository, and results reach the registered eventListeners filtered by interface, each call
 * wrapped so one failing listener is only logged.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.SuggestionForUserEntity
import com.fenteno.desktop.app.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.ReadingState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.chat.ActionSendCheck
import com.fenteno.desktop.domain.domain.chat.IChatController
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventSupportLineHistory
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventSupportLineMessage
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.logger.ILogService
import java.net.SocketTimeoutException
import java.util.UUID
import javax.inject.Inject
import org.jivesoftware.smack.SmackException
import org.joda.time.DateTime

/**
 * Only the five `val` parameters become fields of this class; the rest go straight to
 * BaseMUChatInteractor. So currentUserRepository, fileRepository, logService and eventListeners
 * used in the methods below are reached through that base class.
 */
class SupportLineChatInteractor @Inject constructor(
    private val clientUserRepository: IClientUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    currentUserRepository: ICurrentUserRepository,
    agentRepository: IAgentRepository,
    fileRepository: IFileRepository,
    chatDraftRepository: IChatDraftRepository,
    logService: ILogService,
    private val dateTimeUtils: IDateTimeUtils,
    private val chatController: IChatController,
) : BaseMUChatInteractor(
    agentRepository,
    currentUserRepository,
    supportLineMessageRepository,
    chatDraftRepository,
    fileRepository,
    logService
), ISupportLineChatInteractor {


    override fun getSupportLine(supportLineID: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLine(supportLineID)
    }

    override fun refreshReceivedSupportLineData(supportLineID: String) {
        supportLineRepository.refreshReceivedSupportLineData(supportLineID)
    }

    override fun getCounterpart(counterpartId: String): CounterpartEntity {
        return supportLineRepository.getCounterpart(counterpartId)
    }

    override fun getAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity {
        return supportLineRepository.getAdvertisingSupportLine(supportLineID)
    }

    override suspend fun removeReceivedSupportLine(supportLineID: String) {
        supportLineRepository.sendRemoveReceivedSupportLineRequest(supportLineID)
    }

    override suspend fun arrangeSupportLine(supportLineID: String) {
        supportLineRepository.arrangeReceivedSupportLine(supportLineID)
    }

    override fun getReceivedSupportLineSchedule(supportLineID: String): List<SupportLineScheduleEntity> {
        return supportLineRepository.getSupportLineSchedule(supportLineID)
    }

    /**
     * A missing read mark comes back as an empty string instead of null.
     */
    override fun getLastReadMessage(entityId: String): String {
        return supportLineMessageRepository.getLastReadMessageID(entityId) ?: ""
    }

    /**
     * Stores the read mark locally, sends it, resets the unread counter to zero and then tells
     * listeners, in that order.
     */
    override suspend fun markChatAsRead(supportLineEntity: ReceivedSupportLineEntity, lastReadMessageID: String) {
        val currentLastReadMessage = supportLineMessageRepository.getLastReadMessageID(supportLineEntity.id)

        // Returning early when the stored mark already equals the new ID avoids saving, sending
        // and notifying twice for the same message; a null stored mark never equals a non-null ID,
        // so a chat's first mark always goes through.
        if (currentLastReadMessage == lastReadMessageID) {
            return
        }

        // Losing the connection or timing out while saving or sending is swallowed, so the counter
        // reset and listener calls below still run; any other exception leaves the method before
        // the counter is touched.
        try {
            supportLineMessageRepository.saveLastReadMessage(
                entityID = supportLineEntity.id,
                lastReadMessageID = lastReadMessageID,
                chatContactType = ChatContactType.SUPPORT_LINE,
                state = ReadingState.IN_PROGRESS
            )
            chatController.sendReadMark()
        } catch (e: SmackException.NotConnectedException) {
        } catch (e: SocketTimeoutException) {
        }

        supportLineRepository.updateSupportLineUnreadCounter(supportLineEntity.id, 0)

        eventListeners.filterIsInstance<ChatMessageEventListener>().forEach { listener ->
            try {
                listener.markChatAsReadEvent(supportLineEntity, lastReadMessageID)
            } catch (ex: Exception) {
                logService.error("BaseChatInteractor-ERROR", ex)
            }
        }
    }

    /**
     * Passes no start date with direction PREVIOUS, unlike loadHistory, which converts the
     * caller's start time; listeners are told only after the fetch has returned.
     */
    override suspend fun getNewHistory(supportLineID: String, count: Int): List<MessageEntity> {
        val newChatHistory: List<MessageEntity> = supportLineMessageRepository.getNewChatHistory(
            userID = currentUserRepository.currentUserID,
            supportLineID = supportLineID,
            dateStart = null,
            direction = QueryDirection.PREVIOUS,
            limit = count
        )

        eventListeners.filterIsInstance<ChatEventSupportLineHistory>().forEach { listener ->
            try {
                listener.notifyNewHistoryLoaded(supportLineID)
            } catch (ex: Exception) {
                logService.error("BaseChatInteractor-ERROR", ex)
            }
        }
        return newChatHistory
    }

    /**
     * Same server query as getNewHistory, but the start time comes from getDateStart (null stays
     * null) and no listener is notified.
     */
    override suspend fun loadHistory(
        supportLineID: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity> =
        supportLineMessageRepository.getNewChatHistory(
            userID = currentUserRepository.currentUserID,
            supportLineID = supportLineID,
            dateStart = getDateStart(from),
            direction = direction,
            limit = count
        )

    override suspend fun loadPinned(
        chatId: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity> {
        // The same conversion as getDateStart, written inline: server time formatted with
        // DATE_TIME_FORMAT, with null passed through unchanged.
        val newFrom = if (from != null) dateTimeUtils.dateTimeToServer(from).toString(DATE_TIME_FORMAT) else null
        return supportLineMessageRepository.getNewPinned(chatId, newFrom, direction, count)
    }

    override suspend fun getCachedHistory(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {

        val userID = currentUserRepository.currentUserID
        // getDateMillis turns a null start into 0.
        val oldestMessageTimeInMillis = getDateMillis(from)

        // The query is picked by that value: for from = null the millis are 0, so the last count
        // cached messages are read; any real start time reads count messages before it instead.
        return if (oldestMessageTimeInMillis > MILLIS_ZERO) {
            supportLineMessageRepository.getCachedHistoryBeforeTime(
                supportLineEntity = supportLineEntity,
                userID = userID,
                fromMillis = oldestMessageTimeInMillis,
                count = count
            )
        } else {
            supportLineMessageRepository.getCachedHistoryLastMessages(
                supportLineEntity = supportLineEntity,
                userID = userID,
                count = count
            )
        }
    }

    /**
     * Unlike getCachedHistory there is no fallback here: a null from is passed on as 0
     * milliseconds.
     */
    override suspend fun getCachedHistoryBeforeTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {

        val userID = currentUserRepository.currentUserID
        val oldestMessageTimeInMillis = getDateMillis(from)

        return supportLineMessageRepository.getCachedHistoryBeforeTime(
            supportLineEntity = supportLineEntity,
            userID = userID,
            fromMillis = oldestMessageTimeInMillis,
            count = count
        )
    }

    /**
     * As in getCachedHistoryBeforeTime, a null from reaches the repository as 0 milliseconds.
     */
    override suspend fun getCachedHistoryAfterTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {

        val userID = currentUserRepository.currentUserID
        val newestMessageTimeInMillis = getDateMillis(from)

        return supportLineMessageRepository.getCachedHistoryAfterTime(
            supportLineEntity = supportLineEntity,
            userID = userID,
            fromMillis = newestMessageTimeInMillis,
            count = count
        )
    }

    /**
     * The same conversion; a null from becomes 0 milliseconds.
     */
    override suspend fun getCachedHistoryAroundTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {

        val userID = currentUserRepository.currentUserID
        val messageTimeInMillis = getDateMillis(from)

        return supportLineMessageRepository.getCachedHistoryAroundTime(
            supportLineEntity = supportLineEntity,
            userID = userID,
            fromMillis = messageTimeInMillis,
            count = count
        )
    }

    override suspend fun getLastMessageByAuthorID(authorId: String, supportLineId: String, userId: String): MessageEntity? {
        return supportLineMessageRepository.getLastMessageByAuthorID(authorId, supportLineId, userId)
    }

    override fun getLastSystemMessageFromStartUnread(
        supportLineId: String,
        userId: String,
        listOfType: List<Int>
    ): MessageEntity {
        return supportLineMessageRepository.getLastSystemMessageFromStartUnread(supportLineId, userId, listOfType)
    }

    override fun getNss(supportLineID: String) {
        supportLineRepository.sendGetNss(supportLineID)
    }

    /**
     * With user ID "u1" and support line "s7" the subscription ID is "u1-s7"; the domain is taken
     * from the current user's agent entity.
     */
    override fun joinSupportLineMUC(supportLineID: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        supportLineRepository.joinToSupportLineRoom(
            currentUserResource = currentUser.xmppResource,
            subscriptionID = "${currentUser.id}-${supportLineID}",
            currentUserDomain = currentUser.agentEntity.xmppDomain
        )
    }
    
    override suspend fun setTreatmentQuality(messageID: String, supportLineID: String, quality: TreatmentQuality) {
        val supportLineAuthorUID = supportLineMessageRepository.getMessageAuthorID(messageID)
        val currentUser = currentUserRepository.getCurrentUser()
        val receiverEntityJID = "${currentUser.id}-${supportLineID}@conference.${currentUser.agentEntity.xmppDomain}"

        supportLineMessageRepository.sendTreatmentQualityXmppMessage(
            to = receiverEntityJID,
            messageID = messageID,
            currentUserID = currentUser.id,
            specialistID = supportLineAuthorUID,
            supportLineID = supportLineID,
            quality = quality
        )
    }

    /**
     * The message is looked up under the key "<userId>-<supportLineId>", the same form as the
     * subscription ID in joinSupportLineMUC.
     */
    override suspend fun getOneMessage(userId: String, supportLineId: String, messageId: String) =
        supportLineMessageRepository.getOneMessage(messageId, "$userId-$supportLineId")


    /**
     * Listeners get the message first; only after all of them have run is the chat controller
     * given the support-line send-check action.
     */
    override suspend fun provideSendMessage(
        messageEntity: MessageEntity,
        receivedSupportLineEntity: ReceivedSupportLineEntity
    ) {
        eventListeners.filterIsInstance<ChatMessageEventListener>().forEach { listener ->
            try {
                listener.provideSentMessage(messageEntity, receivedSupportLineEntity)
            } catch (ex: Exception) {
                logService.error("BaseChatInteractor-ERROR", ex)
            }
        }
        chatController.setAction(messageEntity, ActionSendCheck.ACTION_CHECK_SUPPORT_LINE_IN_PROGRESS)
    }

    /**
     * Returns null without writing anything when the text is empty after trimming.
     */
    override fun writeTextMessageToCache(
        text: String,
        receivedSupportLineEntity: ReceivedSupportLineEntity,
        linkInfo: LinkedMessageInfo?
    ): MessageEntity? {

        val cleanMessageText = text.trim()

        if (cleanMessageText.isEmpty()) {
            return null
        }

        // The new ID is given to linkInfo before the write, so the cached link refers to this
        // message; for a forward it also becomes the file transfer ID.
        val messageID = UUID.randomUUID().toString()
        linkInfo?.updateDerivativeMessageId(messageID)

        if (linkInfo?.action == MessageLinkAction.FORWARD) {
            linkInfo.fileTransferId = messageID
        }

        val messageTime = getDateTimeNowServer()

        // Owner and author are both the current user, which later sends this message down the
        // specialist branch of checkAndSendTextMessage.
        return supportLineMessageRepository.writeMessageToCache(
            messageID = messageID,
            supportLineID = receivedSupportLineEntity.id,
            messageType = ChatMessageType.TEXT,
            ownerUserID = currentUserRepository.currentUserID,
            authorAgentId = currentUserRepository.currentUserID,
            messageTime = messageTime,
            text = cleanMessageText,
            status = MessageStatus.IN_PROGRESS,
            state = MessageState.ORIGINAL,
            linkInfo = linkInfo
        )
    }

    /**
     * Sends one cached text message and then notifies listeners. A null or non-support-line entity
     * returns at once, and any exception anywhere on the path is only logged with its message, so
     * callers never see it.
     */
    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {

        try {
            if (messageEntity !is SupportLineMessageEntity) {
                return
            }
            var receiverEntityJID: String
            val recipientID: String
            // Последнее сообщение может быть как от клиента, так и от специалиста
            val currentUser = currentUserRepository.getCurrentUser()

            // The branch is chosen by owner. A message owned by the current user goes to the
            // support-line room, which is joined first. A message owned by anyone else is treated
            // as a client's and goes to that client's JID, after joining the client's room under
            // "<ownerUserID>-<supportLineID>".
            if (messageEntity.ownerUserID == currentUser.id) { // Отправитель - специалист
                recipientID = messageEntity.supportLineID
                joinSupportLineMUC(messageEntity.supportLineID)
                receiverEntityJID = "${currentUser.id}-${messageEntity.supportLineID}" +
                    "@conference.${currentUser.agentEntity.xmppDomain}"

            } else { // Отправитель - клиент
                val receivedSubscriptionId = "${messageEntity.ownerUserID}-${messageEntity.supportLineID}"
                val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(receivedSubscriptionId)
                recipientID = receivedSubscriptionId

                // The client room is joined before sending, as the support-line room is joined in
                // the other branch.
                clientUserRepository.joinToClientUserLineRoom(
                    currentUserResource = currentUser.xmppResource,
                    subscriptionID = receivedSubscriptionId,
                    clientUserDomain = clientUserEntity.agentEntity.xmppDomain
                )
                receiverEntityJID = clientUserEntity.jid
            }

            supportLineMessageRepository.sendMessage(
                jid = receiverEntityJID,
                currentUserEntity = currentUser,
                messageEntity = messageEntity
            )

            val messageIDs = mutableMapOf<String, MutableList<String>>()
            val messages = messageIDs[recipientID] ?: mutableListOf()
            messages.add(messageEntity.messageID)
            messageIDs[recipientID] = messages

            // Only client-owned messages update that client's last-active time, keyed by the same
            // subscription ID and set to the message time.
            if (messageEntity.ownerUserID != currentUser.id) {// Это клиент
                clientUserRepository.updateLastActive("${messageEntity.ownerUserID}-${messageEntity.supportLineID}", messageEntity.messageTime)
            }

            // Listeners receive the message as stored after sending, together with the entity that
            // was passed in.
            val supportLineMessage = supportLineMessageRepository.getMessageByID(messageEntity.messageID)
            eventListeners.filterIsInstance<ChatMessageEventListener>().forEach { listener ->
                try {
                    listener.sendCheckedTextMessage(supportLineMessage, messageEntity)
                } catch (ex: Exception) {
                    logService.error("BaseChatInteractor-ERROR", ex)
                }
            }
        } catch (ex: Exception) {
            logService.error("SupportLineChatInteractor", "sendTextMessage ${ex.message}")
        }
    }

    /**
     * Resends every cached text message the repository returns for TEXT, in the reverse of the
     * entities' natural sort order. checkAndSendTextMessage catches its own exceptions, so one
     * failed message does not stop the rest; the outer catch covers the fetch and sort.
     */
    override suspend fun checkAndSendCachedTextMessages() {

        try {
            val supportLineMessageEntities = supportLineMessageRepository.getInProgressMessages(ChatMessageType.TEXT)
                .sorted()
                .reversed()

            for (supportLineMessageEntity in supportLineMessageEntities) {
                checkAndSendTextMessage(supportLineMessageEntity)
            }
        } catch (ex: Exception) {
            logService.error("SupportLineChatInteractor", "Could not send chat message = ${ex.message}")
        }
    }

    /**
     * Sends the edit to the support line's JID first, then stores the new text locally and pushes
     * the stored message into the chat. putOnlyInSelectedChat is omitted, so the default declared
     * on the interface applies.
     */
    override suspend fun editMessage(chatId: String, messageID: String, newText: String) {
        val currentUserID = currentUserRepository.currentUserID
        val receiverEntityJID = supportLineRepository.getReceivedSupportLine(chatId).jid
        supportLineMessageRepository.sendMessageEditXmppMessage(
            to = receiverEntityJID,
            currentUserID = currentUserID,
            messageID = messageID,
            supportLineID = chatId,
            clientUserID = currentUserID,
            newText = newText
        )

        supportLineMessageRepository.setMessageEdited(messageID, newText)

        val editedMessage = supportLineMessageRepository.getMessageByID(messageID)
        putMessageToChat(
            message = editedMessage,
            supportLineID = chatId,
            userID = currentUserID
        )
    }

    override suspend fun putMessageToChat(
        message: MessageEntity,
        supportLineID: String,
        userID: String,
        putOnlyInSelectedChat: Boolean
    ) {
        eventListeners.filterIsInstance<ChatEventSupportLineMessage>().forEach { listener ->
            try {
                listener.putMessageToChatEvent(message, supportLineID, userID, putOnlyInSelectedChat)
            } catch (ex: Exception) {
                logService.error("BaseChatInteractor-ERROR", ex)
            }
        }
    }

    /**
     * Only sends the delete request; neither the local cache nor the chat view is changed here.
     */
    override suspend fun deleteMessage(chatId: String, messageID: String) {
        val currentUserID = currentUserRepository.currentUserID
        val receiverEntityJID = supportLineRepository.getReceivedSupportLine(chatId).jid
        supportLineMessageRepository.sendMessageDeleteXmppMessage(
            to = receiverEntityJID,
            currentUserID = currentUserID,
            messageID = messageID,
            supportLineID = chatId,
            clientUserID = currentUserID
        )
    }

    /**
     * Writes the file message to the cache, records the file for upload and starts the upload, all
     * under one message ID, and returns the cached entity.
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
        // A caller-supplied ID is reused; an empty one gets a fresh UUID.
        val currentMessageID = if (messageID.isNotNullOrEmpty()) messageID else UUID.randomUUID().toString()
        val messageTime = getDateTimeNowServer()

        // The checksum is left empty, uploadedAt null and file status LOADING, since nothing has
        // been uploaded yet. The message text is built by the repository from the user ID, file
        // name, size and comment.
        val fileMessageEntity = supportLineMessageRepository.writeFileMessageToCache(
            messageId = currentMessageID,
            supportLineID = recipientID,
            text = supportLineMessageRepository.getXmlFileMessageText(currentUserID, fileName, fileSize, comment),
            ownerUserID = currentUserID,
            authorAgentId = currentUserID,
            messageTime = messageTime,
            uploadedAt = null,
            status = MessageStatus.IN_PROGRESS,
            fileName = fileName,
            fileSize = fileSize.toString(),
            fileChecksumMD5 = "",
            fileStatus = ChatFileStatus.LOADING
        )

        // Must run before scheduleFileToUpload, which reads the file URI back from the file
        // repository by message ID.
        fileRepository.writeFileToUpload(currentMessageID, fileUri, form, comment)
        scheduleFileToUpload(currentMessageID, recipientID, form, comment)
        return fileMessageEntity
    }

    /**
     * Looks up the stored URI for the message and starts a support-line upload with it; used both
     * for new files and by restoreFilesToUpload.
     */
    override fun scheduleFileToUpload(messageID: String, entityID: String, form: AttachedFileForm, comment: String) {
        val fileUri = fileRepository.getFileToUploadUri(messageID)
        fileRepository.startUpload(messageID, entityID, fileUri, ChatContactType.SUPPORT_LINE, form, comment)
    }

    /**
     * Removes the message from the base cache, then its file transfer, then the message itself. If
     * one step throws, the later steps are skipped and the error is only logged, including the
     * message ID when it is EntityNotCreatedException.
     */
    override fun removeMessageFromCache(messageID: String) {
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeSupportLineFileTransferFromCache(messageID)
            supportLineMessageRepository.removeFromCache(messageID)
        } catch (ex: Exception) {
            if (ex is EntityNotCreatedException) {
                logService.error("SupportLineChatInteractor", "could not find message with ID = ${messageID}, ${ex.message}")
            } else {
                logService.error("SupportLineChatInteractor", ex)
            }
        }
    }

    /**
     * Reads the file message first because the delete request needs its support line, checksum,
     * name and size. After sending, the message is read again from the repository and returned.
     */
    override suspend fun deleteFileMessage(messageID: String): FileMessageEntity? {
        val currentUserID = currentUserRepository.currentUserID
        val fileMessage = supportLineMessageRepository.getFileMessage(messageID)
        val receiverEntityJID =
            supportLineRepository.getReceivedSupportLine(fileMessage.fileTransferEntity.supportLineId).jid
        val supportLineId = fileMessage.fileTransferEntity.supportLineId
        val fileChecksum = fileMessage.fileTransfer.fileChecksumMD5
        val fileName = fileMessage.fileTransfer.fileName
        val fileSize = "${fileMessage.fileTransfer.fileSizeInBytes}"

        supportLineMessageRepository.sendFileDeleteXmppMessage(
            to = receiverEntityJID,
            messageID = messageID,
            currentUserID = currentUserID,
            clientUserID = currentUserID,
            supportLineID = supportLineId,
            md5 = fileChecksum,
            fileName = fileName,
            fileSize = fileSize,
        )

        return supportLineMessageRepository.getFileMessage(messageID)
    }

    override fun getMessage(messageID: String) =
        supportLineMessageRepository.getMessageByID(messageID)

    override suspend fun getOneMessageFromServer(messageId: String, chatId: String): MessageEntity? {
        return getOneMessage(currentUserRepository.currentUserID, chatId, messageId)
    }

    /**
     * Reschedules uploads for cached in-progress file messages, in the reverse of their natural
     * sort order. Messages with no stored upload data are skipped. The others reuse the stored
     * form and comment, with the support line taken from the file transfer.
     */
    override fun restoreFilesToUpload() {
        val supportLineMessageEntities = supportLineMessageRepository.getInProgressMessages(ChatMessageType.FILE)
            .sorted()
            .reversed()

        for (supportLineMessage in supportLineMessageEntities) {
            val filesUploadData = fileRepository.getFilesUploadData(
                messageId = supportLineMessage.messageID,
            )

            if (filesUploadData != null) {
                val fileMessage = supportLineMessageRepository.getFileMessage(supportLineMessage.messageID)
                scheduleFileToUpload(
                    messageID = supportLineMessage.messageID,
                    entityID = fileMessage.fileTransferEntity.supportLineId,
                    form = filesUploadData.form,
                    comment = filesUploadData.comment
                )
            }
        }
    }

    /**
     * Both overloads resolve pinned message IDs first and then load the messages through
     * getMessagesByID; this one starts from fromTimeMillis.
     */
    override fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity> {
        val messageIds = supportLineMessageRepository.getPinnedMessageIdsFromDate(chatId, fromTimeMillis, count)
        return getMessagesByID(messageIds)
    }

    override fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity> {
        val messageIds = supportLineMessageRepository.getPinnedMessageIds(chatId, count)
        return getMessagesByID(messageIds)
    }

    override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> {
        return supportLineMessageRepository.getMessagesByIDs(messageIDs)
    }

    /**
     * The lookup uses the connected support line entity, not the received one returned by
     * getSupportLine.
     */
    override suspend fun getTreatmentFinishedSystemMessage(messageId: String, supportLineID: String): MessageEntity? {
        val supportLineEntity = supportLineRepository.getConnectedSupportLine(supportLineID)
        return supportLineMessageRepository.getTreatmentFinishedSystemMessage(messageId, supportLineEntity)
    }

    override suspend fun loadSuggestions(supportLineID: String, text: String): List<SuggestionForUserEntity> =
        supportLineRepository.loadSuggestionsForUser(supportLineID, text)

    override suspend fun sendSelectedSuggestion(requestId: String, suggestionId: String) {
        supportLineRepository.sendSelectedSuggestion(requestId, suggestionId)
    }

    override suspend fun getTotalUnread() = supportLineRepository.getTotalUnread()

    override fun getFileSizeLimitForUpload(supportLineId: String) =
        supportLineRepository.getFileSizeLimitForUpload(supportLineId)


    /**
     * DATE_TIME_FORMAT is the Joda pattern for start dates sent to the server; MILLIS_ZERO is the
     * threshold getCachedHistory compares converted millis against.
     */
    companion object {
        private const val DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
        private const val MILLIS_ZERO = 0L
    }

    /**
     * Same order as editMessage: send the new comment to the support line's JID, store it locally,
     * then push the stored message into the chat.
     */
    override suspend fun editFileMessage(chatId: String, messageID: String, newComment: String) {
        val currentUserID = currentUserRepository.currentUserID
        val receiverEntityJID = supportLineRepository.getReceivedSupportLine(chatId).jid
        supportLineMessageRepository.sendFileMessageEditXmppMessage(
            jid = receiverEntityJID,
            currentUserID = currentUserID,
            messageID = messageID,
            supportLineID = chatId,
            clientUserID = currentUserID,
            newComment = newComment
        )

        supportLineMessageRepository.setFileMessageEdited(messageID, newComment)

        val editedMessage = supportLineMessageRepository.getMessageByID(messageID)
        putMessageToChat(
            message = editedMessage,
            supportLineID = chatId,
            userID = currentUserID
        )
    }

    /**
     * Saves pin state and position locally before telling the server; pinning sends the position,
     * while unpinning sends only the type.
     */
    override fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        supportLineRepository.setPinChat(state, agentID, position)

        if (state) {
            supportLineRepository.sendPinOnChat(agentID, type, position)
        } else {
            supportLineRepository.sendPinOffChat(agentID, type)
        }
    }

    override fun getPinPosition(agentID: String): Int? = supportLineRepository.getPinPosition(agentID)

    /**
     * Null in, null out; otherwise the server-time value formatted with DATE_TIME_FORMAT.
     */
    private fun getDateStart(from: DateTime?): String? {
        return from?.let {
            dateTimeUtils.dateTimeToServer(it).toString(DATE_TIME_FORMAT)
        }
    }

    /**
     * Null maps to 0, which getCachedHistory reads as no start time.
     */
    private fun getDateMillis(from: DateTime?): Long {
        return from?.let {
            dateTimeUtils.dateTimeToServer(it).millis
        } ?: 0
    }

    /**
     * The current time goes through the same server conversion as caller-supplied times, so cached
     * messages are stamped on that clock.
     */
    private fun getDateTimeNowServer(): DateTime =
        dateTimeUtils.dateTimeToServer(DateTime.now())

    /**
     * Marks one message as read: saves the mark locally, sets the unread counter to the given
     * value, sends the mark, then notifies listeners.
     */
    override suspend fun setMessageRead(
        messageId: String,
        recipientId: String,
        contactType: ChatContactType,
        unreadCounter: Int
    ) {
        // The cast throws ClassCastException if the stored message is not a support-line message,
        // before anything is saved.
        val supportLineMessage = supportLineMessageRepository.getMessageByID(messageId) as SupportLineMessageEntity
        val account = currentUserRepository.getCurrentUser().agentEntity

        //Отмечаем сообщение, как прочитанное и сохраняем в базу
        supportLineMessageRepository.saveLastReadMessage(
            entityID = recipientId,
            lastReadMessageID = messageId,
            chatContactType = contactType,
            state = ReadingState.IN_PROGRESS
        )
        //Обновляем счетчик непрочитанных
        supportLineRepository.updateSupportLineUnreadCounter(recipientId, unreadCounter)

        // Sent only after the local save and counter update, so those stay in place even if
        // sending throws; the listeners below are then skipped.
        supportLineMessageRepository.sendLastReadMessage(account, supportLineMessage, recipientId, account.id, account.id, unreadCounter)

        eventListeners.filterIsInstance<ChatMessageEventListener>().forEach { listener ->
            try {
                listener.setMessageReadEvent(messageId, recipientId)
            } catch (ex: Exception) {
                logService.error("BaseChatInteractor-ERROR", ex)
            }
        }
    }

    override fun getUnreadCountMessages(recipientId: String) = supportLineRepository.getSupportLineUnreadCount(recipientId)
}
