/*
 * Runs the conference (group chat) side of chat for callers of IConferenceChatInteractor, on top
 * of the shared logic inherited from BaseMUChatInteractor. Outgoing text and files are first
 * written to the local message cache with IN_PROGRESS status. Text is later pushed over XMPP by
 * checkAndSendTextMessage, and files are handed to the file repository for upload. Read marks,
 * edits, deletes, pins and leave/close notices each become an XMPP message sent to the conference
 * JID taken from the conference repository. After most state changes the inherited eventListeners
 * are notified by type, each one inside its own try/catch so a throwing listener is only logged.
 * DateTime arguments are moved to server time with dateTimeUtils before any query.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.ReadingState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository
import com.fenteno.desktop.core.utils.trimMessagePreservingMentionTerminator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.chat.ActionSendCheck
import com.fenteno.desktop.domain.domain.chat.IChatController
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventConferenceHistory
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventConferenceMessage
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.logger.ILogService

import java.net.SocketTimeoutException
import java.util.UUID

import javax.inject.Inject

import org.jivesoftware.smack.SmackException
import org.joda.time.DateTime

/**
 * Passes the shared repositories up to BaseMUChatInteractor and keeps only the conference-specific
 * ones (conference, conference messages, date utils, chat controller, mentions) as its own fields;
 * conferenceMessageRepository serves as both the base chatMessageRepository and the local one.
 */
