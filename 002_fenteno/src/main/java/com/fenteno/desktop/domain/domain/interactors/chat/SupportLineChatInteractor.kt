/*
 * Connects the chat UI to support lines: it reads and refreshes support-line data, loads message
 * history from the server or the local cache, and reads, edits, deletes and pins messages.
 * Outgoing text and file messages are written to the cache first with status IN_PROGRESS and are
 * sent or uploaded afterwards. Because of that, messages still in progress can be resent or their
 * uploads rescheduled after a restart. Most actions first call a repository and then tell
 * registered listeners through sendEvents. Room JIDs are built from the current user id, a hyphen
 * and the support-line id, and the agent's xmppDomain is added when a full conference address is
 * needed.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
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
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.utils.trimMessagePreservingMentionTerminator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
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
 * The constructor parameters without val go only to BaseMUChatInteractor. The methods below still
 * use currentUserRepository, agentRepository, fileRepository, reactionRepository and logService,
 * so they reach them through members that the base class provides.
 */
class SupportLineChatInteractor @Inject constructor(
    private val clientUserRepository: IClientUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    currentUserRepository: ICurrentUserRepository,
    agentRepository: IAgentRepository,
    fileRepository: IFileRepository,
    chatDraftRepository: IChatDraftRepository,
    reactionRepository: IReactionsRepository,
    logService: ILogService,
    private val dateTimeUtils: IDateTimeUtils,
    private val chatController: IChatController,
    private val mentionsRepository: IMentionsRepository,
) : BaseMUChatInteractor(
    agentRepository, currentUserRepository, supportLineMessageRepository, chatDraftRepository,
    fileRepository, reactionRepository, logService
), ISupportLineChatInteractor {

    companion object {
        /**
         * Used as the tag in every logService.error call in this class.
         */
        private const val TAG = "SupportLineChatInteractor"
    }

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
     * Returns an empty string instead of null when the repository has no last-read id for the
     * entity.
     */
    override fun getLastReadMessage(entityId: String): String {
        return supportLineMessageRepository.getLastReadMessageID(entityId) ?: ""
    }

    /**
     * Saves the read position locally with ReadingState.IN_PROGRESS, resets the unread counter and
     * sends a read mark. It then notifies listeners, even when the network steps fail.
     */
    override suspend fun markChatAsRead(
        supportLineEntity: ReceivedSupportLineEntity,
        lastReadMessageID: String,
    ) {
        // If the id is already stored, the method returns here. No read mark is sent and no
        // listener event goes out, so calling this twice with the same id has no further effect.
        if (supportLineMessageRepository.getLastReadMessageID(supportLineEntity.id) == lastReadMessageID)
            return
        try {
            supportLineMessageRepository.saveLastReadMessage(
                supportLineEntity.id, lastReadMessageID, ChatContactType.SUPPORT_LINE,
                ReadingState.IN_PROGRESS
            )
            // The counter is set to 0 rather than reduced, because marking the chat read covers
            // every earlier message.
            supportLineRepository.updateSupportLineUnreadCounter(supportLineEntity.id, 0)
            chatController.sendReadMark()
        } catch (e: SmackException.NotConnectedException) {
            //ошибки сети игнорируются, событие всё равно рассылается
        } catch (e: SocketTimeoutException) {
        }
        sendEvents<ChatMessageEventListener> {
            it.markChatAsRead(supportLineEntity, lastReadMessageID)
        }
    }

    /**
     * Passes a null start date with QueryDirection.PREVIOUS, so the page is counted back from the
     * newest message. Listeners are notified after the fetch, whether or not the result is null.
     */
    override suspend fun getNewHistory(supportLineID: String, count: Int): List<MessageEntity>? {
        val list = supportLineMessageRepository.getNewChatHistory(
            currentUserRepository.getCurrentUserId(),
            supportLineID,
            null,
            QueryDirection.PREVIOUS,
            count
        )
        sendEvents<ChatEventSupportLineHistory> {
            it.getSupportLineHistory(supportLineID)
        }
        return list
    }

    /**
     * Converts from to server time and formats it with the same pattern as loadPinned; a null from
     * becomes a null start. The count and direction are passed through unchanged.
     */
    override suspend fun loadHistory(
        supportLineID: String, from: DateTime?,
        direction: QueryDirection, count: Int,
    ): List<MessageEntity>? {
        return supportLineMessageRepository.getNewChatHistory(
            currentUserRepository.getCurrentUserId(), supportLineID,
            getDateStart(from), direction, count
        )
    }

    /**
     * Builds the same start string as getDateStart but inline, and asks the repository for pinned
     * messages of the chat from that point on.
     */
    override suspend fun loadPinned(
        chatId: String, from: DateTime?,
        direction: QueryDirection, count: Int,
    ): List<MessageEntity>? {
        var dateStart: String? = null
        if (from != null) {
            dateStart = dateTimeUtils.dateTimeToServer(from).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        }
        return supportLineMessageRepository.getNewPinned(chatId, dateStart, direction, count)
    }

    /**
     * Uses the cached history before a given time when from is set, and otherwise the newest
     * cached messages. Callers must pass a ConnectedSupportLineEntity; any other
     * ReceivedSupportLineEntity makes the cast throw ClassCastException.
     */
    override suspend fun getCachedHistory(
        supportLineEntity: ReceivedSupportLineEntity, count: Int, from: DateTime?,
    ): List<MessageEntity>? {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val millis = getDateMillis(from)
        // getDateMillis gives 0 for a null from, so null takes the else branch. Any converted time
        // after the epoch takes the before-time branch; for example, 1700000000000 asks for count
        // messages older than that instant.
        return if (millis > 0) {
            supportLineMessageRepository.getCachedHistoryBeforeTime(
                supportLineEntity as ConnectedSupportLineEntity, currentUserId, millis, count
            )
        } else {
            supportLineMessageRepository.getCachedHistoryLastMessages(
                supportLineEntity as ConnectedSupportLineEntity, currentUserId, count
            )
        }
    }

    /**
     * A null from turns into 0 millis and is still passed to the before-time query; this method
     * does not fall back to the last messages. The same ConnectedSupportLineEntity cast rule
     * applies.
     */
    override suspend fun getCachedHistoryBeforeTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?,
    ): List<MessageEntity>? {
        return supportLineMessageRepository.getCachedHistoryBeforeTime(
            supportLineEntity as ConnectedSupportLineEntity,
            currentUserRepository.getCurrentUserId(),
            getDateMillis(from),
            count
        )
    }

    /**
     * Mirrors getCachedHistoryBeforeTime but reads forward from the converted time. A null from
     * becomes 0.
     */
    override suspend fun getCachedHistoryAfterTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?,
    ): List<MessageEntity>? {
        return supportLineMessageRepository.getCachedHistoryAfterTime(
            supportLineEntity as ConnectedSupportLineEntity,
            currentUserRepository.getCurrentUserId(),
            getDateMillis(from),
            count
        )
    }

    /**
     * Computes the millis inline, in the same way as getDateMillis, and asks for cached messages
     * on both sides of that time.
     */
    override suspend fun getCachedHistoryAroundTime(
        supportLineEntity: ReceivedSupportLineEntity,
        count: Int,
        from: DateTime?,
    ): List<MessageEntity>? {
        return supportLineMessageRepository.getCachedHistoryAroundTime(
            supportLineEntity as ConnectedSupportLineEntity,
            currentUserRepository.getCurrentUserId(),
            if (from != null) dateTimeUtils.dateTimeToServer(from).millis else 0L,
            count
        )
    }

    override suspend fun getLastMessageByAuthorID(
        authorId: String,
        supportLineId: String,
        userId: String,
    ): MessageEntity? {
        return supportLineMessageRepository.getLastMessageByAuthorID(authorId, supportLineId, userId)
    }

    override fun getLastSystemMessageFromStartUnread(supportLineId: String, userId: String, listOfType: List<Int>): MessageEntity {
        return supportLineMessageRepository.getLastSystemMessageFromStartUnread(supportLineId, userId, listOfType)
    }

    override fun getNss(supportLineID: String) {
        supportLineRepository.sendGetNss(supportLineID)
    }

    /**
     * Joins the support line's multi-user room as the current user. The room name joins the user
     * id and the support-line id with a hyphen, so user u1 on line s9 joins room u1-s9.
     */
    override fun joinSupportLineMUC(supportLineID: String) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        supportLineRepository.joinToSupportLineRoom(
            currentUserId,
            "${currentUserId}-${supportLineID}",
            agentRepository.getAgent(currentUserId).xmppDomain
        )
    }

    /**
     * Looks up the author of the rated message and sends the rating to that author. The rating
     * goes to the full conference JID of the user's own support-line room.
     */
    override suspend fun setTreatmentQuality(
        messageID: String,
        supportLineID: String,
        quality: TreatmentQuality,
    ) {
        val specialistID = supportLineMessageRepository.getMessageAuthorID(messageID)
        val currentUserId = currentUserRepository.getCurrentUserId()
        // Same room name as in joinSupportLineMUC, with @conference. and the agent's xmppDomain
        // added, giving for example u1-s9@conference.<agent domain>.
        val supportLineJid = "$currentUserId-$supportLineID@conference.${
            agentRepository.getAgent(currentUserId).xmppDomain
        }"
        supportLineMessageRepository.sendTreatmentQualityXmppMessage(
            supportLineJid,
            messageID,
            currentUserId,
            specialistID,
            supportLineID,
            quality
        )
    }

    /**
     * The id handed to the repository has no conference domain: it is only userId-supportLineId.
     */
    override suspend fun getOneMessage(
        userId: String,
        supportLineId: String,
        messageId: String,
    ): MessageEntity? {
        val supportLineJid = "$userId-$supportLineId"
        return supportLineMessageRepository.getOneMessage(messageId, supportLineJid)
    }

    /**
     * Listeners are notified first, and then the chat controller gets
     * ACTION_CHECK_SUPPORT_LINE_IN_PROGRESS for the message.
     */
    override suspend fun provideSendMessage(messageEntity: MessageEntity, receivedSupportLineEntity: ReceivedSupportLineEntity) {
        sendEvents<ChatMessageEventListener> { sender ->
            sender.provideSendMessage(messageEntity, receivedSupportLineEntity)
        }
        chatController.setAction(messageEntity, ActionSendCheck.ACTION_CHECK_SUPPORT_LINE_IN_PROGRESS)
    }

    /**
     * Creates the local copy of an outgoing text message before anything is sent. The result stays
     * IN_PROGRESS until checkAndSendTextMessage sends it.
     */
    override fun writeTextMessageToCache(
        text: String,
        receivedSupportLineEntity: ReceivedSupportLineEntity,
        linkInfo: LinkedMessageInfo?,
        mentions: List<MentionEntity>
    ): MessageEntity? {
        // The trimmed text replaces the parameter. Text that is blank after trimming returns null,
        // and in that case no id is made and no mentions are saved.
        val text: String = trimMessagePreservingMentionTerminator(text)
        if (text.isBlank())
            return null
        val messageID = UUID.randomUUID().toString()
        // The link info is given the new id before the message is written, so the cached message
        // carries a link that already points at its own id.
        linkInfo?.updateDerivativeMessageId(messageID)
        // Only forwarded messages also reuse the new message id as their fileTransferId.
        if(linkInfo?.action == MessageLinkAction.FORWARD){
            linkInfo.fileTransferId = messageID
        }
        // Each mention is saved as a copy that carries the new message id. The caller's
        // MentionEntity objects are not changed.
        for (mentionEntity in mentions) {
            mentionsRepository.saveMentionEntityToCache(mentionEntity.copy(messageId = messageID))
        }
        val dateTime = getDateTimeNowServer()

        // The current user is passed as both the owner and the author. The time is the current
        // moment converted to server time, and the message is written as ORIGINAL with status
        // IN_PROGRESS.
        return supportLineMessageRepository.writeMessageToCache(
            messageID,
            receivedSupportLineEntity.id,
            ChatMessageType.TEXT,
            currentUserRepository.getCurrentUserId(),
            currentUserRepository.getCurrentUserId(),
            dateTime,
            text,
            MessageStatus.IN_PROGRESS,
            MessageState.ORIGINAL,
            linkInfo
        )
    }

    /**
     * Sends a cached text message to the right room and notifies listeners with both the reloaded
     * entity and the one passed in. Any entity that is not a SupportLineMessageEntity, null
     * included, is skipped without a log entry. Any exception during sending is logged and not
     * rethrown.
     */
    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
        val messageEntity = messageEntity as? SupportLineMessageEntity ?: return
        try {
            val yourId = currentUserRepository.getCurrentUserId()
            val jid: String
            val entityId: String
            // If the current user owns the message, it goes to the user's own support-line room.
            // Otherwise the message belongs to a client user's conversation, and that conversation
            // is found through the subscription id ownerUserID-supportLineID.
            if(messageEntity.ownerUserID == yourId) {
                entityId = messageEntity.supportLineID
                joinSupportLineMUC(messageEntity.supportLineID)
                jid = "$yourId-${messageEntity.supportLineID}@conference.${
                    agentRepository.getAgent(yourId).xmppDomain
                }"
            }
            else {
                // The room for the client conversation is joined with the client agent's domain,
                // and the message is sent to the client user's stored jid.
                entityId = "${messageEntity.ownerUserID}-${messageEntity.supportLineID}"
                val clientUserEntity =
                    clientUserRepository.getClientUserBySubscriptionID(entityId)
                clientUserRepository.joinToClientUserLineRoom(
                    yourId,
                    entityId,
                    clientUserEntity.agentEntity.xmppDomain
                )
                jid = clientUserEntity.jid
            }
            // Sending happens before the client's last-active time is updated and before the
            // message is reloaded, so a failed send skips both steps.
            supportLineMessageRepository.sendMessage(jid, yourId, messageEntity)
            val ids = hashMapOf<String, MutableList<String>>()
            ids.getOrPut(entityId, { mutableListOf() }).add(messageEntity.messageID)

            if(messageEntity.ownerUserID != yourId) {
                //сохраняем время только для клиента
                clientUserRepository.updateLastActive(
                    "${messageEntity.ownerUserID}-${messageEntity.supportLineID}",
                    messageEntity.messageTime
                )
            }
            // The message is read again from the repository, so listeners get the state after
            // sending next to the entity that was passed in.
            val actualMessageEntity = supportLineMessageRepository.getMessageByID(messageEntity.messageID)
            sendEvents<ChatMessageEventListener> {
                it.checkAndSendTextMessage(actualMessageEntity, messageEntity)
            }
        } catch (e: Exception) {
            // Errors are only logged here, which lets checkAndSendCachedTextMessages move on to
            // the next message.
            logService.error(TAG, "sendTextMessage ${e.message}")
        }
    }

    /**
     * Resends every cached text message that is still IN_PROGRESS, one at a time. The outer catch
     * covers only the loading and sorting step, because each send handles its own errors.
     */
    override suspend fun checkAndSendCachedTextMessages() {
        try {
            // The messages are sorted by MessageEntity's natural ordering and then visited in
            // reverse of that order.
            val messages = supportLineMessageRepository.getInProgressMessages(ChatMessageType.TEXT)
                .sorted().asReversed()
            for (messageEntity in messages) {
                checkAndSendTextMessage(messageEntity)
            }
        } catch (e: Exception) {
            logService.error(TAG, "Could not send chat message = ${e.message}")
        }
    }

    /**
     * Sends the edit to the support line's jid, then stores the new text and mentions locally. The
     * reloaded message is then pushed to the chat.
     */
    override suspend fun editMessage(chatId: String, messageID: String, newText: String, mentions: List<MentionEntity>) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        supportLineMessageRepository.sendMessageEditXmppMessage(
            supportLineRepository.getReceivedSupportLine(chatId).jid,
            currentUserId,
            messageID,
            chatId,
            currentUserId,
            newText, mentions
        )
        supportLineMessageRepository.setMessageEdited(messageID, newText, mentions)
        val messageEntity = supportLineMessageRepository.getMessageByID(messageID)
        // The three-argument call gives putOnlyInSelectedChat the default declared on the
        // overridden method.
        putMessageToChat(messageEntity, chatId, currentUserId)
    }

    /**
     * Only forwards the message to ChatEventSupportLineMessage listeners; nothing is stored here.
     */
    override suspend fun putMessageToChat(message: MessageEntity, supportLineID: String, userID: String, putOnlyInSelectedChat: Boolean) {
        sendEvents<ChatEventSupportLineMessage> {
            it.putMessageToChat(message, supportLineID, userID, putOnlyInSelectedChat)
        }
    }

    /**
     * Removes the message's local reactions before sending the delete request. If the send throws,
     * the reactions are already gone.
     */
    override suspend fun deleteMessage(chatId: String, messageID: String) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        reactionRepository.deleteByMessageId(messageID)
        supportLineMessageRepository.sendMessageDeleteXmppMessage(
            supportLineRepository.getReceivedSupportLine(chatId).jid,
            currentUserId,
            messageID,
            chatId,
            currentUserId
        )
    }

    /**
     * Creates a file message in the cache with file status LOADING and message status IN_PROGRESS.
     * It then records the file data and starts the upload, and returns the cached entity.
     */
    override fun writeFileMessageAndScheduleUpload(
        messageID: String,
        recipientID: String,
        fileUri: String,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String,
        mentions: List<MentionEntity>
    ): FileMessageEntity {
        val currentUserId = currentUserRepository.getCurrentUserId()
        // An empty messageID gets a new random UUID, so callers may pass an id they already
        // reserved or leave it empty.
        val messageID = if(messageID.isNotNullOrEmpty()) messageID else UUID.randomUUID().toString()
        supportLineMessageRepository.saveMentionsDataToCache(mentions)
        val dateTimeNowServer = getDateTimeNowServer()
        // The message text is the XML file description from the repository; the size is stored as
        // a string and the checksum as an empty string.
        val messageEntity = supportLineMessageRepository.writeFileMessageToCache(
            messageID,
            recipientID,
            supportLineMessageRepository.getXmlFileMessageText(
                currentUserId, fileName, fileSize,
                comment
            ),
            currentUserId,
            currentUserId,
            dateTimeNowServer,
            null,
            MessageStatus.IN_PROGRESS,
            fileName,
            fileSize.toString(),
            "",
            ChatFileStatus.LOADING
        )
        // This must run before scheduleFileToUpload, because that method reads the file URI back
        // from fileRepository by message id.
        fileRepository.writeFileToUpload(messageID, fileUri, form, comment)
        scheduleFileToUpload(messageID, recipientID, form, comment, mentions)
        // The cast throws if the repository returns anything other than a FileMessageEntity.
        return messageEntity as FileMessageEntity
    }

    /**
     * Reads the stored URI for the message id and starts the upload as a SUPPORT_LINE transfer.
     * writeFileToUpload must already have stored the file data for this id.
     */
    override fun scheduleFileToUpload(
        messageID: String,
        entityID: String,
        form: AttachedFileForm,
        comment: String,
        mentions: List<MentionEntity>
    ) {
        val fileUri = fileRepository.getFileToUploadUri(messageID)
        fileRepository.startUpload(
            messageID, entityID, fileUri, ChatContactType.SUPPORT_LINE, form, comment, mentions
        )
    }

    /**
     * Runs the base-class cleanup first, then removes the file transfer record and then the
     * message itself. An exception stops the remaining steps.
     */
    override fun removeMessageFromCache(messageID: String) {
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeSupportLineFileTransferFromCache(messageID)
            supportLineMessageRepository.removeFromCache(messageID)
        } catch (e: Exception) {
            // EntityNotCreatedException is logged with the message id; any other exception is
            // logged as a whole.
            if (e is EntityNotCreatedException)
                logService.error(TAG, "could not find message with ID = $messageID, ${e.message}")
            else
                logService.error(TAG, e)
        }
    }

    /**
     * The file message is read before the request because the support-line id, checksum, name and
     * size all come from its transfer data.
     */
    override suspend fun deleteFileMessage(messageID: String): FileMessageEntity? {
        val currentUserId = currentUserRepository.getCurrentUserId()
        val fileMessage = supportLineMessageRepository.getFileMessage(messageID)
        supportLineMessageRepository.sendFileDeleteXmppMessage(
            supportLineRepository.getReceivedSupportLine(fileMessage.fileTransferEntity.supportLineId)
                .jid, messageID, currentUserId, currentUserId,
            fileMessage.fileTransferEntity.supportLineId, fileMessage.fileTransfer.fileChecksumMD5,
            fileMessage.fileTransfer.fileName, fileMessage.fileTransfer.fileSizeInBytes.toString()
        )
        // The message is read again after the request and returned in whatever state the
        // repository holds at that point.
        return supportLineMessageRepository.getFileMessage(messageID)
    }

    override fun getMessage(messageID: String): MessageEntity {
        return supportLineMessageRepository.getMessageByID(messageID)
    }

    override suspend fun getOneMessageFromServer(messageId: String, chatId: String): MessageEntity? {
        return getOneMessage(currentUserRepository.getCurrentUserId(), chatId, messageId)
    }

    /**
     * After a restart, this reschedules uploads for file messages that are still IN_PROGRESS, in
     * the same reversed order as cached text messages.
     */
    override fun restoreFilesToUpload() {
        val messages = supportLineMessageRepository.getInProgressMessages(ChatMessageType.FILE)
            .sorted().asReversed()
        for (message in messages) {
            // Messages without stored upload data are skipped, since there is nothing left to
            // upload for them.
            val uploadActionContainer = fileRepository.getFilesUploadData(message.messageID) ?: continue
            val fileMessage = supportLineMessageRepository.getFileMessage(message.messageID)
            val supportLineId = fileMessage.fileTransferEntity.supportLineId
            scheduleFileToUpload(
                message.messageID,
                supportLineId,
                uploadActionContainer.form,
                uploadActionContainer.comment,
                mentionsRepository.getMentionsByMessageId(message.messageID, supportLineId)
            )
        }
    }

    /**
     * Pinned ids are fetched first, limited by the start time and the count, and the messages are
     * then loaded by those ids.
     */
    override fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity> {
        return getMessagesByID(supportLineMessageRepository
            .getPinnedMessageIdsFromDate(chatId, fromTimeMillis, count))
    }

    override fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity> {
        return getMessagesByID(supportLineMessageRepository
            .getPinnedMessageIds(chatId, count))
    }

    override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> {
        return supportLineMessageRepository.getMessagesByIDs(messageIDs)
    }

    /**
     * Resolves the connected support line and asks the repository for its treatment-finished
     * system message for messageId.
     */
    override suspend fun getTreatmentFinishedSystemMessage(
        messageId: String,
        supportLineID: String,
    ): MessageEntity? {
        val supportLine = supportLineRepository.getConnectedSupportLine(supportLineID)
        return supportLineMessageRepository.getTreatmentFinishedSystemMessage(messageId, supportLine)
    }


    override suspend fun loadSuggestions(supportLineID: String, text: String): List<SuggestionForUserEntity>? {
        return supportLineRepository.loadSuggestionsForUser(supportLineID, text)
    }

    override suspend fun sendSelectedSuggestion(requestId: String, suggestionId: String) {
        return supportLineRepository.sendSelectedSuggestion(requestId, suggestionId)
    }

    override suspend fun getTotalUnread(): Int? {
        return supportLineRepository.getTotalUnread()
    }

    override fun getFileSizeLimitForUpload(supportLineId: String): Int? {
        return supportLineRepository.getFileSizeLimitForUpload(supportLineId)
    }

    /**
     * Same order as editMessage: send the edit, store the new comment and mentions locally, then
     * push the reloaded message to the chat.
     */
    override suspend fun editFileMessage(
        chatId: String,
        messageID: String,
        newComment: String,
        mentions: List<MentionEntity>,
    ) {
        val currentUserId = currentUserRepository.getCurrentUserId()
        supportLineMessageRepository.sendFileMessageEditXmppMessage(
            supportLineRepository.getReceivedSupportLine(chatId).jid, currentUserId,
            messageID, chatId, currentUserId, newComment, mentions
        )
        supportLineMessageRepository.setFileMessageEdited(messageID, newComment, mentions)
        val messageEntity = supportLineMessageRepository.getMessageByID(messageID)
        putMessageToChat(messageEntity, chatId, currentUserId)
    }

    /**
     * The local pin state is saved before the server request. Pinning sends the type and position;
     * unpinning sends only the type.
     */
    override fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        supportLineRepository.setPinChat(state, agentID, position)
        if (state)
            supportLineRepository.sendPinOnChat(agentID, type, position)
        else
            supportLineRepository.sendPinOffChat(agentID, type)
    }

    override fun getPinPosition(agentID: String): Int? {
        return supportLineRepository.getPinPosition(agentID)
    }

    /**
     * A null from gives null, meaning no start date; otherwise it is server time formatted with a
     * fraction-of-second part and an offset.
     */
    private fun getDateStart(from: DateTime?): String? =
        if (from != null)
            dateTimeUtils.dateTimeToServer(from)
                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") else null

    /**
     * A null from gives 0L, which getCachedHistory treats as having no start time.
     */
    private fun getDateMillis(from: DateTime?): Long =
        if (from != null) dateTimeUtils.dateTimeToServer(from).millis else 0L

    /**
     * Every outgoing message's timestamp comes from here, so the local time is always converted to
     * server time first.
     */
    private fun getDateTimeNowServer(): DateTime {
        return dateTimeUtils.dateTimeToServer(DateTime.now())
    }

    /**
     * Marks one message as read. It stores it as the last read message with
     * ReadingState.IN_PROGRESS and sets the unread counter to the given value. It then sends the
     * read position and notifies listeners.
     */
    override suspend fun setMessageRead(
        messageId: String,
        recipientId: String,
        contactType: ChatContactType,
        unreadCounter: Int,
    ) {
        // The cast throws if the stored message is not a SupportLineMessageEntity, and nothing has
        // been saved at that point.
        val messageEntity = supportLineMessageRepository.getMessageByID(messageId)
            as SupportLineMessageEntity
        val agentEntity = agentRepository.getAgent(currentUserRepository.getCurrentUserId())
        supportLineMessageRepository.saveLastReadMessage(
            recipientId,
            messageId,
            contactType,
            ReadingState.IN_PROGRESS
        )
        supportLineRepository.updateSupportLineUnreadCounter(
            recipientId,
            unreadCounter
        )
        // The agent's own id is passed twice, next to the agent entity, together with the counter
        // that was just stored.
        supportLineMessageRepository.sendLastReadMessage(
            agentEntity,
            messageEntity,
            recipientId,
            agentEntity.id,
            agentEntity.id,
            unreadCounter
        )
        sendEvents<ChatMessageEventListener> {
            it.setMessageRead(messageId, recipientId)
        }
    }

    /**
     * Reads the unread count kept by the support-line repository, which markChatAsRead and
     * setMessageRead update.
     */
    override fun getUnreadCountMessages(recipientId: String): Int {
        return supportLineRepository.getSupportLineUnreadCount(recipientId)
    }
}
