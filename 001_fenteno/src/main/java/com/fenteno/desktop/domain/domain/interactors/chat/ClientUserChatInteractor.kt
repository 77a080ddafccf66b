/*
 * Connects the agent's chat screen for client users on a support line with the repositories that
 * hold the local message cache, client records and file transfers, and with the XMPP chat
 * controller. Outgoing text is first written to the cache as IN_PROGRESS, then sent from the cache
 * by the check-and-send methods. Files follow the same pattern: an IN_PROGRESS LOADING message is
 * written first, and an upload is then scheduled through the file repository. Reads, edits,
 * deletes and pins update the repositories and then notify registered listeners through
 * sendEvents. A chat is addressed by a subscription ID, which this code builds as the owner user
 * ID and the support line ID joined by a hyphen.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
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
import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.core.utils.splitSubscriptionID
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.chat.ActionSendCheck
import com.fenteno.desktop.domain.domain.chat.IChatController
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventClientHistory
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventClientMessage
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.logger.ILogService

import java.net.SocketTimeoutException
import java.util.UUID

import javax.inject.Inject
import javax.inject.Provider

import org.jivesoftware.smack.SmackException
import org.joda.time.DateTime

class ClientUserChatInteractor @Inject constructor(
    private val clientUserRepository: IClientUserRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    fileRepository: IFileRepository,
    agentRepository: IAgentRepository,
    currentUserRepository: ICurrentUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    chatDraftRepository: IChatDraftRepository,
    private val ticketsRepository: ITicketsRepository,
    logService: ILogService,
    private val chatControllerProvider: Provider<IChatController>,
    private val dateTimeUtils: IDateTimeUtils
) : BaseMUChatInteractor(
    agentRepository,
    currentUserRepository,
    supportLineMessageRepository,
    chatDraftRepository,
    fileRepository,
    logService
), IClientUserChatInteractor {

    companion object {
        private const val TAG = "ClientUserChatInteractor"
    }

    /**
     * The controller is fetched from the provider on every access rather than once at
     * construction, so each use goes through Provider.get().
     */
    private val chatController: IChatController get() = chatControllerProvider.get()

    /**
     * True when the repository returns at least one work item appointed for this agent, client and
     * line; an empty result gives false.
     */
    fun getOpenWork(currentUserId: String, clientId: String, supportLineID: String): Boolean =
        clientUserRepository.getWorkByAppointedAgentLineIds(currentUserId, clientId, supportLineID).isNotEmpty()


    override fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity =
        clientUserRepository.getClientUserBySubscriptionID(supportLineID, agentID)

    /**
     * Returns an empty string when no last-read message ID is stored, so callers never receive
     * null.
     */
    override fun getLastReadMessage(entityId: String): String =
        supportLineMessageRepository.getLastReadMessageID(entityId) ?: ""

    override fun getSupportLine(supportLineID: String): ProvidedSupportLineEntity? =
        clientUserRepository.getSupportLine(supportLineID)


    /**
     * Skips everything for a disconnected client user, and also when the stored last-read ID
     * already equals the new one. A repeated call with the same ID therefore neither resends the
     * read mark nor fires the event.
     */
    override suspend fun markChatAsRead(clientUserEntity: ClientUserEntity, lastReadMessageID: String) {
        if (!clientUserEntity.isConnected()) {
            return
        }
        val currentLastReadMessageID =
            supportLineMessageRepository.getLastReadMessageID(clientUserEntity.subscriptionID)
        if (currentLastReadMessageID == lastReadMessageID) {
            return
        }
        // A not-connected or socket-timeout error here is caught and ignored. The local save may
        // already have run, and the counter reset and the listener event below still run. Any
        // other exception propagates and skips them.
        try {
            supportLineMessageRepository.saveLastReadMessage(
                clientUserEntity.subscriptionID,
                lastReadMessageID,
                ChatContactType.CLIENT_USER,
                ReadingState.IN_PROGRESS
            )
            chatController.sendReadMark()
        } catch (e: SmackException.NotConnectedException) {

        } catch (e: SocketTimeoutException) {

        }
        // Clears the unread counter for this line and client by setting it to 0. This is keyed by
        // the client's agentEntity id, not by the subscription ID.
        clientUserRepository.setUnreadCounter(clientUserEntity.supportLineID, clientUserEntity.agentEntity.id, 0)

        sendEvents<ChatMessageEventListener> { it.notifyMessageReadByAgent(lastReadMessageID, clientUserEntity) }
    }


    /*
    * Функция возвращает "откатанную" ленту сообщений
    */
    override fun getCachedHistory(
        ownerUserID: String,
        supportLineID: String,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        // A null `from` becomes 0. A time that converts to 0 or less on the server also selects
        // the latest-messages branch below. For example, from = null gives fromTo = 0 and returns
        // the last `count` messages.
        val fromTo = from?.let { dateTimeUtils.dateTimeToServer(from).millis} ?: 0L
        // The provided line is cast to ConnectedSupportLineEntity. If the line is of any other
        // kind, the cast throws a ClassCastException.
        val supportLineEntity = supportLineRepository.getProvidedSupportLine(supportLineID)
        return if (fromTo > 0) {
            supportLineMessageRepository
                .getCachedHistoryBeforeTime(
                    supportLineEntity as ConnectedSupportLineEntity,
                    ownerUserID, fromTo, count
                )
        } else {
            supportLineMessageRepository
                .getCachedHistoryLastMessages(
                    supportLineEntity as ConnectedSupportLineEntity,
                    ownerUserID, count
                )
        }
    }

    override fun getCachedHistoryBeforeTime(
        ownerUserID: String,
        supportLineID: String,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        // Unlike getCachedHistory, a null `from` is not redirected here: 0L is passed straight to
        // the repository as the time bound.
        val fromTo = from?.let { dateTimeUtils.dateTimeToServer(from).millis } ?: 0L
        return supportLineMessageRepository
            .getCachedHistoryBeforeTime(
                supportLineRepository.getProvidedSupportLine(supportLineID) as ConnectedSupportLineEntity,
                ownerUserID,
                fromTo,
                count
            )
    }

    override fun getCachedHistoryAfterTime(
        ownerUserID: String, supportLineID: String,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        // A null `from` is again passed as 0L. The cast below needs the line to be a
        // ConnectedSupportLineEntity.
        val fromTo = from?.let { dateTimeUtils.dateTimeToServer(from).millis } ?: 0L
        return supportLineMessageRepository
            .getCachedHistoryAfterTime(
                supportLineRepository.getProvidedSupportLine(supportLineID) as ConnectedSupportLineEntity,
                ownerUserID,
                fromTo,
                count
            )
    }

    /**
     * Same conversion as the neighbouring history reads: server-time millis, or 0L when `from` is
     * null, around which the repository picks `count` messages.
     */
    override fun getCachedHistoryAroundTime(
        ownerUserID: String, supportLineID: String,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> = supportLineMessageRepository
        .getCachedHistoryAroundTime(
            supportLineRepository.getProvidedSupportLine(supportLineID) as ConnectedSupportLineEntity,
            ownerUserID,
            from?.let { dateTimeUtils.dateTimeToServer(from).millis } ?: 0L, count
        )


    /*
    * Функция возвращает последнее сообщение от автора
    */
    override fun getLastMessageByAuthorID(
        authorId: String, supportLineId: String,
        userId: String
    ): MessageEntity = supportLineMessageRepository
        .getLastMessageByAuthorID(authorId, supportLineId, userId)


    /**
     * The repository picks the message among the given numeric type codes. This method only
     * forwards the arguments.
     */
    override fun getLastSystemMessageFromStartUnread(
        supportLineId: String,
        userId: String, listOfType: List<Int>
    ): MessageEntity =
        supportLineMessageRepository
            .getLastSystemMessageFromStartUnread(supportLineId, userId, listOfType)

    /**
     * The repository is given the chat key in the owner-line form, built here as
     * "$userId-$supportLineId".
     */
    override suspend fun getOneMessage(userId: String, supportLineId: String, messageId: String): MessageEntity? =
        supportLineMessageRepository.getOneMessage(messageId, "$userId-$supportLineId")


    /**
     * Queries the server with no start time, in the PREVIOUS direction, and notifies history
     * listeners once the call returns. Listeners are notified even when the result is null or
     * empty.
     */
    override suspend fun getNewHistory(userID: String, supportLineID: String, count: Int): List<MessageEntity>? {
        val newHistory = supportLineMessageRepository.getNewChatHistory(userID, supportLineID, null, QueryDirection.PREVIOUS, count)
        sendEvents<ChatEventClientHistory> { it.notifyClientHistoryLoaded(userID, supportLineID) }
        return newHistory
    }

    override suspend fun loadMoreHistory(
        subscriptionID: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity> {
        // Splits the subscription ID into user and line parts. The server-time cursor is then
        // formatted with Joda's pattern: six fractional-second digits and a colon-separated zone
        // offset. A null `from` stays null, so the query has no cursor.
        val (userID, supportLineID) = splitSubscriptionID(subscriptionID)
        val fromTo = from?.let { dateTimeUtils.dateTimeToServer(from).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") }
        return supportLineMessageRepository.getNewChatHistory(userID, supportLineID, fromTo, direction, count)
    }

    //отправка
    override suspend fun provideSendMessage(messageEntity: MessageEntity, clientUserEntity: ClientUserEntity) {
        // Listeners hear about the send before the controller is given the check-in-progress
        // action for this message.
        sendEvents<ChatMessageEventListener> { it.notifyMessageSentToSubscription(messageEntity, clientUserEntity) }
        chatController.setAction(messageEntity, ActionSendCheck.ACTION_CHECK_CLIENT_USER_IN_PROGRESS)
    }
    override suspend fun writeTextMessageToCache(
        text: String,
        clientUserEntity: ClientUserEntity,
        linkInfo: LinkedMessageInfo?,
    ): MessageEntity? {
        // Text that trims to empty writes nothing and returns null. Otherwise the trimmed text is
        // what gets stored.
        val validText = text.trim()
        if (validText.isEmpty()) {
            return null
        }
        // The fresh random ID is also pushed into the link info, so a reply or forward points at
        // this new message. A forward also reuses the ID as its fileTransferId.
        val messageID = UUID.randomUUID().toString()
        linkInfo?.updateDerivativeMessageId(messageID)
        if (linkInfo?.action == MessageLinkAction.FORWARD) {linkInfo.fileTransferId = messageID}
        // The message time is the current time converted to server time, matching the conversion
        // used by the history queries.
        val messageTime = dateTimeUtils.dateTimeToServer(DateTime.now())

        return supportLineMessageRepository.writeMessageToCache(
            messageID,
            clientUserEntity.supportLineID,
            ChatMessageType.TEXT,
            currentUserRepository.currentUserID,
            clientUserEntity.agentEntity.id,
            messageTime,
            validText,
            MessageStatus.IN_PROGRESS,
            MessageState.ORIGINAL,
            linkInfo
        )
    }

    /**
     * Sends one cached message. Input that is null or not a SupportLineMessageEntity returns
     * silently. Every exception is logged and swallowed, so a batch caller moves on to the next
     * message.
     */
    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
        try {
            if (messageEntity !is SupportLineMessageEntity) return
            val currentUserEntity = currentUserRepository.getCurrentUser()
            val clientUser = clientUserRepository.getClientUserBySubscriptionID("${messageEntity.ownerUserID}-${messageEntity.supportLineID}")
            val recipientID = "${messageEntity.ownerUserID}-${messageEntity.supportLineID}"
            // The room is joined before sending, using the current user's XMPP resource and the
            // client's XMPP domain.
            clientUserRepository.joinToClientUserLineRoom(
                currentUserEntity.xmppResource,
                recipientID,
                clientUser.agentEntity.xmppDomain
            )
            val jid = clientUser.jid
            supportLineMessageRepository.sendMessage(
                jid,
                currentUserEntity,
                messageEntity
            )
            val recipientAndMessages = HashMap<String, MutableList<String>>()
            val messages = recipientAndMessages[recipientID] ?: arrayListOf()
            messages.add(messageEntity.messageID)
            recipientAndMessages[recipientID] = messages

            // The client's last-active time is moved to the message time only when the chat owner
            // is not the current user.
            if (messageEntity.ownerUserID != currentUserEntity.id) {
                clientUserRepository.updateLastActive(
                    "${messageEntity.ownerUserID}-${messageEntity.supportLineID}",
                    messageEntity.messageTime
                )
            }
            // The message is re-read from the repository after sending. Listeners then receive
            // both this stored state and the entity that was passed in.
            val actualMessageEntity = supportLineMessageRepository.getMessageByID(messageEntity.messageID)
            sendEvents<ChatMessageEventListener> { it.notifyMessageSentWithSupportLine(actualMessageEntity, messageEntity) }
        }
        catch (e: Exception) {
            logService.error(TAG, "sendTextMessage ${e.message}")
        }
    }

    override suspend fun checkAndSendCachedTextMessages() {
        try {
            // sorted() uses MessageEntity's natural ordering. asReversed() then yields a reversed
            // view of that list, so messages are sent in the opposite of that order.
            val cachedMessages = supportLineMessageRepository
                .getInProgressMessages(ChatMessageType.TEXT)
                .sorted()
                .asReversed()

            // Each call catches its own errors, so one failed message does not stop the others.
            // The outer catch covers failures while fetching or sorting.
            for (messageEntity in cachedMessages) {
                checkAndSendTextMessage(messageEntity)
            }
        } catch (e: java.lang.Exception) {
            logService.error(TAG, "Could not send chat message = ${e.message}")
        }
    }

    /**
     * The edit goes out over XMPP first and is then applied to the cache. If sending throws, the
     * local text stays unchanged. The re-read message is then published to chat listeners.
     */
    override suspend fun editMessage(chatId: String, messageID: String, newText: String) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(chatId)
        val jid = clientUserEntity.jid
        val currentUserID = currentUserRepository.currentUserID
        val supportLineID = clientUserEntity.supportLineID
        val agentId = clientUserEntity.agentEntity.id
        supportLineMessageRepository.sendMessageEditXmppMessage(jid, currentUserID, messageID, supportLineID, agentId, newText)
        supportLineMessageRepository.setMessageEdited(messageID, newText)
        val messageEntity = supportLineMessageRepository.getMessageByID(messageID)

        // putOnlyInSelectedChat is omitted here, so the parameter's declared default applies.
        putMessageToChat(message = messageEntity,
            supportLineID = supportLineID,
            userID = agentId)
    }

    /**
     * Only fans the message out to ChatEventClientMessage listeners. Nothing is written to any
     * repository here.
     */
    override suspend fun putMessageToChat(message: MessageEntity, supportLineID: String, userID: String, putOnlyInSelectedChat: Boolean) {
        sendEvents<ChatEventClientMessage> { it.notifyClientMessagePut(message, supportLineID, userID, putOnlyInSelectedChat) }
    }

    /**
     * Same order as editMessage: the XMPP edit is sent with the new comment, the file message is
     * updated in the cache, and the re-read entity is published.
     */
    override suspend fun editFileMessage(chatId: String, messageID: String, newComment: String) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(chatId)
        val jid = clientUserEntity.jid
        val currentUserID = currentUserRepository.currentUserID
        val supportLineID = clientUserEntity.supportLineID
        val agentId = clientUserEntity.agentEntity.id
        supportLineMessageRepository.sendFileMessageEditXmppMessage(jid, currentUserID, messageID, supportLineID, agentId, newComment)
        supportLineMessageRepository.setFileMessageEdited(messageID, newComment)
        val messageEntity = supportLineMessageRepository.getMessageByID(messageID)

        putMessageToChat(message = messageEntity,
            supportLineID = supportLineID,
            userID = agentId)
    }

    /**
     * Only sends the XMPP delete request. The cached message is left as it is by this method.
     */
    override suspend fun deleteMessage(chatId: String, messageID: String) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(chatId)
        supportLineMessageRepository.sendMessageDeleteXmppMessage(
            to = clientUserEntity.jid,
            currentUserID = currentUserRepository.currentUserID,
            messageID = messageID,
            supportLineID = clientUserEntity.supportLineID,
            clientUserID = clientUserEntity.agentEntity.id
        )
    }

    override fun toggleClientUserTreatmentState(supportLineID: String, agentID: String) {
        clientUserRepository.toggleClientUserTreatmentState(supportLineID, agentID)
    }

    override fun toggleClientUserFavoriteState(clientUserEntity: ClientUserEntity) {
        clientUserRepository.toggleClientUserFavoriteState(
            clientUserEntity.supportLineID,
            clientUserEntity.agentEntity.id
        )
    }

    override fun joinClientUserChat(clientUserEntity: ClientUserEntity) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        clientUserRepository.joinToClientUserLineRoom(
            currentUserEntity.xmppResource,
            clientUserEntity.subscriptionID,
            clientUserEntity.agentEntity.xmppDomain
        )
    }

    override fun joinClientUserChat(cloudClientUserEntity: CloudClientUserEntity) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        clientUserRepository.joinToClientUserLineRoom(
            currentUserEntity.xmppResource,
            cloudClientUserEntity.subscriptionId,
            cloudClientUserEntity.xmppDomain
        )
    }

    override fun leaveSupportLineRoom(subscriptionID: String) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        clientUserRepository.leaveSupportLineRoom(
            subscriptionID,
            currentUserEntity.agentEntity.xmppDomain
        )
    }

    /**
     * Looks up the agent for userID and sends it a FROM_CLOUD shadowing state for the given line.
     */
    override fun addClientFromCloud(userID: String, supportLineID: String) {
        val agentEntity = agentRepository.getAgent(userID)
        clientUserRepository.sendClientUserShadowingStateXmppMessage(
            agentEntity.xmppJid,
            supportLineID,
            userID,
            ClientShadowing.FROM_CLOUD
        )
    }

    /**
     * Writes the file message to the cache and then starts its upload. A non-empty messageID is
     * reused, which lets a retry keep its ID; otherwise a random UUID is generated. The recipient
     * ID is split into owner and line.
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
        val ID = if (messageID.isNotNullOrEmpty()) messageID else UUID.randomUUID().toString()
        val messageTime = dateTimeUtils.dateTimeToServer(DateTime.now())
        val (ownerUserID, supportLineID) = splitSubscriptionID(recipientID)
        // The cached message starts IN_PROGRESS with chat file status LOADING. Its size is stored
        // as text, its MD5 is an empty string, and its text is the XML built by the repository
        // from name, size and comment.
        val messageEntity = supportLineMessageRepository.writeFileMessageToCache(
            ID,
            supportLineID,
            supportLineMessageRepository.getXmlFileMessageText(currentUserID, fileName, fileSize, comment),
            currentUserID,
            ownerUserID,
            messageTime,
            null,
            MessageStatus.IN_PROGRESS,
            fileName,
            fileSize.toString(),
            "",
            ChatFileStatus.LOADING
        )
        // This must run before scheduleFileToUpload, which reads the file URI back from the
        // repository by message ID.
        fileRepository.writeFileToUpload(
            ID,
            fileUri,
            form,
            comment
        )
        scheduleFileToUpload(
            ID,
            recipientID,
            form,
            comment
        )
        return messageEntity
    }

    override fun scheduleFileToUpload(
        messageID: String,
        entityID: String,
        form: AttachedFileForm,
        comment: String
    ) {
        // The URI comes from the upload record stored under this message ID. The transfer is
        // started as a CLIENT_USER upload.
        val fileUri = fileRepository.getFileToUploadUri(messageID)
        fileRepository.startUpload(
            messageID,
            entityID,
            fileUri,
            ChatContactType.CLIENT_USER,
            form,
            comment
        )
    }

    /**
     * Removal runs in order: the base class's cleanup, then the file transfer record, then the
     * message. An exception stops the remaining steps and is only logged. A missing entity is
     * logged with its message ID.
     */
    override fun removeMessageFromCache(messageID: String) {
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeSupportLineFileTransferFromCache(messageID)
            supportLineMessageRepository.removeFromCache(messageID)
        }
        catch (e: Exception) {
            if (e is EntityNotCreatedException) logService.error(
                    TAG,
                    "could not find message with ID = $messageID, ${e.message}"
                ) else logService.error(TAG, e.message.toString())
        }
    }

    override suspend fun deleteFileMessage(messageID: String): FileMessageEntity? {
        val fileMessageEntity =
            supportLineMessageRepository.getFileMessage(messageID)
        // The transfer is cast to SupportLineFileTransferEntity. Its MD5, name and size are sent
        // in the delete request below.
        val transfer = fileMessageEntity.fileTransfer as SupportLineFileTransferEntity
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(fileMessageEntity.fileTransferEntity.supportLineId, fileMessageEntity.fileTransferEntity.ownerUserId)
        supportLineMessageRepository.sendFileDeleteXmppMessage(to = clientUserEntity.jid,
            messageID =  messageID,
            currentUserID = currentUserRepository.currentUserID,
            clientUserID = clientUserEntity.agentEntity.id,
            supportLineID = clientUserEntity.supportLineID,
            md5 = transfer.fileChecksumMD5,
            fileName = transfer.fileName,
            fileSize = transfer.fileSizeInBytes.toString())

        // Returns the file message read again after the delete request, not the entity read before
        // it.
        return supportLineMessageRepository.getFileMessage(messageID)
    }

    override suspend fun getOneMessageFromServer(messageId: String, chatId: String): MessageEntity? {
        // The chat ID is split into owner and line, and getOneMessage then rebuilds the same
        // hyphen-joined key from them.
        val (ownerUserID: String, supportLineID: String) = splitSubscriptionID(chatId)
        return getOneMessage(ownerUserID, supportLineID, messageId)
    }
    override fun getMessage(messageID: String): MessageEntity =
        supportLineMessageRepository.getMessageByID(messageID)

    /**
     * Restarts uploads for IN_PROGRESS file messages, in the same reversed sort order as the text
     * resend. A message with no stored upload data is skipped.
     */
    override fun restoreFilesToUpload() {
        val cachedMessages = supportLineMessageRepository
            .getInProgressMessages(ChatMessageType.FILE)
            .sorted()
            .asReversed()
        for (messageEntity in cachedMessages) {
            fileRepository.getFilesUploadData(messageEntity.messageID)?.
            let {
                val fileMessageEntity = supportLineMessageRepository.getFileMessage(messageEntity.messageID)
                scheduleFileToUpload(
                    messageEntity.messageID,
                    "${fileMessageEntity.fileTransferEntity.ownerUserId}-${fileMessageEntity.fileTransferEntity.supportLineId}",
                    it.form,
                    it.comment
                )
            }
        }
    }

    /**
     * Two steps: the repository first gives pinned message IDs for the chat from the time onward,
     * limited by count, and those IDs are then resolved to entities.
     */
    override fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity> =
        this.getMessagesByID(supportLineMessageRepository.getPinnedMessageIdsFromDate(chatId, fromTimeMillis, count))

    override fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity> =
        this.getMessagesByID(supportLineMessageRepository.getPinnedMessageIds(chatId, count))

    override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> =
        supportLineMessageRepository.getMessagesByIDs(messageIDs)

    override suspend fun loadPinned(
        chatId: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity> {
        // Uses the same server-time string format as loadMoreHistory. A null `from` sends no
        // cursor.
        val fromMessageTime =
            if (from != null) dateTimeUtils.dateTimeToServer(from)
                .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") else null
        return supportLineMessageRepository.getNewPinned(chatId, fromMessageTime, direction, count)
    }

    override suspend fun getTreatmentFinishedSystemMessage(
        messageId: String,
        supportLineID: String
    ): MessageEntity? {
        // This looks up the connected line directly, unlike the history reads, which cast the
        // provided line.
        val supportLine: ConnectedSupportLineEntity =
            supportLineRepository.getConnectedSupportLine(supportLineID)
        return supportLineMessageRepository.getTreatmentFinishedSystemMessage(
            messageId,
            supportLine
        )
    }

    override fun getSupportLineTicketKindsFromCache(
        ownerId: String,
        lineId: String,
        isDeleted: Boolean
    ): List<TicketKindEntity> = ticketsRepository.getSupportLineTicketKindsFromCache(lineId, ownerId, isDeleted)


    override fun getTicketOwnerByTicketId(ticketId: String): String? = ticketsRepository.getTicketOwnerByTicketId(ticketId)

    override suspend fun getHintsForMessageFromServer(messageId: String, forceUpdate: Boolean): List<HintForSpecialistEntity> {
        logService.debug(TAG, "Load hints from server")
        // Any server error falls back to the cached hints for the message, so callers get the
        // cached list instead of an exception.
        val hints = try {
            clientUserRepository.loadHintsForMessage(messageId)
        } catch(e: Exception) {
            logService.info(TAG, "Exception while load hints from server: $e")
            clientUserRepository.getHintsFromCache(messageId)
        }
        return hints
    }

    override suspend fun getHintsForMessageFromCache(messageId: String): List<HintForSpecialistEntity> {
        val hints = clientUserRepository.getHintsFromCache(messageId)
        logService.debug(TAG, "Load hints from cache: ${hints.size}")
        return hints
    }

    override fun clearHints(userID: String, supportLineID: String) {
        clientUserRepository.clearHintsForSubscription(userID, supportLineID)
    }

    override fun clearHintsForMessage(messageId: String) {
        clientUserRepository.clearHintsForMessage(messageId)
    }

    override suspend fun sendDraftForAi(supportLineId: String, question: String, answer: String) {
        clientUserRepository.addDraftForAi(supportLineId, question, answer)
    }

    override fun saveAiDraftToCache(supportLineId: String, question: String, answer: String) {
        clientUserRepository.saveAiDraftToCache(supportLineId, question, answer)
    }

    override suspend fun sendSelectedHint(requestId: String, hintId: String) {
        clientUserRepository.sendSelectedHint(requestId, hintId)
    }

    override suspend fun getTotalUnread(): Int? {
        return clientUserRepository.getTotalUnread()
    }

    /**
     * The local pin state and position are saved first. The server then gets a pin-on with type
     * and position, or a pin-off with only the type.
     */
    override fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        clientUserRepository.setPinChat(state, agentID, position)
        if (state) {
            clientUserRepository.sendPinOnChat(agentID, type, position)
        } else {
            clientUserRepository.sendPinOffChat(agentID, type)
        }
    }

    override fun getPinPosition(agentID: String): Int? =
        clientUserRepository.getPinPosition(agentID)

    /**
     * The recipient ID is split into client and line. The message must be a
     * SupportLineMessageEntity, or the cast throws.
     */
    override suspend fun setMessageRead(messageId: String, recipientId: String, contactType: ChatContactType, unreadCounter: Int) {
        val (clientId, supportLineId) = splitSubscriptionID(recipientId)
        val recipientAgent = agentRepository.getAgent(clientId)
        val message = supportLineMessageRepository.getMessageByID(messageId) as SupportLineMessageEntity
        val currentUserId = currentUserRepository.currentUserID

        // The local last-read record and counter are updated before the read mark is sent to the
        // recipient agent. The counter is set to the given value, not cleared.
        supportLineMessageRepository.saveLastReadMessage(
            recipientId,
            messageId,
            contactType,
            ReadingState.IN_PROGRESS
        )
        clientUserRepository.setUnreadCounter(supportLineId, clientId, unreadCounter)

        supportLineMessageRepository.sendLastReadMessage(
            recipientAgent,
            message,
            supportLineId,
            currentUserId,
            clientId,
            unreadCounter
        )

        sendEvents<ChatMessageEventListener> { it.notifyMessageReadByRecipient(messageId, recipientAgent) }
    }

    override fun getUnreadCountMessages(recipientId: String): Int {
        // Reads the counter from the client user record stored under this subscription ID.
        return clientUserRepository.getClientUserBySubscriptionID(recipientId).unreadCounter
    }
}
