/*
 * Manages conference (multi-user) chats by combining the conference and conference-message
 * repositories with the file, current-user, agent and draft repositories it hands to the base
 * class. It sends XMPP system messages to join, leave, close, edit and delete. It loads history
 * from the server or the local cache, and tracks read marks and pins. An outgoing text is first
 * written to the cache as IN_PROGRESS by writeTextMessageToCache, announced by provideSendMessage,
 * then sent by checkAndSendTextMessage. Files are recorded for upload before the upload is
 * scheduled. Registered eventListeners are notified one by one, and a listener that throws is
 * logged so the rest still run.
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
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.domain.chat.ChatController
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.ConferenceMemberEntity
import com.fenteno.desktop.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventConferenceHistory
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventConferenceMessage
import com.fenteno.desktop.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.toServer
import com.fenteno.desktop.utils.LinkedMessageInfo

import java.net.SocketTimeoutException
import java.util.UUID

import org.jivesoftware.smack.SmackException
import org.joda.time.DateTime

/**
 * Only the two conference repositories are kept as fields here. The other four are passed to
 * BaseMUChatInteractor, which supplies currentUserRepository, fileRepository, currentUser and
 * eventListeners.
 */
class ConferenceChatInteractor(
        private val conferenceRepository: IConferenceRepository,
        private val conferenceMessageRepository: IConferenceMessageRepository,
        fileRepository: IFileRepository,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
        chatDraftRepository: IChatDraftRepository
) : BaseMUChatInteractor(
        agentRepository,
        currentUserRepository,
        conferenceMessageRepository,
        chatDraftRepository,
        fileRepository
) {

    fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity {
        return conferenceRepository.getConferenceMember(conferenceId, agentId)
    }

    fun getConference(conferenceID: String): ConferenceEntity {
        return conferenceRepository.getConference(conferenceID)
    }

    /**
     * Joins under the given XMPP resource. joinConferenceMUC below passes the current user's id as
     * the resource instead.
     */
    fun joinToRoom(xmppResource: String, conferenceID: String, xmppDomain: String) {
        conferenceRepository.joinToConference(xmppResource, conferenceID, xmppDomain)
    }

    /**
     * Reads the conference only for its XMPP JID and sends a leave system message as the current
     * user. Nothing in the local cache is changed here.
     */
    fun leaveConference(conferenceID: String) {
        conferenceMessageRepository.sendLeaveSystemXmppMessage(
                getConference(conferenceID).xmppJid,
                conferenceID,
                currentUserRepository.currentUserID
        )
    }

    /**
     * Works like leaveConference but sends a close system message. It does not set
     * isConferenceClosed locally.
     */
    fun closeConference(conferenceID: String) {
        conferenceMessageRepository.sendCloseSystemXmppMessage(
                getConference(conferenceID).xmppJid,
                conferenceID,
                currentUserRepository.currentUserID
        )
    }

    /**
     * Asks the server for the newest page, with no start date and direction PREVIOUS, before
     * notifying ChatEventConferenceHistory listeners. The messages are returned whether or not the
     * listeners succeed.
     */
    suspend fun getNewHistory(conferenceID: String, count: Int): List<MessageEntity> {
        val newMessages = conferenceMessageRepository.getNewHistory(conferenceID, null, QueryDirection.PREVIOUS, count)
        for (eventListener in this.eventListeners) {
            (eventListener as? ChatEventConferenceHistory)?.let {
                try {
                    it.conferenceNewHistoryWasLoaded(conferenceID)
                } catch (e: Exception) {
                    LogUtils.error("BaseChatInteractor-ERROR", e)
                }
            }
        }
        return newMessages
    }

    suspend fun loadHistory(conferenceID: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity> {
        // A null start stays null all the way to the repository. Otherwise it is shifted to server
        // time first.
        val fromDate = if (from != null) toServer(from) else null
        // The pattern keeps six fraction-of-second digits and a colon-separated zone offset.
        // Callers get the same string shape as loadPinned.
        val fromDateString = fromDate?.let { it.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") }
        return conferenceMessageRepository.getNewHistory(conferenceID, fromDateString, direction, count)
    }

    /**
     * Mirrors loadHistory's date conversion but queries pinned messages instead of the history.
     */
    override suspend fun loadPinned(chatId: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity> {
        val fromDate = if (from != null) toServer(from) else null
        val fromDateString = fromDate?.let { it.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") }
        return conferenceMessageRepository.getNewPinned(chatId, fromDateString, direction, count)
    }

    fun getCachedHistory(conferenceEntity: ConferenceEntity, count: Int, from: DateTime?): List<MessageEntity> {
        // A null from gives 0L. A non-null from whose server conversion yields null gives null.
        // Either way the else branch below is taken.
        val fromMillis = if (from != null) toServer(from)?.millis else 0L
        // Only a positive timestamp pages backwards. For example, from = null becomes 0L, which
        // fails "> 0", so the last count cached messages are returned.
        return if (fromMillis != null && fromMillis > 0L) {
            conferenceMessageRepository.getCachedHistoryBeforeTime(conferenceEntity, fromMillis, count)
        } else {
            conferenceMessageRepository.getCachedHistoryLastMessages(conferenceEntity, count)
        }
    }

    fun getCachedHistoryBeforeTime(conferenceEntity: ConferenceEntity, count: Int, from: DateTime? = null): List<MessageEntity> {
        // Unlike getCachedHistory, there is no fallback to the latest messages. A missing time is
        // sent as 0L to the before-time query.
        val millis = if (from != null) toServer(from)?.millis else 0L
        return conferenceMessageRepository.getCachedHistoryBeforeTime(conferenceEntity, millis ?: 0L, count)
    }

    fun getCachedHistoryAfterTime(conferenceEntity: ConferenceEntity, count: Int, from: DateTime? = null): List<MessageEntity> {
        val millis = if (from != null) toServer(from)?.millis else 0L
        return conferenceMessageRepository.getCachedHistoryAfterTime(conferenceEntity, millis ?: 0L, count)
    }

    /**
     * Returns an empty string when no last-read ID is stored, so callers never get null.
     */
    override fun getLastReadMessage(entityId: String): String {
        return conferenceMessageRepository.getLastReadMessageID(entityId) ?: ""
    }

    fun joinConferenceMUC(conferenceEntity: ConferenceEntity) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        conferenceRepository.joinToConference(currentUserEntity.id, conferenceEntity.id, conferenceEntity.xmppDomain)
    }

    /**
     * Skips all work when the stored last-read ID already equals the new one, so a repeated mark
     * sends no second read mark and resets no counter twice.
     */
    suspend fun markChatAsRead(conferenceID: String, lastReadMessageId: String) {
        if (conferenceMessageRepository.getLastReadMessageID(conferenceID) == lastReadMessageId) {
            return
        }
        val conferenceEntity = conferenceRepository.getConference(conferenceID)
        // Disconnection and socket timeouts are swallowed, so the unread counter is still reset
        // and listeners still told while offline. Any other exception leaves the method before
        // those steps.
        try {
            conferenceMessageRepository.saveLastReadMessage(conferenceEntity.id, lastReadMessageId, ChatContactType.CONFERENCE, ReadingState.IN_PROGRESS)
            ChatController.getInstance().sendReadMark()
        } catch (ignored1: SmackException.NotConnectedException) {
        } catch (ignored2: SocketTimeoutException) {
        }
        conferenceRepository.resetUnreadCounter(conferenceEntity.id)
        for (eventListener in eventListeners) {
            (eventListener as? ChatMessageEventListener)?.let {
                try {
                    it.onMessageRead(lastReadMessageId, conferenceEntity.id)
                } catch (e: Exception) {
                    LogUtils.error("BaseChatInteractor-ERROR", e)
                }
            }
        }
    }

    /**
     * Listeners see the message first. Then ChatController gets it with the conference in-progress
     * check action.
     */
    suspend fun provideSendMessage(messageEntity: MessageEntity, recipientID: String) {
        for (eventListener in this.eventListeners) {
            (eventListener as? ChatMessageEventListener)?.let {
                try {
                    it.onMessageSent(messageEntity, recipientID)
                } catch (e: Exception) {
                    LogUtils.error("BaseChatInteractor-ERROR", e)
                }
            }
        }
        ChatController.getInstance().setAction(messageEntity, ChatController.ActionSendCheck.ACTION_CHECK_CONFERENCE_IN_PROGRESS)
    }

    fun writeTextMessageToCache(text: String, recipientID: String, linkInfo: LinkedMessageInfo?): MessageEntity? {
        // Whitespace-only text yields null and writes nothing. Otherwise the trimmed text is
        // stored.
        val validText = text.trim()
        if (validText.isEmpty()) {
            return null
        }
        // One fresh UUID serves as the message ID and as the linked info's derivative ID. For a
        // forward it is also the file transfer ID.
        val messageId = UUID.randomUUID().toString()
        linkInfo?.let {
            it.updateDerivativeMessageId(messageId)
            if (it.action == MessageLinkAction.FORWARD) {
                it.setFileTransferId(messageId)
            }
        }
        val time = toServer(DateTime.now())
        val messageTime = time
        // The message time is converted to server time, while the last timestamp argument is the
        // unconverted local now.
        return conferenceMessageRepository.writeMessageToCache(
                messageId, recipientID, ChatMessageType.TEXT,
                currentUserRepository.currentUserID, messageTime, validText,
                MessageStatus.IN_PROGRESS, 0, 0, DateTime.now(), linkInfo
        )
    }

    /**
     * All failures are logged rather than thrown, so a failing message does not stop
     * checkAndSendCachedTextMessages from trying the next one.
     */
    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
        try {
            if (messageEntity !is ConferenceMessageEntity) {
                return
            }
            val conferenceEntity = conferenceRepository.getConference(messageEntity.conferenceID)
            // Messages for a closed conference are left untouched in the cache and not sent.
            if (conferenceEntity.isConferenceClosed) {
                return
            }
            // Joins the room before sending so the text goes out through a joined conference.
            joinToRoom(currentUser.xmppResource, conferenceEntity.id, conferenceEntity.xmppDomain)
            conferenceMessageRepository.sendTextXmppMessage(conferenceEntity, messageEntity)
            // Re-reads the message after sending, so listeners get the state the repository stored
            // during the send rather than the passed-in entity.
            val actualMessageEntity = conferenceMessageRepository.getMessageByID(messageEntity.messageID)
            for (eventListener in this.eventListeners) {
                (eventListener as? ChatMessageEventListener)?.let {
                    try {
                        it.onMessageSent(actualMessageEntity, conferenceEntity.id)
                    } catch (e: Exception) {
                        LogUtils.error("BaseChatInteractor-ERROR", e)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.error("ConferenceChatInteractor", "sendTextMessage ${e.message}")
        }

    }

    override suspend fun checkAndSendCachedTextMessages() {
        try {
            // Resends every cached IN_PROGRESS text message in the reverse of their natural sort
            // order. Each one's own errors are caught inside checkAndSendTextMessage, so this
            // catch mainly covers fetching and sorting.
            for (messageEntity in conferenceMessageRepository.getInProgressMessages(ChatMessageType.TEXT).sorted().asReversed()) {
                checkAndSendTextMessage(messageEntity)
            }
        } catch (e: Exception) {
            LogUtils.error("ConferenceChatInteractor", "Could not send chat message = ${e.message}")
        }
    }

    suspend fun putMessageToChat(message: MessageEntity, chatId: String, putOnlyInSelectedChat: Boolean = false) {
        for (eventListener in this.eventListeners) {
            (eventListener as? ChatEventConferenceMessage)?.let {
                try {
                    // getConference runs once per matching listener. A lookup failure is caught
                    // and logged by the same handler as a listener failure.
                    it.putConferenceMessageToChat(message, getConference(chatId), putOnlyInSelectedChat)
                } catch (e: Exception) {
                    LogUtils.error("BaseChatInteractor-ERROR", e)
                }
            }
        }
    }


    /**
     * The edit is sent over XMPP before the cache changes. If sending throws, the cached text
     * stays unedited and nothing is pushed to the chat.
     */
    override suspend fun editMessage(chatId: String, messageID: String, newText: String) {
        val xmppJid = getConference(chatId).xmppJid
        val currentUserID = currentUserRepository.currentUserID
        conferenceMessageRepository.sendMessageEditXmppMessage(xmppJid, messageID, chatId, currentUserID, newText)
        conferenceMessageRepository.setMessageEdited(messageID, newText)
        val editedMessage = conferenceMessageRepository.getMessageByID(messageID)
        putMessageToChat(editedMessage, chatId)
    }

    /**
     * Same order as editMessage, but for a file message's comment.
     */
    override suspend fun editFileMessage(chatId: String, messageID: String, newComment: String) {
        val xmppJid = getConference(chatId).xmppJid
        val currentUserID = currentUserRepository.currentUserID
        conferenceMessageRepository.sendFileMessageEditXmppMessage(xmppJid, messageID, chatId, currentUserID, newComment);
        conferenceMessageRepository.setFileMessageEdited(messageID, newComment);
        val editedMessage = conferenceMessageRepository.getMessageByID(messageID)
        putMessageToChat(editedMessage, chatId);
    }
    
    /**
     * Only sends the delete over XMPP. The cached message is not removed here.
     */
    override suspend fun deleteMessage(chatId: String, messageID: String) {
        conferenceMessageRepository.sendMessageDeleteXmppMessage(
                conferenceRepository.getConference(chatId).xmppJid,
                messageID, chatId,
                currentUserRepository.currentUserID
        )
    }

    override fun writeFileMessageAndScheduleUpload(
            messageID: String,
            recipientID: String,
            fileUri: String,
            fileName: String,
            fileSize: Long,
            form: AttachedFileForm,
            comment: String
    ): FileMessageEntity {
        val senderId = currentUserRepository.currentUserID
        // Reuses the caller's ID when it is non-empty, so a retried upload keeps the same message.
        // Otherwise it generates one.
        val messageId = if (messageID.isNotNullOrEmpty()) messageID else UUID.randomUUID().toString()
        // Cached with status IN_PROGRESS and file status LOADING. The size is stored as a decimal
        // string, and the message body is built by the repository from sender, name, size and
        // comment.
        return conferenceMessageRepository.writeFileMessageToCache(
                messageId,
                conferenceMessageRepository.getXmlFileMessageText(senderId, fileName, fileSize, comment),
                senderId,
                recipientID,
                conferenceRepository.getConference(recipientID).xmppDomain,
                ChatMessageType.FILE, toServer(DateTime.now()),
                null,
                MessageStatus.IN_PROGRESS,
                fileName,
                fileSize.toString(),
                "",
                ChatFileStatus.LOADING
        ).let {
            // The upload record must be written first, because scheduleFileToUpload reads the file
            // URI back from it by message ID.
            fileRepository.writeFileToUpload(messageId, fileUri, form, comment)
            scheduleFileToUpload(messageId, recipientID, form, comment)
            // The cached entity is cast. A non-file result would throw ClassCastException after
            // the upload has already been scheduled.
            return@writeFileMessageAndScheduleUpload it as FileMessageEntity
        }
    }

    override fun scheduleFileToUpload(
            messageID: String,
            entityID: String,
            form: AttachedFileForm,
            comment: String
    ) {
        // Reads the URI recorded by writeFileToUpload and starts the upload as a conference
        // transfer.
        fileRepository.getFileToUploadUri(messageID).let {
            fileRepository.startUpload(messageID, entityID, it, ChatContactType.CONFERENCE, form, comment)
        }
    }

    /**
     * Removes base state, then the conference file transfer, then the message. The first exception
     * stops the remaining steps and is logged rather than rethrown.
     */
    override fun removeMessageFromCache(messageID: String) {
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeConferenceFileTransferFromCache(messageID)
            conferenceMessageRepository.removeFromCache(messageID)
        } catch (e: Exception) {
            if (e is EntityNotCreatedException) {
                LogUtils.error("ConferenceChatInteractor", "could not find message with ID = $messageID, ${e.message}")
            } else {
                LogUtils.error("ConferenceChatInteractor", "${e.message}")
            }
        }
    }

    /**
     * Resolves the conference from the message itself. The delete notice carries the transfer's
     * MD5 checksum, name and size. The returned file message is read back using the conference's
     * XMPP domain.
     */
    override suspend fun deleteFileMessage(messageID: String): FileMessageEntity {
        val conferenceID = conferenceMessageRepository.getMessageConferenceId(messageID)
        val conference = conferenceRepository.getConference(conferenceID)
        val fileTransfer = fileRepository.getConferenceFileTransfer(messageID)
        conferenceMessageRepository.sendFileDeleteXmppMessage(
                conferenceRepository.getConference(conferenceID).xmppJid,
                messageID,
                conferenceID,
                fileTransfer.fileChecksumMD5,
                currentUserRepository.currentUserID,
                fileTransfer.fileName,
                fileTransfer.fileSizeInBytes.toString()
        )
        return conferenceMessageRepository.getFileMessage(messageID, conference.xmppDomain)
    }

    override fun getMessage(messageID: String): MessageEntity {
        return conferenceMessageRepository.getMessageByID(messageID)
    }

    override fun restoreFilesToUpload() {
        // Reschedules uploads for cached IN_PROGRESS file messages. Messages with no stored upload
        // data are skipped.
        for (messageEntity in conferenceMessageRepository.getInProgressMessages(ChatMessageType.FILE).sorted().asReversed()) {
            fileRepository.getFilesUploadData(messageEntity.messageID)?.let {
                val conferenceID = conferenceMessageRepository.getMessageConferenceId(messageEntity.messageID)
                scheduleFileToUpload(messageEntity.messageID, conferenceID, it.attachedForm, it.comment)
            }
        }
    }

    /**
     * Fetches pinned IDs from the given time onward, then loads the full messages for them through
     * getMessagesByID.
     */
    override fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity> {
        return getMessagesByID(conferenceMessageRepository.getPinnedMessageIdsFromDate(chatId, fromTimeMillis, count))
    }

    override fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity> {
        return getMessagesByID(conferenceMessageRepository.getPinnedMessageIds(chatId, count))
    }

    override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> {
        return conferenceMessageRepository.getMessagesByIDs(messageIDs)
    }

    suspend fun getTotalUnread(): Int? {
        return conferenceRepository.getTotalUnread()
    }

    /**
     * Stores the pin locally first, then notifies the server. Pinning sends type and position,
     * while unpinning sends only the type.
     */
    fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        conferenceRepository.setPinChat(state, agentID, position)
        if(state) conferenceRepository.sendPinOnChat(agentID, type, position)
        else conferenceRepository.sendPinOffChat(agentID, type)
    }

    fun getPinPosition(agentID: String): Int?{
        return conferenceRepository.getPinPosition(agentID)
    }
}
