/*
 * Runs chat operations for one client-user conversation on a support line. It turns UI requests
 * into calls on the client-user, support-line message, file, ticket and mentions repositories,
 * then notifies the registered event listeners. A chat is keyed by a subscription ID of the form
 * "userId-supportLineId", which methods either build with a hyphen or take apart with
 * splitSubscriptionID. Sending happens in two steps: the message is first written to the local
 * cache as IN_PROGRESS, then a later call joins the room and transmits it, and the restore methods
 * pick up whatever is still in progress. Each listener is called inside its own try/catch and
 * failures are logged, so one listener throwing does not stop the rest.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.file.FileMessageEntity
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
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.core.utils.splitSubscriptionID
import com.fenteno.desktop.core.utils.trimMessagePreservingMentionTerminator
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

/**
 * Constructor parameters without val go only to BaseMUChatInteractor, and methods here reach them
 * through inherited members such as agentRepository, currentUserRepository, fileRepository,
 * reactionRepository and logService. supportLineMessageRepository is both kept here and passed to
 * the base as messageRepository, so base-class message operations work on the same support-line
 * store.
 */
class ClientUserChatInteractor @Inject constructor(
    private val clientUserRepository: IClientUserRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    fileRepository: IFileRepository,
    agentRepository: IAgentRepository,
    currentUserRepository: ICurrentUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    chatDraftRepository: IChatDraftRepository,
    private val ticketsRepository: ITicketsRepository,
    reactionRepository: IReactionsRepository,
    logService: ILogService,
    private val chatControllerProvider: Provider<IChatController>,
    private val dateTimeUtils: IDateTimeUtils,
    private val mentionsRepository: IMentionsRepository
) : BaseMUChatInteractor(
    agentRepository = agentRepository,
    currentUserRepository = currentUserRepository,
    messageRepository = supportLineMessageRepository,
    chatDraftRepository = chatDraftRepository,
    fileRepository = fileRepository,
    reactionRepository = reactionRepository,
    logService = logService
), IClientUserChatInteractor {

    /**
     * The controller is fetched from the Provider on every access rather than once at
     * construction, so each sendReadMark or setAction call uses whatever instance the provider
     * returns at that moment.
     */
    private val  chatController:IChatController
        get() = chatControllerProvider.get()

    /**
     * Resolves the logged-in user's ID first, then loads the short agent record for that ID.
     */
    override suspend fun getCurrentAgentShortEntity(): AgentShortEntity {
        return agentRepository.getAgentShort(currentUserRepository.getCurrentUserId())
    }

    /**
     * Returns true when the repository finds at least one work item for this agent, client and
     * line; an empty list means no open work.
     */
    fun getOpenWork(currentUserId: String, clientId: String, supportLineID: String): Boolean {
        return clientUserRepository.getWorkByAppointedAgentLineIds(currentUserId, clientId, supportLineID).isNotEmpty()
    }

    /**
     * The agentID argument is forwarded as the repository's clientID, paired with the support line
     * to find the subscription.
     */
    override fun getClientUser(agentID: String, supportLineID: String): ClientUserEntity {
        return clientUserRepository.getClientUserBySubscriptionID(supportLineID = supportLineID, clientID = agentID)
    }

    /**
     * An empty string stands for "no read marker saved", so callers compare against "" rather than
     * null.
     */
    override fun getLastReadMessage(entityId: String): String {
        return supportLineMessageRepository.getLastReadMessageID(entityId) ?: ""
    }

    override fun getSupportLine(supportLineID: String): ProvidedSupportLineEntity? {
        return clientUserRepository.getSupportLine(supportLineID)
    }

    /**
     * Records the read position for a connected client chat, clears its unread counter, sends a
     * read mark, and then tells ChatMessageEventListener listeners. Network timeouts and
     * disconnections are swallowed, so listeners still run and the saved state stays IN_PROGRESS.
     * Any other exception from the repositories propagates and skips the listeners.
     */
    override suspend fun markChatAsRead(clientUserEntity: ClientUserEntity, lastReadMessageID: String) {

        // Disconnected clients are skipped entirely: nothing is saved and no listener is told.
        if (!clientUserEntity.isConnected) return

        val savedReadMessageId = supportLineMessageRepository.getLastReadMessageID(clientUserEntity.subscriptionID)
        // Avoids a duplicate save and read mark when the same message ID is already stored, for
        // example after repeated scroll events on one message.
        if (savedReadMessageId == lastReadMessageID) return

        try {

            // The marker is saved before anything is sent, so the local read position survives
            // even if sendReadMark fails. IN_PROGRESS marks it as not yet confirmed.
            supportLineMessageRepository.saveLastReadMessage(
                clientUserEntity.subscriptionID,
                lastReadMessageID,
                ChatContactType.CLIENT_USER,
                ReadingState.IN_PROGRESS
            )

            // The counter is keyed by support line and the client's agent ID and is reset to
            // exactly zero, not decremented.
            clientUserRepository.setUnreadCounter(
                clientUserEntity.supportLineID,
                clientUserEntity.agentEntity.id,
                0
            )

            // Runs only after the local save and the counter reset. A NotConnectedException or
            // SocketTimeoutException here leaves both local changes in place.
            chatController.sendReadMark()

        } catch (unused: SmackException.NotConnectedException) {
            // connection problems are ignored, the read state stays in progress
        } catch (unused: SocketTimeoutException) {
            // connection problems are ignored, the read state stays in progress
        }

        // Only listeners that implement ChatMessageEventListener are notified.
        // markChatAsReadSender builds the callback, which is then invoked per listener.
        eventListeners.filterIsInstance(ChatMessageEventListener::class.java).forEach { listener: ChatMessageEventListener ->
            try {
                markChatAsReadSender(lastReadMessageID, clientUserEntity).invoke(listener)
            } catch (error: Exception) {
                logService.error("BaseChatInteractor-ERROR", error)
            }
        }
    }

    /**
     * Picks the query by whether a time is given. A null from yields to = 0 and returns the latest
     * count messages. A non-null from is converted to server time, for example yielding
     * 1700000000000 ms, and returns count messages before that instant. A from at or before the
     * epoch also yields to <= 0 and takes the latest-messages path.
     */
    override fun getCachedHistory(
        ownerUserID: String,
        supportLineID: String,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {

        val to = if (from != null) dateTimeUtils.dateTimeToServer(from).millis else 0L
        val supportLineEntity = supportLineRepository.getProvidedSupportLine(supportLineID)

        return if (to > 0) supportLineMessageRepository.getCachedHistoryBeforeTime(supportLineEntity, ownerUserID, to, count) else
            supportLineMessageRepository.getCachedHistoryLastMessages(supportLineEntity, ownerUserID, count)
    }

    /**
     * Unlike getCachedHistory there is no branch: a null from is passed to the repository as a 0L
     * bound.
     */
    override fun getCachedHistoryBeforeTime(
        ownerUserID: String,
        supportLineID: String,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        return supportLineMessageRepository.getCachedHistoryBeforeTime(
            supportLineRepository.getProvidedSupportLine(supportLineID),
            ownerUserID,
            if (from != null) dateTimeUtils.dateTimeToServer(from).millis else 0L,
            count
        )
    }

    /**
     * Same conversion as the before-time variant; a null from reaches the repository as 0L.
     */
    override fun getCachedHistoryAfterTime(
        ownerUserID: String,
        supportLineID: String,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        return supportLineMessageRepository.getCachedHistoryAfterTime(
            supportLineRepository.getProvidedSupportLine(supportLineID),
            ownerUserID,
            if (from != null) dateTimeUtils.dateTimeToServer(from).millis else 0L,
            count
        )
    }

    /**
     * Converts from to server-time milliseconds, or 0L when null, and lets the repository select
     * count messages around that instant.
     */
    override fun getCachedHistoryAroundTime(
        ownerUserID: String,
        supportLineID: String,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        return supportLineMessageRepository.getCachedHistoryAroundTime(
            supportLineRepository.getProvidedSupportLine(supportLineID),
            ownerUserID,
            if (from != null) dateTimeUtils.dateTimeToServer(from).millis else 0L,
            count
        )
    }

    /**
     * Pure delegation; the repository decides what is returned when the author has no message in
     * that chat.
     */
    override fun getLastMessageByAuthorID(authorId: String, supportLineId: String, userId: String): MessageEntity {
        return supportLineMessageRepository.getLastMessageByAuthorID(
            authorId,
            supportLineId,
            userId
        )
    }

    /**
     * listOfType holds the system message type codes to match, and it is forwarded unchanged.
     */
    override fun getLastSystemMessageFromStartUnread(supportLineId: String, userId: String, listOfType: List<Int>): MessageEntity {
        return supportLineMessageRepository.getLastSystemMessageFromStartUnread(supportLineId, userId, listOfType)
    }

    /**
     * Builds the subscription key from the two IDs, for example user "u1" and line "l7" give
     * "u1-l7", and looks the message up inside that chat.
     */
    override suspend fun getOneMessage(userId: String, supportLineId: String, messageId: String): MessageEntity? {
        return supportLineMessageRepository.getOneMessage(messageId, "$userId-$supportLineId")
    }

    /**
     * Requests the newest page by passing a null cursor with QueryDirection.PREVIOUS. The list is
     * fetched before the ChatEventClientHistory listeners are notified, and it is returned
     * whatever the listeners do.
     */
    override suspend fun getNewHistory(userID: String, supportLineID: String, count: Int): List<MessageEntity> {
        val history = supportLineMessageRepository.getNewChatHistory(
            userID,
            supportLineID,
            null,
            QueryDirection.PREVIOUS,
            count
        )

        eventListeners.filterIsInstance(ChatEventClientHistory::class.java).forEach { listener: ChatEventClientHistory ->
            try {
                getNewHistorySender(
                    userID,
                    supportLineID
                ).invoke(listener)
            } catch (error: Exception) {
                logService.error("BaseChatInteractor-ERROR", error)
            }
        }

        return history
    }

    /**
     * Splits the subscription into user and line IDs. A non-null from is formatted in server time
     * with six fraction digits and a colon-separated offset, and a null from becomes a null
     * cursor, which asks for the edge of the history in the given direction.
     */
    override suspend fun loadMoreHistory(subscriptionID: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity> {
        val (userID, supportLineID) = splitSubscriptionID(subscriptionID)
        val fromTo = if (from != null) dateTimeUtils.dateTimeToServer(from).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") else null
        return supportLineMessageRepository.getNewChatHistory(userID, supportLineID, fromTo, direction, count)
    }

    /**
     * Listeners are told about the outgoing message first; only then is the controller given
     * ACTION_CHECK_CLIENT_USER_IN_PROGRESS for it.
     */
    override suspend fun provideSendMessage(messageEntity: MessageEntity, clientUserEntity: ClientUserEntity) {
        eventListeners.filterIsInstance(ChatMessageEventListener::class.java).forEach { listener: ChatMessageEventListener ->
            try {
                provideSendMessageSender(
                    messageEntity,
                    clientUserEntity
                ).invoke(listener)
            } catch (error: Exception) {
                logService.error("BaseChatInteractor-ERROR", error)
            }
        }

        chatController.setAction(messageEntity, ActionSendCheck.ACTION_CHECK_CLIENT_USER_IN_PROGRESS)
    }

    /**
     * Creates the local, not-yet-sent copy of a text message and returns null for text that is
     * blank after trimming, so no ID, mention or cache row is created for it. The returned entity
     * is IN_PROGRESS and is meant to be passed to checkAndSendTextMessage afterwards.
     */
    override suspend fun writeTextMessageToCache(text: String, clientUserEntity: ClientUserEntity, linkInfo: LinkedMessageInfo?, mentions:List<MentionEntity>): MessageEntity? {

        // The trim keeps the terminator that follows a trailing mention, so a message ending in a
        // mention keeps its boundary.
        val validText = trimMessagePreservingMentionTerminator(text)
        if (validText.isBlank()) return null
        // A fresh random ID is created here because the link info and the mentions below must all
        // point at it before the message row exists.
        val messageId = UUID.randomUUID().toString()

        if (linkInfo != null) linkInfo.updateDerivativeMessageId(messageId)
        // Only for forwards is the file transfer ID set to the new message ID. Replies and other
        // actions keep their existing transfer ID.
        if (linkInfo != null && linkInfo.action == MessageLinkAction.FORWARD) linkInfo.fileTransferId = messageId

        for (mention in mentions) {
            // Each mention is copied with the new message ID before it is saved, so cached
            // mentions attach to this message rather than to the draft they came from.
            mentionsRepository.saveMentionEntityToCache(mention.copy(messageId))
        }

        // The local clock is converted to server time, so the cached time sorts correctly against
        // messages received from the server.
        val time = DateTime.now()
        val messageTime = dateTimeUtils.dateTimeToServer(time)
        // The owner is the client's agent ID and the author is the current user. TEXT type,
        // IN_PROGRESS status and ORIGINAL state mark it as an unsent, unedited text message.
        val messageEntity = supportLineMessageRepository.writeMessageToCache(
            messageId,
            clientUserEntity.supportLineID,
            ChatMessageType.TEXT,
            currentUserId = currentUserRepository.getCurrentUserId(),
            ownerUserID = clientUserEntity.agentEntity.id,
            messageTime,
            validText,
            MessageStatus.IN_PROGRESS,
            MessageState.ORIGINAL,
            linkInfo
        )

        return messageEntity
    }

    /**
     * Sends one cached message. Anything that is not a SupportLineMessageEntity, including null,
     * is silently ignored. Every exception in the body is caught and logged with its message only,
     * and this method does not change the cached status on failure.
     */
    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
        try {
            if (messageEntity is SupportLineMessageEntity) {
                val currentUserEntity = currentUserRepository.getCurrentUser()
                // Rebuilds the subscription ID from the owner and line, for example owner "u1" and
                // line "l7" give "u1-l7", to find the client user and its XMPP domain.
                val subscriptionId = messageEntity.ownerUserID + "-" + messageEntity.supportLineID
                val clientUser = clientUserRepository.getClientUserBySubscriptionID(subscriptionId)
                val recipientId = messageEntity.ownerUserID + "-" + messageEntity.supportLineID
                // Joins the client's line room on the client's agent domain before sendMessage is
                // called. If the join throws, nothing is sent.
                clientUserRepository.joinToClientUserLineRoom(
                    currentUserEntity.id,
                    recipientId, clientUser.agentEntity.xmppDomain
                )

                val jid = clientUser.jid

                supportLineMessageRepository.sendMessage(jid, currentUserEntity.id, messageEntity)

                @Suppress("LocalVariableName")
                val recipientAndMessages: MutableMap<String, MutableList<String>> = HashMap()
                @Suppress("NAME_SHADOWING") var messages = recipientAndMessages[recipientId]

                if (messages == null) {
                    messages = ArrayList()
                }
                messages.add(messageEntity.messageID)
                recipientAndMessages[recipientId] = messages

                // Last-active time is updated only when the chat owner is someone other than the
                // sender. It uses the message's own cached time, not the current time.
                if (messageEntity.ownerUserID != currentUserEntity.id) {
                    clientUserRepository.updateLastActive(
                        messageEntity.ownerUserID + "-" + messageEntity.supportLineID,
                        messageEntity.messageTime
                    )
                }

                // Reloads the message after sending, so listeners get the stored version, with any
                // status change the repository made, next to the entity that was passed in.
                val actualMessageEntity = supportLineMessageRepository.getMessageByID(messageEntity.messageID)
                eventListeners.filterIsInstance<ChatMessageEventListener>().forEach { l: ChatMessageEventListener ->
                    try {
                        checkAndSendTextMessageSender(actualMessageEntity, messageEntity).invoke(l)
                    } catch (error: java.lang.Exception) {
                        logService.error("BaseChatInteractor-ERROR", error)
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            logService.error("ClientUserChatInteractor", "sendTextMessage ${e.message}")
        }
    }

    /**
     * Resends every cached text message still IN_PROGRESS, in the reverse of MessageEntity's
     * natural order. Each send catches its own errors, so one failing message does not stop the
     * loop. The outer catch covers failures while loading the list.
     */
    override suspend fun checkAndSendCachedTextMessages() {

        try {
            val messages = supportLineMessageRepository.getInProgressMessages(ChatMessageType.TEXT).sorted().reversed()

            for (message in messages) {
                checkAndSendTextMessage(message)
            }

        } catch (e: Exception) {
            logService.error(TAG, "Could not send chat message = ${e.message}")
        }
    }

    /**
     * Sends the edit over XMPP first and only then updates the local text and mentions. If the
     * send throws, the cached message stays unchanged. The reloaded entity is then pushed to the
     * chat view.
     */
    override suspend fun editMessage(chatId: String, messageID: String, newText: String, mentions: List<MentionEntity>) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(chatId)

        supportLineMessageRepository.sendMessageEditXmppMessage(
            clientUserEntity.jid, currentUserRepository.getCurrentUserId(), messageID, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id, newText, mentions
        )
        supportLineMessageRepository.setMessageEdited(messageId = messageID, newText = newText, mentions = mentions)
        val messageByID = supportLineMessageRepository.getMessageByID(messageID)

        putMessageToChat(messageByID, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)

    }

    /**
     * Only ChatEventClientMessage listeners are notified. putOnlyInSelectedChat is passed through
     * so a listener can limit the update to the chat that is open.
     */
    override suspend fun putMessageToChat(message: MessageEntity, supportLineID: String, userID: String, putOnlyInSelectedChat: Boolean) {
        eventListeners.filterIsInstance<ChatEventClientMessage>().forEach { listener: ChatEventClientMessage ->
            try {
                putMessageToChatSender(message, supportLineID, userID, putOnlyInSelectedChat).invoke(listener)
            } catch (error: Exception) {
                logService.error("BaseChatInteractor-ERROR", error)
            }
        }
    }

    /**
     * Same order as editMessage for file messages: the XMPP edit first, then the local comment and
     * mentions, then the reloaded entity is pushed to the chat.
     */
    override suspend fun editFileMessage(chatId: String, messageID: String, newComment: String, mentions: List<MentionEntity>) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(chatId)

        supportLineMessageRepository.sendFileMessageEditXmppMessage(
            clientUserEntity.jid, currentUserRepository.getCurrentUserId(), messageID, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id, newComment, mentions
        )

        supportLineMessageRepository.setFileMessageEdited(messageId = messageID, comment = newComment, mentions = mentions)

        val fileMessageEntity = supportLineMessageRepository.getMessageByID(messageID)

        putMessageToChat(fileMessageEntity, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    /**
     * Removes the message's reactions locally, then sends the XMPP delete. The cached message
     * itself is not removed here.
     */
    override suspend fun deleteMessage(chatId: String, messageID: String) {
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(chatId)

        reactionRepository.deleteByMessageId(messageID)
        supportLineMessageRepository.sendMessageDeleteXmppMessage(clientUserEntity.jid, currentUserRepository.getCurrentUserId(), messageID, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)

    }

    /**
     * Delegates the toggle to the repository using the line and agent IDs as given.
     */
    override fun toggleClientUserTreatmentState(supportLineID: String, agentID: String) {
        clientUserRepository.toggleClientUserTreatmentState(supportLineID, agentID)
    }

    /**
     * Takes both keys for the favourite toggle from the entity: its support line ID and its
     * agent's ID.
     */
    override fun toggleClientUserFavoriteState(clientUserEntity: ClientUserEntity) {
        clientUserRepository.toggleClientUserFavoriteState(clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    /**
     * Joins as the current user, using the subscription ID and the XMPP domain of the client's
     * agent.
     */
    override fun joinClientUserChat(clientUserEntity: ClientUserEntity) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        clientUserRepository.joinToClientUserLineRoom(currentUserEntity.id, clientUserEntity.subscriptionID, clientUserEntity.agentEntity.xmppDomain)
    }

    /**
     * Cloud overload: the cloud entity supplies the subscription ID and XMPP domain directly
     * instead of through an agent entity.
     */
    override fun joinClientUserChat(cloudClientUserEntity: CloudClientUserEntity) {
        val currentUserEntity = currentUserRepository.getCurrentUser()
        clientUserRepository.joinToClientUserLineRoom(currentUserEntity.id, cloudClientUserEntity.subscriptionId, cloudClientUserEntity.xmppDomain)

    }

    /**
     * Leaves using the XMPP domain of the current user's own agent record, not the client's
     * domain.
     */
    override fun leaveSupportLineRoom(subscriptionID: String) {
        val currentAgentEntity = agentRepository.getAgent(currentUserRepository.getCurrentUserId())
        clientUserRepository.leaveSupportLineRoom(subscriptionID, currentAgentEntity.xmppDomain)
    }

    /**
     * Tells the client's agent, through its XMPP JID, that this user on this line now comes from
     * the cloud.
     */
    override fun addClientFromCloud(userID: String, supportLineID: String) {
        val agentEntity = agentRepository.getAgent(userID)
        clientUserRepository.sendClientUserShadowingStateXmppMessage(agentEntity.xmppJid, supportLineID, userID, ClientShadowing.FROM_CLOUD)
    }

    /**
     * Creates a cached file message and starts its upload. A given non-empty messageID is reused,
     * so a retried upload keeps its ID; otherwise a random UUID is used. recipientID must be a
     * subscription ID, split into owner and line. The message starts as IN_PROGRESS with LOADING
     * file status.
     */
    override fun writeFileMessageAndScheduleUpload(
        messageID: String,
        recipientID: String,
        fileUri: String,
        fileName: String,
        fileSize: Long,
        form: AttachedFileForm,
        comment: String,
        mentions:List<MentionEntity>
    ): FileMessageEntity {
        val currentUserID = currentUserRepository.getCurrentUserId()

        val messageId =
            if (messageID.isNotNullOrEmpty()) messageID else UUID.randomUUID().toString()
        val messageTime = dateTimeUtils.dateTimeToServer(DateTime.now())
        // Mentions are saved before the message row is written.
        supportLineMessageRepository.saveMentionsDataToCache(mentions)
        val (ownerUserID, supportLineID) = splitSubscriptionID(recipientID)
        // The body text is built by the repository from the sender, file name, size and comment.
        // The file size is stored as a string, for example 2048 becomes "2048".
        val messageEntity = supportLineMessageRepository.writeFileMessageToCache(
            messageId,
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

        // This must come before scheduleFileToUpload, which reads the file URI back from this
        // record by message ID rather than taking it as a parameter.
        fileRepository.writeFileToUpload(messageId, fileUri, form, comment)
        scheduleFileToUpload(messageId, recipientID, form, comment, mentions)
        return messageEntity
    }

    /**
     * The URI comes from the upload record stored earlier under messageID, so the method works
     * both for fresh uploads and for restored ones. The upload is always tagged as a CLIENT_USER
     * chat.
     */
    override fun scheduleFileToUpload(messageID: String, entityID: String, form: AttachedFileForm, comment: String, mentions:List<MentionEntity>) {
        val fileUri = fileRepository.getFileToUploadUri(messageID)
        @Suppress("LocalVariableName") val chatType = ChatContactType.CLIENT_USER

        fileRepository.startUpload(messageID, entityID, fileUri, chatType, form, comment, mentions)
    }

    /**
     * Removes the message in three steps: the base-class cleanup, then the support-line file
     * transfer, then the cached message. The first exception stops the later steps and is only
     * logged; EntityNotCreatedException gets a log line naming the message ID.
     */
    override fun removeMessageFromCache(messageID: String) {
        try {
            super.removeMessageFromCache(messageID)
            fileRepository.removeSupportLineFileTransferFromCache(messageID)
            supportLineMessageRepository.removeFromCache(messageID)

        } catch (e: Exception) {
            if (e is EntityNotCreatedException)
                logService.error("ClientUserChatInteractor", "could not find message with ID = $messageID, " + e.message)
            else
                logService.error("ClientUserChatInteractor", e.message.toString())
        }
    }

    /**
     * Sends a file-delete message carrying the transfer's checksum, name and byte size, then
     * reloads the file message, so the caller gets its state after the send.
     */
    override suspend fun deleteFileMessage(messageID: String): FileMessageEntity {
        val fileMessageEntity = supportLineMessageRepository.getFileMessage(messageID)
        // the transfer must belong to a support line; this also makes it non-null below
        fileMessageEntity.fileTransfer as SupportLineFileTransferEntity
        // The client user is found from the transfer's support line ID and owner user ID, not from
        // a chat ID supplied by the caller.
        val clientUserEntity = clientUserRepository.getClientUserBySubscriptionID(fileMessageEntity.fileTransferEntity.supportLineId, fileMessageEntity.fileTransferEntity.ownerUserId)

        supportLineMessageRepository.sendFileDeleteXmppMessage(
            clientUserEntity.jid, messageID, currentUserRepository.getCurrentUserId(), clientUserEntity.agentEntity.id, clientUserEntity.supportLineID, fileMessageEntity.fileTransfer.fileChecksumMD5, fileMessageEntity.fileTransfer.fileName, fileMessageEntity.fileTransfer.fileSizeInBytes.toString()
        )

        return supportLineMessageRepository.getFileMessage(messageID)
    }

    /**
     * Splits the chat ID into user and line IDs and delegates to getOneMessage with them.
     */
    override suspend fun getOneMessageFromServer(messageId: String, chatId: String): MessageEntity? {
        val (userID, supportLineID) = splitSubscriptionID(chatId)
        return getOneMessage(userID, supportLineID, messageId)
    }

    /**
     * Direct lookup in the support-line message store.
     */
    override fun getMessage(messageID: String): MessageEntity {
        return supportLineMessageRepository.getMessageByID(messageID)
    }

    /**
     * Restarts uploads for cached file messages still IN_PROGRESS, in the reverse of their natural
     * order. Messages without saved upload data are left untouched.
     */
    override fun restoreFilesToUpload() {

        val messages = supportLineMessageRepository.getInProgressMessages(ChatMessageType.FILE).sorted().reversed()
        for (messageEntity in messages) {
            val filesUploadData = fileRepository.getFilesUploadData(messageEntity.messageID)
            if (filesUploadData != null) {
                val fileMessage = supportLineMessageRepository.getFileMessage(messageEntity.messageID)
                // The subscription ID is rebuilt from the transfer's owner and line, for example
                // "u1" and "l7" give "u1-l7", and is used both for the upload and for the mention
                // lookup.
                val subscriptionId = fileMessage.fileTransferEntity.ownerUserId + "-" + fileMessage.fileTransferEntity.supportLineId
                scheduleFileToUpload(
                    messageEntity.messageID,
                    subscriptionId,
                    filesUploadData.form,
                    filesUploadData.comment,
                    mentionsRepository.getMentionsByMessageId(messageEntity.messageID, subscriptionId)
                )
            }
        }
    }

    /**
     * Loads up to count pinned message IDs from fromTimeMillis onward, then resolves them in one
     * batch through getMessagesByID.
     */
    override fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity> {
        return getMessagesByID(supportLineMessageRepository.getPinnedMessageIdsFromDate(chatId, fromTimeMillis, count))
    }

    /**
     * Same two-step lookup without a time bound.
     */
    override fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity> {
        return getMessagesByID(supportLineMessageRepository.getPinnedMessageIds(chatId, count))
    }


    /**
     * Batch lookup in a single repository call.
     */
    override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> {
        return supportLineMessageRepository.getMessagesByIDs(messageIDs)
    }

    /**
     * The cursor uses the same server-time format as loadMoreHistory; a null from becomes a null
     * cursor.
     */
    override suspend fun loadPinned(chatId: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity> {
        return supportLineMessageRepository.getNewPinned(chatId, if (from != null) dateTimeUtils.dateTimeToServer(from).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") else null, direction, count)
    }

    /**
     * Looks the line up among connected support lines before asking for the system message.
     */
    override suspend fun getTreatmentFinishedSystemMessage(messageId: String, supportLineID: String): MessageEntity? {
        val supportLine = supportLineRepository.getConnectedSupportLine(supportLineID)
        return supportLineMessageRepository.getTreatmentFinishedSystemMessage(messageId, supportLine)
    }

    companion object {
        private const val TAG = "ClientUserChatInteractor"
    }

    /**
     * The repository takes the line ID before the owner ID, the reverse of this method's parameter
     * order.
     */
    override fun getSupportLineTicketKindsFromCache(ownerId: String, lineId: String, isDeleted: Boolean): List<TicketKindEntity> {
        return ticketsRepository.getSupportLineTicketKindsFromCache(lineId, ownerId, isDeleted)
    }

    /**
     * Direct delegation; null means the repository found no owner for the ticket.
     */
    override fun getTicketOwnerByTicketId(ticketId: String): String? {
        return ticketsRepository.getTicketOwnerByTicketId(ticketId)
    }

    /**
     * Tries the server first. On any exception it logs at info level and falls back to the cached
     * hints, so the caller gets a list rather than an error.
     */
    override suspend fun getHintsForMessageFromServer(messageId: String, forceUpdate: Boolean): List<HintForSpecialistEntity> {
        logService.debug(TAG, "Load hints from server")

        return try {
            clientUserRepository.loadHintsForMessage(messageId)
        } catch (exception: Exception) {
            logService.info(TAG, "Exception while load hints from server: $exception")
            clientUserRepository.getHintsFromCache(messageId)
        }
    }

    /**
     * Reads only the cache and logs how many hints were found.
     */
    override suspend fun getHintsForMessageFromCache(messageId: String): List<HintForSpecialistEntity> {
        return clientUserRepository.getHintsFromCache(messageId).also {
            logService.debug(TAG, "Load hints from cache: ${it.size}")
        }
    }

    /**
     * Clears the cached hints for a whole subscription; clearHintsForMessage below clears those of
     * a single message.
     */
    override fun clearHints(userID: String, supportLineID: String) {
        clientUserRepository.clearHintsForSubscription(userID, supportLineID)
    }

    override fun clearHintsForMessage(messageId: String) {
        clientUserRepository.clearHintsForMessage(messageId)
    }

    /**
     * Suspending variant that hands the AI draft to the repository for sending; saveAiDraftToCache
     * stores the same triple locally.
     */
    override suspend fun sendDraftForAi(supportLineId: String, question: String, answer: String) {
        clientUserRepository.addDraftForAi(supportLineId, question, answer)
    }

    override fun saveAiDraftToCache(supportLineId: String, question: String, answer: String) {
        clientUserRepository.saveAiDraftToCache(supportLineId, question, answer)
    }

    /**
     * Reports which hint was chosen for the given request.
     */
    override suspend fun sendSelectedHint(requestId: String, hintId: String) {
        clientUserRepository.sendSelectedHint(requestId, hintId)
    }

    /**
     * Null is passed through when the repository has no total.
     */
    override suspend fun getTotalUnread(): Int? {
        return clientUserRepository.getTotalUnread()
    }

    /**
     * Updates the local pin state first, then sends pin-on with the type and position, or pin-off
     * with the type only.
     */
    override fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        clientUserRepository.setPinChat(isPinned = state, agentID = agentID, position = position)
        if (state) {
            clientUserRepository.sendPinOnChat(agentID = agentID, type = type, position = position)
        } else  {
            clientUserRepository.sendPinOffChat(agentID = agentID, type = type)
        }
    }

    override fun getPinPosition(agentID: String): Int? {
        return clientUserRepository.getPinPosition(agentID)
    }

    /**
     * Saves the read marker as IN_PROGRESS, sets the unread counter to the given value rather than
     * to zero, and sends the read receipt to the client's agent. recipientId must be a
     * subscription ID. The message must be a SupportLineMessageEntity, otherwise the cast throws
     * ClassCastException before anything is saved.
     */
    override suspend fun setMessageRead(messageId: String, recipientId: String,
                                        contactType: ChatContactType, unreadCounter:Int ) {
        val (clientId, supportLineId) = splitSubscriptionID(recipientId)
        val recipientAgent = agentRepository.getAgent(clientId)
        val message = supportLineMessageRepository.getMessageByID(messageId) as SupportLineMessageEntity
        val currentUserId = currentUserRepository.getCurrentUserId()
        supportLineMessageRepository.saveLastReadMessage(
            recipientId, messageId, contactType, ReadingState.IN_PROGRESS)
        clientUserRepository.setUnreadCounter(supportLineId, clientId, unreadCounter)
        supportLineMessageRepository.sendLastReadMessage(
            recipientAgent,message as SupportLineMessageEntity,supportLineId,currentUserId,clientId, unreadCounter)

        eventListeners.filterIsInstance<ChatMessageEventListener>().forEach { l: ChatMessageEventListener ->
            try {
                setMessageReadSender(
                    messageId,
                    recipientAgent
                ).invoke(l)
            } catch (error: Exception) {
                logService.error("BaseChatInteractor-ERROR", error)
            }
        }
    }

    /**
     * Reads the counter stored on the client user entity for this subscription.
     */
    override fun getUnreadCountMessages(recipientId: String): Int {
        return clientUserRepository.getClientUserBySubscriptionID(recipientId).unreadCounter
    }

}