class ConferenceChatInteractor @Inject constructor(
    private val conferenceRepository: IConferenceRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    fileRepository: IFileRepository,
    currentUserRepository: ICurrentUserRepository,
    agentRepository: IAgentRepository,
    chatDraftRepository: IChatDraftRepository,
    reactionRepository: IReactionsRepository,
    logService: ILogService,
    private val dateTimeUtils: IDateTimeUtils,
    private val chatController: IChatController,
    private val mentionsRepository: IMentionsRepository,
) : BaseMUChatInteractor(
    agentRepository = agentRepository,
    currentUserRepository = currentUserRepository,
    chatMessageRepository = conferenceMessageRepository,
    chatDraftRepository = chatDraftRepository,
    fileRepository = fileRepository,
    reactionRepository = reactionRepository,
    logService = logService
), IConferenceChatInteractor {

    override fun getConferenceMember(
        conferenceId: String,
        agentId: String
    ): ConferenceMemberEntity {
        return conferenceRepository.getConferenceMember(conferenceId, agentId)
    }

    override fun getConference(conferenceID: String): ConferenceEntity {
        return conferenceRepository.getConference(conferenceID)
    }

    /**
     * The first argument goes to the repository as the XMPP resource. checkAndSendTextMessage
     * passes currentUser.xmppResource here, while joinConferenceMUC passes the current user's id
     * in the same position.
     */
    override fun joinToRoom(xmppResource: String, conferenceID: String, xmppDomain: String) {
        conferenceRepository.joinToConference(xmppResource, conferenceID, xmppDomain)
    }

    /**
     * Only sends a system "leave" XMPP message from the current user to the conference JID;
     * nothing in the local cache is changed here.
     */
    override fun leaveConference(conferenceID: String) {
        conferenceMessageRepository.sendLeaveSystemXmppMessage(
            conferenceRepository.getConference(conferenceID).xmppJid,
            conferenceID,
            currentUserRepository.currentUserId
        )
    }

    override fun closeConference(conferenceID: String) {
        conferenceMessageRepository.sendCloseSystemXmppMessage(
            conferenceRepository.getConference(conferenceID).xmppJid,
            conferenceID,
            currentUserRepository.currentUserId
        )
    }

    /**
     * Asks the server for a page of `count` messages with no start time and the PREVIOUS
     * direction. Once that returns, it tells every ChatEventConferenceHistory listener that this
     * conference's history changed. If the fetch throws, no listener is called.
     */
    override suspend fun getNewHistory(
        conferenceID: String,
        count: Int
    ): List<MessageEntity> {
        val newHistory = conferenceMessageRepository.getNewHistory(
            conferenceID,
            null,
            QueryDirection.PREVIOUS,
            count
        )
        eventListeners.filterIsInstance<ChatEventConferenceHistory>()
            .forEach {
                try {
                    it.onConferenceHistoryUpdated(conferenceID)
                } catch (e: Exception) {
                    logService.error("BaseChatInteractor-ERROR", e)
                }
            }

        return newHistory
    }

    override suspend fun loadHistory(
        conferenceID: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity> {
        // Converts to server time, then formats with six fraction digits and a colon-separated
        // zone offset. For example, 12:30:45.123 at +03:00 becomes "…T12:30:45.123000+03:00". A
        // null `from` is passed on as a null time.
        val time: String? = if (from != null) {
            dateTimeUtils.dateTimeToServer(from)
                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        } else {
            null
        }
        return conferenceMessageRepository.getNewHistory(
            conferenceID, time, direction, count
        )
    }

    override suspend fun loadPinned(
        chatId: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity> {
        // Same timestamp format as loadHistory, but the query goes to the pinned-message endpoint
        // for the chat.
        val time: String? = if (from != null) {
            dateTimeUtils.dateTimeToServer(from)
                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        } else {
            null
        }
        return conferenceMessageRepository.getNewPinned(chatId, time, direction, count)
    }

    override fun getCachedHistory(
        conferenceEntity: ConferenceEntity,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        // Picks the cache query from the converted time. A null `from` gives 0, so the last
        // `count` cached messages are returned. A time of 0 or earlier (millis <= 0) takes that
        // same branch. Any positive millis value reads the messages before that moment.
        val time = if (from != null) {
            dateTimeUtils.dateTimeToServer(from).millis
        } else {
            0L
        }

        return if (time > 0) {
            conferenceMessageRepository.getCachedHistoryBeforeTime(
                conferenceEntity, time, count
            )
        } else {
            conferenceMessageRepository.getCachedHistoryLastMessages(
                conferenceEntity, count
            )
        }
    }

    override fun getCachedHistoryBeforeTime(
        conferenceEntity: ConferenceEntity,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        // Unlike getCachedHistory, a null `from` does not switch to a "last messages" query: the
        // value 0 is passed to the repository as the boundary time.
        val time = if (from != null) {
            dateTimeUtils.dateTimeToServer(from).millis
        } else {
            0L
        }

        return conferenceMessageRepository.getCachedHistoryBeforeTime(
            conferenceEntity, time, count
        )
    }

    override fun getCachedHistoryAfterTime(
        conferenceEntity: ConferenceEntity,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        // Null `from` is sent as time 0 to the after-time query, with no special branch.
        val time = if (from != null) {
            dateTimeUtils.dateTimeToServer(from).millis
        } else {
            0L
        }

        return conferenceMessageRepository.getCachedHistoryAfterTime(
            conferenceEntity, time, count
        )
    }

    override fun getCachedHistoryAroundTime(
        conferenceEntity: ConferenceEntity,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        // Null `from` is sent as time 0 to the around-time query, with no special branch.
        val time = if (from != null) {
            dateTimeUtils.dateTimeToServer(from).millis
        } else {
            0L
        }
        return conferenceMessageRepository.getCachedHistoryAroundTime(
            conferenceEntity, time, count
        )
    }

    override fun getLastMessageByAuthorID(conferenceId: String, authorId: String): MessageEntity {
        return conferenceMessageRepository.getLastMessageByAuthorID(conferenceId, authorId)
    }

    override fun getLastReadMessage(entityId: String): String {
        // A missing last-read id is turned into an empty string, so callers always get a non-null
        // value.
        return conferenceMessageRepository.getLastReadMessageID(entityId) ?: ""
    }

    /**
     * Joins the conference's MUC room using the current user's id in place of an explicit XMPP
     * resource.
     */
    override fun joinConferenceMUC(conferenceEntity: ConferenceEntity) {
        conferenceRepository.joinToConference(
            currentUserRepository.currentUser.id,
            conferenceEntity.id,
            conferenceEntity.xmppDomain
        )
    }

    override suspend fun markChatAsRead(conferenceID: String, lastReadMessageId: String) {
        // Returns early when the stored last-read id already equals the new one. This skips the
        // save, the counter reset, the read mark and the listener calls.
        if (conferenceMessageRepository.getLastReadMessageID(conferenceID) == lastReadMessageId) {
            return
        }
        val conference = conferenceRepository.getConference(conferenceID)
        // The order is: save the last-read id as IN_PROGRESS, reset the unread counter to 0, then
        // send the read mark. If one step throws, the later steps in this block do not run.
        try {
            conferenceMessageRepository.saveLastReadMessage(
                conference.id, lastReadMessageId, ChatContactType.CONFERENCE, ReadingState.IN_PROGRESS
            )
            conferenceRepository.setUnreadCounter(conference.id, 0)
            chatController.sendReadMark()
        } catch (e: SmackException.NotConnectedException) {
        } catch (soTimeoutException: SocketTimeoutException) {
        }
        eventListeners.filterIsInstance<ChatMessageEventListener>().forEach {
            try {
                it.onMessageRead(lastReadMessageId, conference)
            } catch (e: Exception) {
                logService.error("BaseChatInteractor-ERROR", e)
            }
        }
    }

    override suspend fun provideSendMessage(messageEntity: MessageEntity, recipientID: String) {
        // Listeners are told about the provided message before the chat controller gets the
        // conference-in-progress check action for it.
        eventListeners.filterIsInstance<ChatMessageEventListener>().forEach {
            try {
                it.onMessageProvided(messageEntity, recipientID)
            } catch (e: Exception) {
                logService.error("BaseChatInteractor-ERROR", e)
            }
        }

        chatController.setAction(
            messageEntity,
            ActionSendCheck.ACTION_CHECK_CONFERENCE_IN_PROGRESS,
        )
    }

    override fun writeTextMessageToCache(
        text: String,
        recipientID: String,
        linkInfo: LinkedMessageInfo?,
        mentions: List<MentionEntity>
    ): MessageEntity? {
        // Trims the text while keeping a trailing mention terminator. If the result is blank,
        // nothing is cached, no mentions are saved and null is returned.
        val messageText = text.trimMessagePreservingMentionTerminator()
        if (messageText.isBlank()) {
            return null
        }

        // The fresh UUID is both the cached message id and the key that the link info and mentions
        // are tied to.
        val messageID = UUID.randomUUID().toString()
        // биндим данные с message id
        linkInfo?.updateDerivativeMessageId(messageID)

        // для пересланного сообщения заполняем fileTransferID
        if (linkInfo?.action == MessageLinkAction.FORWARD) {
            linkInfo.setFileTransferId(messageID)
        }

        // Each mention is saved as a copy carrying the new message id, so it can later be looked
        // up by this message.
        mentions.forEach {
            mentionsRepository.saveMentionEntityToCache(it.copy(messageId = messageID))
        }

        // The cached record gets a server-time timestamp and also a local DateTime.now(). It
        // starts as IN_PROGRESS, so checkAndSendCachedTextMessages will pick it up until it is
        // sent.
        val timeStamp = dateTimeUtils.dateTimeToServer(DateTime.now())

        return conferenceMessageRepository.writeMessageToCache(
            messageID,
            recipientID,
            ChatMessageType.TEXT,
            currentUserRepository.currentUserId,
            timeStamp,
            messageText,
            MessageStatus.IN_PROGRESS,
            0,
            0,
            DateTime.now(),
            linkInfo
        )
    }

    /**
     * Sends one cached text message. Null or non-conference entities are ignored without logging,
     * and nothing is sent to a closed conference. Any exception from the lookup, join or send is
     * logged with its message only, and no listener is notified.
     */
    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
        try {
            if (messageEntity !is ConferenceMessageEntity) {
                return
            }
            val conference = conferenceRepository.getConference(messageEntity.conferenceID)

            if (conference.isConferenceClosed) {
                return
            }

            // Rejoins the room before every send.
            joinToRoom(currentUser.xmppResource, conference.id, conference.xmppDomain)

            conferenceMessageRepository.sendTextXmppMessage(conference, messageEntity)

            // Reloads the message from the repository by id after sending, so listeners receive
            // the stored version rather than the entity that was passed in.
            val messageWithFMID = conferenceMessageRepository.getMessageByID(messageEntity.messageID)

            eventListeners.filterIsInstance<ChatMessageEventListener>().forEach {
                try {
                    it.onTextMessageSent(
                        messageWithFMID,
                        conference
                    )
                } catch (e: Exception) {
                    logService.error("BaseChatInteractor-ERROR", e)
                }
            }
        } catch (e: Exception) {
            logService.error("ConferenceChatInteractor", "sendTextMessage ${e.message}")
        }
    }

    /**
     * Retries every cached IN_PROGRESS text message. They are sorted by MessageEntity's own
     * ordering and then reversed, so sends go in the opposite of that order. Each
     * checkAndSendTextMessage call catches its own errors, so one failure does not stop the rest.
     * The outer catch covers the query and the sort.
     */
    override suspend fun checkAndSendCachedTextMessages() {
        try {
            conferenceMessageRepository.getInProgressMessages(ChatMessageType.TEXT)
                .sorted()
                .asReversed()
                .forEach { message ->
                    checkAndSendTextMessage(message)
                }
        } catch (e: Exception) {
            logService.error("ConferenceChatInteractor", "Could not send chat message = ${e.message}")
        }
    }

    override suspend fun putMessageToChat(
        message: MessageEntity,
        chatId: String,
        putOnlyInSelectedChat: Boolean
    ) {
        // Hands the message to every ChatEventConferenceMessage listener together with this
        // interactor. putOnlyInSelectedChat is passed through unchanged.
        eventListeners.filterIsInstance<ChatEventConferenceMessage>()
            .forEach {
                try {
                    it.onConferenceMessage(
                        message,
                        this,
                        chatId,
                        putOnlyInSelectedChat
                    )
                } catch (e: Exception) {
                    logService.error("BaseChatInteractor-ERROR", e)
                }
            }
    }

    override suspend fun editMessage(
        chatId: String,
        messageID: String,
        newText: String,
        mentions: List<MentionEntity>
    ) {
        // Sends the edit over XMPP first. If that throws, the local copy keeps its old text and
        // the chat is not updated.
        val conferenceJid = conferenceRepository.getConference(chatId).xmppJid
        conferenceMessageRepository.sendMessageEditXmppMessage(
            conferenceJid,
            messageID,
            chatId,
            currentUserRepository.currentUserId,
            newText,
            mentions
        )
        // After the local text and mentions are updated, the message is reloaded and pushed to the
        // open chat, so the UI shows the stored edited version.
        conferenceMessageRepository.setMessageEdited(messageID, newText, mentions)
        val message = conferenceMessageRepository.getMessageByID(messageID)
        putMessageToChat(message, chatId)
    }

    override suspend fun editFileMessage(
        chatId: String,
        messageID: String,
        newComment: String,
        mentions: List<MentionEntity>
    ) {
        // Same send-then-store order as editMessage, but only the file message's comment and
        // mentions change.
        val conferenceJid = conferenceRepository.getConference(chatId).xmppJid
        conferenceMessageRepository.sendFileMessageEditXmppMessage(
            conferenceJid,
            messageID,
            chatId,
            currentUserRepository.currentUserId,
            newComment,
            mentions
        )
        conferenceMessageRepository.setFileMessageEdited(messageID, newComment, mentions)
        val message = conferenceMessageRepository.getMessageByID(messageID)
        putMessageToChat(message, chatId)
    }

    override suspend fun deleteMessage(chatId: String, messageID: String) {
        // Local reactions for the message are removed before the delete is sent. If the send
        // fails, the reactions are already gone. The cached message itself is not removed here.
        reactionRepository.deleteByMessageId(messageID)
        conferenceMessageRepository.sendMessageDeleteXmppMessage(
            conferenceRepository.getConference(chatId).xmppJid,
            messageID,
            chatId,
            currentUserRepository.currentUserId
        )
    }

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
        val currentUserID = currentUserRepository.currentUserId
        // A non-empty messageID is reused; otherwise a new UUID is made. This lets a caller keep
        // the id it already holds for the message.
        val messageId =
            if (messageID.isNotNullOrEmpty()) messageID else UUID.randomUUID().toString()
        val timeStamp = dateTimeUtils.dateTimeToServer(DateTime.now())
        conferenceMessageRepository.saveMentionsDataToCache(mentions)
        // The message body is built by the repository from the sender, file name, size and
        // comment. The record is stored as IN_PROGRESS with file status LOADING, and the size is
        // kept as a string.
        val fileMessage = conferenceMessageRepository.writeFileMessageToCache(
            messageId,
            conferenceMessageRepository.getXmlFileMessageText(
                currentUserID,
                fileName,
                fileSize,
                comment
            ),
            currentUserID,
            recipientID,
            conferenceRepository.getConference(recipientID).xmppDomain,
            ChatMessageType.FILE,
            timeStamp,
            null,
            MessageStatus.IN_PROGRESS,
            fileName,
            fileSize.toString(),
            "",
            ChatFileStatus.LOADING
        )
        // writeFileToUpload must run before scheduleFileToUpload, because scheduling reads the
        // file URI back from the file repository by message id.
        fileRepository.writeFileToUpload(messageId, fileUri, form, comment)
        scheduleFileToUpload(messageId, recipientID, form, comment, mentions)
        return fileMessage
    }

    /**
     * Looks up the stored URI for the message and starts the upload tagged as a CONFERENCE
     * transfer. It expects writeFileToUpload to have already stored an entry for this id.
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
            messageID,
            entityID,
            fileUri,
            ChatContactType.CONFERENCE,
            form,
            comment,
            mentions
        )
    }

    override fun removeMessageFromCache(messageID: String) {
        // Removes the message in this order: base-class cleanup, the conference file transfer,
        // then the message record. The first exception stops the remaining steps. It is logged
        // (with a specific text for EntityNotCreatedException) and not rethrown.
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeConferenceFileTransferFromCache(messageID)
            conferenceMessageRepository.removeFromCache(messageID)
        } catch (exception: Exception) {
            exception.let {
                if (it is EntityNotCreatedException) {
                    logService.error(
                        "ConferenceChatInteractor",
                        "could not find message with ID = $messageID, ${it.message}"
                    )
                } else {
                    logService.error("ConferenceChatInteractor", it.message.toString())
                }
            }
        }
    }

    override suspend fun deleteFileMessage(messageID: String): FileMessageEntity {
        // The conference is found through the message's stored conference id. The delete notice
        // carries the checksum, name and size from the cached file transfer.
        val conferenceId =
            conferenceMessageRepository.getMessageConferenceId(messageID)
        val conference = conferenceRepository.getConference(conferenceId)
        val fileTransfer = fileRepository.getConferenceFileTransfer(messageID)
        val conferenceJid = conferenceRepository.getConference(conferenceId).xmppJid
        conferenceMessageRepository.sendFileDeleteXmppMessage(
            conferenceJid,
            messageID,
            conferenceId,
            fileTransfer.fileChecksumMD5,
            currentUserRepository.currentUserId,
            fileTransfer.fileName,
            fileTransfer.fileSizeInBytes.toString()
        )
        // Returns the file message as read from the repository with the conference's XMPP domain.
        // The local file message and its transfer are not removed here.
        return conferenceMessageRepository.getFileMessage(
            messageID,
            conference.xmppDomain
        )
    }

    override suspend fun getOneMessageFromServer(messageId: String, chatId: String): MessageEntity {
        return conferenceMessageRepository.getOneMessage(messageId, chatId)
    }

    override fun getMessage(messageID: String): MessageEntity {
        return conferenceMessageRepository.getMessageByID(messageID)
    }

    /**
     * Reschedules uploads for cached IN_PROGRESS file messages, in reversed sort order. Only
     * messages that still have upload data are rescheduled; the others are skipped. Mentions are
     * reloaded by message and conference id, so they reach startUpload again.
     */
    override fun restoreFilesToUpload() {
        conferenceMessageRepository.getInProgressMessages(ChatMessageType.FILE)
            .sorted()
            .asReversed()
            .forEach { message ->
                val fileUploadData = fileRepository.getFilesUploadData(message.messageID)
                fileUploadData?.let {
                    val conferenceID =
                        conferenceMessageRepository.getMessageConferenceId(message.messageID)
                    scheduleFileToUpload(
                        message.messageID,
                        conferenceID,
                        it.form,
                        it.comment,
                        mentionsRepository.getMentionsByMessageId(message.messageID, conferenceID)
                    )
                }
            }
    }

    override fun getPinnedMessages(
        chatId: String,
        fromTimeMillis: Long,
        count: Long
    ): List<MessageEntity> {
        // Takes the pinned message ids for the chat from fromTimeMillis, up to `count`, then loads
        // the full messages in one bulk lookup.
        val pinnedInChatBeforeTimeWithPadding = conferenceMessageRepository
            .getPinnedMessageIdsFromDate(
                chatId,
                fromTimeMillis,
                count
            )

        return getMessagesByID(pinnedInChatBeforeTimeWithPadding)
    }

    /**
     * Same as the time-bounded overload, but without a start time.
     */
    override fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity> {
        val pinnedInChatBeforeTimeWithPadding = conferenceMessageRepository
            .getPinnedMessageIds(
                chatId,
                count
            )
        return getMessagesByID(pinnedInChatBeforeTimeWithPadding)
    }

    override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> {
        return conferenceMessageRepository.getMessagesByIDs(messageIDs)
    }

    override suspend fun getTotalUnread(): Int {
        return conferenceRepository.getTotalUnread()
    }

    override fun setPinChat(
        state: Boolean,
        agentID: String,
        type: PinType?,
        position: Int?
    ) {
        // Stores the pin state and position locally first, then sends a pin-on (with type and
        // position) or pin-off (with type only) notice.
        conferenceRepository.setPinChat(state, agentID, position)
        if (state) {
            conferenceRepository.sendPinOnChat(agentID, type, position)
        } else {
            conferenceRepository.sendPinOffChat(agentID, type)
        }
    }

    override fun getPinPosition(agentID: String): Int? {
        return conferenceRepository.getPinPosition(agentID)
    }

    /**
     * Marks a given message as read with an explicit unread counter, unlike markChatAsRead, which
     * always resets it to 0. It has no early return for an unchanged id and catches no send
     * errors. The cast throws ClassCastException if the stored message is not a
     * ConferenceMessageEntity.
     */
    override suspend fun setMessageRead(
        messageId: String,
        recipientId: String,
        contactType: ChatContactType,
        unreadCounter: Int
    ) {
        val conference = conferenceRepository.getConference(recipientId)
        val message = conferenceMessageRepository.getMessageByID(
            messageId
        ) as ConferenceMessageEntity
        conferenceMessageRepository.saveLastReadMessage(
            recipientId,
            messageId,
            contactType,
            ReadingState.IN_PROGRESS
        )
        // The counter is written locally before the last-read notice is sent, and the same value
        // goes out in that notice.
        conferenceRepository.setUnreadCounter(recipientId, unreadCounter)
        conferenceMessageRepository.sendLastReadMessage(
            conference,
            message,
            currentUserRepository.currentUserId,
            unreadCounter
        )

        eventListeners.filterIsInstance<ChatMessageEventListener>().forEach {
            try {
                it.onMessageRead(
                    messageId,
                    conference
                )
            } catch (e: Exception) {
                logService.error("BaseChatInteractor-ERROR", e)
            }
        }
    }

    override fun getUnreadCountMessages(recipientId: String): Int {
        // Reads the counter from the cached conference entity; nothing is fetched from the server.
        return conferenceRepository.getConference(recipientId).unreadCounter
    }
}
