/*
 * Serves client-user chats on support lines: it reads message history from the local cache or the
 * server, writes outgoing text and file messages to the cache as IN_PROGRESS before sending them,
 * and sends edits, deletions, read marks, pins, hints and AI drafts through the repositories. A
 * chat is identified by a subscription id of the form "ownerUserID-supportLineID". Some methods
 * build that string by hand, and others take it apart with splitSubscriptionID. Results reach the
 * UI through sendEvents, which calls the ChatMessageEventListener, ChatEventClientHistory and
 * ChatEventClientMessage listeners. Sending a message depends on call order: a message must first
 * be written to the cache (writeTextMessageToCache or writeFileMessageAndScheduleUpload), because
 * the send and upload steps look it up again by its message id.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.AttachedFileForm
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.enums.MessageStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.ReadingState
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.domain.chat.ChatController
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.SupportLineFileTransferEntity
import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketKindEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventClientHistory
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventClientMessage
import com.fenteno.desktop.domain.interactors.chat.events.ChatMessageEventListener
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.splitSubscriptionID
import com.fenteno.desktop.utils.toServer
import com.fenteno.desktop.utils.LinkedMessageInfo

import java.net.SocketTimeoutException
import java.util.UUID

import org.jivesoftware.smack.SmackException
import org.joda.time.DateTime

/**
 * fileRepository, agentRepository and currentUserRepository are plain constructor parameters
 * passed to BaseMUChatInteractor, so the uses of those names in the methods below resolve to
 * members inherited from the base class.
 */
class ClientUserChatInteractor(
	private val clientUserRepository: IClientUserRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
	fileRepository: IFileRepository,
	agentRepository: IAgentRepository,
	currentUserRepository: ICurrentUserRepository,
    private val supportLineRepository: ISupportLineRepository,
    chatDraftRepository: IChatDraftRepository,
    private val ticketsRepository: ITicketsRepository
) : BaseMUChatInteractor(agentRepository, currentUserRepository, supportLineMessageRepository, chatDraftRepository, fileRepository), IClientUserChatInteractor {

	companion object {
		/**
		 * Log tag for every LogUtils call in this class.
		 */
		private const val TAG = "ClientUserChatInteractor"
	}
	//region connect/disconnect chat

	fun getOpenWork(currentUserId: String, clientId: String, supportLineID: String) : Boolean {
		// True when the repository returns at least one work record for this user, client and
		// line; an empty list gives false.
		return clientUserRepository.getWorkByAppointedAgentLineIds(currentUserId, clientId, supportLineID).isNotEmpty()
	}

	fun getClientUser(agentID: String, supportLineID: String) : ClientUserEntity {
		// The repository takes the support line id first and the agent id second, the reverse of
		// this method's parameter order.
		return clientUserRepository.getClientUserBySubscriptionID(supportLineID, agentID)
	}

	override fun getLastReadMessage(entityId: String) : String {
		// A null from the repository becomes an empty string, so this override always returns a
		// non-null value.
		return supportLineMessageRepository.getLastReadMessageID(entityId) ?: ""
	}

	fun getSupportLine(supportLineID: String) : ProvidedSupportLineEntity? {
		return clientUserRepository.getSupportLine(supportLineID)
	}

	suspend fun markChatAsRead(clientUserEntity: ClientUserEntity, lastReadMessageID: String) {
		// Marking is skipped for disconnected clients.
		if (!clientUserEntity.isConnected)
			return
		val lastLocalReadMessageID = supportLineMessageRepository.getLastReadMessageID(clientUserEntity.subscriptionID)
		// If the stored marker already equals the requested id, nothing is saved, sent or emitted,
		// so repeated calls with the same id cost nothing.
		if (lastLocalReadMessageID == lastReadMessageID)
			return
		try {
			// The marker is saved as IN_PROGRESS before the read mark is sent. A NotConnected or
			// SocketTimeout failure is swallowed, so the unread counter is still reset and
			// listeners are still told even when offline. Any other exception leaves the method
			// before those steps.
			supportLineMessageRepository.saveLastReadMessage(
				clientUserEntity.subscriptionID,
				lastReadMessageID,
				ChatContactType.CLIENT_USER,
				ReadingState.IN_PROGRESS
			)
			ChatController.instance.sendReadMark()
		} catch (e: SmackException.NotConnectedException) {
		} catch (e: SocketTimeoutException) {
		}
		// The counter is keyed by support line id and agent id, not by the subscription id used
		// for the marker above.
		clientUserRepository.resetUnreadCounter(
			clientUserEntity.supportLineID,
			clientUserEntity.agentEntity.id
		)

        // Listeners are notified last, after both the local marker and the counter have changed.
        sendEvents<ChatMessageEventListener> { it.onChatMarkedAsRead(lastReadMessageID, clientUserEntity) }
	}

	//endregion

	//region send messages

	fun getCachedHistory(
        ownerUserID: String,
        supportLineID: String,
		count: Int,
		from: DateTime?
	): List<MessageEntity> {
		// A null date becomes 0, which selects the latest-messages branch below. For example, from
		// = null with count = 50 returns the last 50 cached messages, while a date returns up to
		// 50 messages before that instant in server time.
		val fromDate = if (from == null) 0L else toServer(from).millis
        // The provided line must be a ConnectedSupportLineEntity; both branches cast it, and the
        // cast throws for any other subtype.
        val supportLine = supportLineRepository.getProvidedSupportLine(supportLineID)

		return if (fromDate > 0)
            supportLineMessageRepository.getCachedHistoryBeforeTime(supportLine as ConnectedSupportLineEntity, ownerUserID, fromDate, count)
		else
            supportLineMessageRepository.getCachedHistoryLastMessages(supportLine as ConnectedSupportLineEntity, ownerUserID, count)
	}

    fun getCachedHistoryBeforeTime(
        ownerUserID: String,
        supportLineID: String,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        // Unlike getCachedHistory, there is no branch here: a null date is passed on as 0 to the
        // before-time query.
        val supportLine = supportLineRepository.getProvidedSupportLine(supportLineID) as ConnectedSupportLineEntity
        val fromDate = if (from == null) 0L else toServer(from).millis

        return supportLineMessageRepository.getCachedHistoryBeforeTime(supportLine, ownerUserID, fromDate, count)
    }

    fun getCachedHistoryAfterTime(
        ownerUserID: String,
        supportLineID: String,
        count: Int,
        from: DateTime?
    ): List<MessageEntity> {
        val supportLine = supportLineRepository.getProvidedSupportLine(supportLineID) as ConnectedSupportLineEntity
        // A null date is passed on as 0 to the after-time query.
        val fromDate = if (from == null) 0L else toServer(from).millis

        return supportLineMessageRepository.getCachedHistoryAfterTime(supportLine, ownerUserID, fromDate, count)
    }

    suspend fun getOneMessage(userId: String, supportLineId: String, messageId: String): MessageEntity?{
        // Builds the chat id inline in the same "user-line" format that splitSubscriptionID takes
        // apart elsewhere.
        return supportLineMessageRepository.getOneMessage(messageId, "$userId-$supportLineId")
    }


    suspend fun getNewHistory(
        userID: String,
        supportLineID: String,
        count: Int
    ): List<MessageEntity>? {
        // A null time with PREVIOUS asks the server for the newest page of at most count messages.
        val history = supportLineMessageRepository.getNewChatHistory(
            ownerUserID = userID,
            supportLineID = supportLineID,
            time = null,
            direction = QueryDirection.PREVIOUS,
            count = count
        )
        // The history event is sent after the fetch whether the result is null or a list; it is
        // skipped only when the fetch throws.
        sendEvents<ChatEventClientHistory> { it.onClientHistoryLoaded(userID, supportLineID) }

        return history
    }

    suspend fun loadMoreHistory(
        subscriptionID: String,
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity>? {
        // The subscription id is split into its owner user id and support line id.
        val (ownerUserID, supportLineID) = subscriptionID.splitSubscriptionID()

        // The date is converted to server time and formatted with a six-digit fraction and a
        // colon-separated zone offset; a null date is sent as a null time.
        return supportLineMessageRepository.getNewChatHistory(
            ownerUserID = ownerUserID,
            supportLineID = supportLineID,
            time = if (from == null) null else toServer(from).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            direction = direction,
            count = count
        )
    }

    suspend fun loadMorePinned(subscriptionId: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity>? {
        // The subscription id is split the same way, and the same getNewChatHistory request as
        // loadMoreHistory is made, with the same time formatting.
        val (userId, supportLineId) = subscriptionId.splitSubscriptionID()
        return supportLineMessageRepository.getNewChatHistory(ownerUserID = userId, supportLineID = supportLineId, time = if (from == null) null else toServer(from).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"), direction = direction, count = count)
    }

    suspend fun provideSendMessage(messageEntity: MessageEntity, clientUserEntity: ClientUserEntity) {
        // Listeners get the message before ChatController tags it with the client-user in-progress
        // check action.
        sendEvents<ChatMessageEventListener> { it.onProvideSendMessage(messageEntity, clientUserEntity) }

        ChatController.instance.setAction(messageEntity, ChatController.ActionSendCheck.ACTION_CHECK_CLIENT_USER_IN_PROGRESS)
    }

	fun writeTextMessageToCache(
		text: String,
		clientUserEntity: ClientUserEntity,
        linkInfo: LinkedMessageInfo?
    ): MessageEntity? {
        // The trimmed text is used only for the emptiness check; the cached message stores the
        // original text, surrounding whitespace included.
        val cleanedText = text.trim()
		// Blank or whitespace-only input returns null, and nothing is written to the cache.
		if (cleanedText.isEmpty())
			return null

		// A new UUID identifies the message. The link info is updated with it and, for a forward,
		// also takes it as its file transfer id.
		val messageID = UUID.randomUUID().toString()
        linkInfo?.updateDerivativeMessageId(messageID)
        if(linkInfo?.action == MessageLinkAction.FORWARD){
            linkInfo.setFileTransferId(messageID)
        }
        // The time is stamped in server time. Status IN_PROGRESS is what
        // getInProgressMessages(TEXT) looks for when cached messages are resent.
        val messageTime = toServer(DateTime.now())
		// The current user is the owner and the client's agent id is the recipient.
		return supportLineMessageRepository.writeMessageToCache(
            messageID = messageID,
            supportLineID = clientUserEntity.supportLineID,
            messageType = ChatMessageType.TEXT,
            messageOwnerID = currentUserRepository.currentUserID,
            recipientID = clientUserEntity.agentEntity.id,
            time = messageTime,
            messageText = text,
            status = MessageStatus.IN_PROGRESS,
            state = MessageState.ORIGINAL,
            replyInfo = linkInfo
        )
	}

	override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
		try {
			// Anything that is not a SupportLineMessageEntity, null included, is ignored.
			if (messageEntity !is SupportLineMessageEntity)
				return
			val currentUserEntity = currentUserRepository.currentUser

            // The subscription id is rebuilt from the message so the client, and from it the
            // receiver jid and XMPP domain, can be looked up.
            val chatId = "${messageEntity.ownerUserID}-${messageEntity.supportLineID}"
			val clientUser = clientUserRepository.getClientUserBySubscriptionID(chatId)
			// The current user joins the client's line room before sending.
			clientUserRepository.joinToClientUserLineRoom(currentUserEntity.id, chatId, clientUser.agentEntity.xmppDomain)

			// All exceptions from here down are caught and only logged, so a failed send does not
			// reach the caller.
			supportLineMessageRepository.sendMessage(receiverJid = clientUser.jid, messageOwner = currentUserEntity, messageEntity = messageEntity)

			val arrivingMessagesIDs: MutableMap<String, MutableList<String>> = mutableMapOf()
			arrivingMessagesIDs
				.getOrPut(chatId) { mutableListOf() }
				.add(messageEntity.messageID)

			// The client's last-active time is updated only when the message owner is not the
			// current user.
			if (messageEntity.ownerUserID != currentUserEntity.id)
				clientUserRepository.updateLastActive("${messageEntity.ownerUserID}-${messageEntity.supportLineID}", messageEntity.messageTime)
			// The message is read back by id after sending, so listeners receive both the stored
			// version and the entity that was passed in.
			val actualMessageEntity = supportLineMessageRepository.getMessageByID(messageEntity.messageID)
			sendEvents<ChatMessageEventListener> { it.onMessageSent(actualMessageEntity, messageEntity) }
		} catch (e: Exception) {
			LogUtils.error(TAG, "sendTextMessage ${e.message}")
		}
    }

	override suspend fun checkAndSendCachedTextMessages() {
		try {
			// The in-progress text messages are put in reverse natural order and sent one by one.
			// checkAndSendTextMessage catches its own errors, so one failed message does not stop
			// the rest. This outer catch covers the query and the sort.
			supportLineMessageRepository.getInProgressMessages(ChatMessageType.TEXT).sorted().reversed().forEach { messageEntity ->
				checkAndSendTextMessage(messageEntity)
			}
		} catch (e: Exception) {
			LogUtils.error(TAG, "Could not send chat message = ${e.message}")
		}
	}

	override suspend fun editMessage(chatId: String, messageID: String, newText: String) {
		// The XMPP edit is sent first. Because nothing here is caught, a failed send leaves the
		// local text unchanged.
		val client = clientUserRepository.getClientUserBySubscriptionID(chatId)
		supportLineMessageRepository.sendMessageEditXmppMessage(
			client.jid,
			currentUserRepository.currentUserID,
			messageID,
			client.supportLineID,
			client.agentEntity.id,
			newText
		)

		// The local text is changed only after the send, then the stored message is read back and
		// republished to the client chat.
		supportLineMessageRepository.setMessageEdited(messageID, newText)
		putMessageToChat(message = supportLineMessageRepository.getMessageByID(messageID), supportLineID = client.supportLineID, userID = client.agentEntity.id)
	}

	suspend fun putMessageToChat(message: MessageEntity, supportLineID: String, userID: String, putOnlyInSelectedChat: Boolean = false) {
		// putOnlyInSelectedChat defaults to false and is passed to ChatEventClientMessage
		// listeners unchanged.
		sendEvents<ChatEventClientMessage> { it.onClientMessage(message, supportLineID, userID, putOnlyInSelectedChat) }
	}

	//endregion

	//region files

	override suspend fun editFileMessage(chatId: String, messageID: String, newComment: String) {
		// The file comment is edited in the same order as editMessage: send first, then store
		// locally, then republish the re-read message.
		val client = clientUserRepository.getClientUserBySubscriptionID(chatId)
		supportLineMessageRepository.sendFileMessageEditXmppMessage(
			client.jid,
			currentUserRepository.currentUserID,
			messageID,
			client.supportLineID,
			client.agentEntity.id,
			newComment
		)

		supportLineMessageRepository.setFileMessageEdited(messageID, newComment)
		putMessageToChat(message = supportLineMessageRepository.getMessageByID(messageID), supportLineID = client.supportLineID, userID = client.agentEntity.id)
	}

	override suspend fun deleteMessage(chatId: String, messageID: String) {
		// Only the XMPP delete is sent here; the local cache is not touched by this method.
		val client = clientUserRepository.getClientUserBySubscriptionID(chatId)
		supportLineMessageRepository.sendMessageDeleteXmppMessage(
			client.jid,
			currentUserRepository.currentUserID,
			messageID,
			client.supportLineID,
			client.agentEntity.id
		)
	}

	fun toggleClientUserTreatmentState(
		supportLineID: String,
        agentID: String
    ) {
		// Passed straight to the repository, line id first.
		clientUserRepository.toggleClientUserTreatmentState(supportLineID, agentID)
	}

	fun toggleClientUserFavoriteState(clientUserEntity: ClientUserEntity) {
		clientUserRepository.toggleClientUserFavoriteState(clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
	}

	fun joinClientUserChat(clientUserEntity: ClientUserEntity) {
		val currentUserEntity = currentUserRepository.currentUser
		// Joins with the client entity's subscription id and its agent's XMPP domain.
		clientUserRepository.joinToClientUserLineRoom(currentUserEntity.id, clientUserEntity.subscriptionID, clientUserEntity.agentEntity.xmppDomain)
	}

	fun joinClientUserChat(cloudClientUserEntity: CloudClientUserEntity) {
		val currentUserEntity = currentUserRepository.currentUser
		// The cloud variant takes the subscription id and domain directly from the cloud entity.
		clientUserRepository.joinToClientUserLineRoom(currentUserEntity.id, cloudClientUserEntity.subscriptionId, cloudClientUserEntity.xmppDomain)
	}

	fun leaveSupportLineRoom(subscriptionID: String) {
		val currentUser = currentUserRepository.currentUser
		// Leaves using the current user's own agent XMPP domain, not the client's.
		clientUserRepository.leaveSupportLineRoom(subscriptionID, currentUser.agentEntity.xmppDomain)
	}

	fun addClientFromCloud(
		userID: String,
		supportLineID: String
	) {
		// The agent is looked up by userID, and the FROM_CLOUD shadowing state is sent to that
		// agent's jid.
		val agentEntity = agentRepository.getAgent(userID)
		clientUserRepository.sendClientUserShadowingStateXmppMessage(agentEntity.xmppJid, supportLineID, userID, ClientShadowing.FROM_CLOUD)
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
        val currentUserId = currentUserRepository.currentUserID
		// A caller-supplied id is kept when it is not null or empty; otherwise a new UUID is
		// generated.
		val messageId = if (messageID.isNotNullOrEmpty()) messageID else UUID.randomUUID().toString()
		val messageTime = toServer(DateTime.now())
        // recipientID is a subscription id: its owner part becomes the message recipient and its
        // line part the support line.
        val (ownerUserId, supportLineId) = recipientID.splitSubscriptionID()
		// The message text is XML built by the repository from the sender, file name, size and
		// comment. The checksum starts empty, the size is stored as a string, and the file status
		// starts as LOADING.
		val messageEntity = supportLineMessageRepository.writeFileMessageToCache(
			messageID = messageId,
			supportLineID = supportLineId,
			messageText = supportLineMessageRepository.getXmlFileMessageText(
				ownerUserId = currentUserId,
				fileName = fileName,
				fileSizeInBytes = fileSize,
				messageText = comment
			),
			messageOwnerID = currentUserId,
            recipientID = ownerUserId,
			time = messageTime,
			caption = null,
			status = MessageStatus.IN_PROGRESS,
			fileName = fileName,
			fileSize = "$fileSize",
			fileChecksum = "",
			fileStatus = ChatFileStatus.LOADING
		)
        // The upload data must be saved before scheduling, because scheduleFileToUpload reads the
        // file URI back by message id, and restoreFilesToUpload depends on the same stored data
        // after a restart.
        fileRepository.writeFileToUpload(fileMessageID = messageId, fileUri = fileUri, attachedForm = form, comment = comment)
		scheduleFileToUpload(messageID = messageId, entityID = recipientID, form = form, comment = comment)

		return messageEntity
	}

	override fun scheduleFileToUpload(messageID: String, entityID: String, form: AttachedFileForm, comment: String) {
		// The file URI is looked up by message id. entityID is the subscription id and is passed
		// on to the upload with the CLIENT_USER contact type.
		val fileToUseUri = fileRepository.getFileToUploadUri(messageID)
		fileRepository.startUpload(messageID, entityID, fileToUseUri, ChatContactType.CLIENT_USER, form, comment)
	}

	override fun removeMessageFromCache(messageID: String) {
		try {
			// Cleanup runs in order: base class, file transfer, message. An exception stops the
			// remaining steps and is only logged, with a separate message when the entity was
			// never created.
			super.removeMessageFromCache(messageID)
			fileRepository.removeSupportLineFileTransferFromCache(messageID)
			supportLineMessageRepository.removeFromCache(messageID)
		} catch (e: Exception) {
			if (e is EntityNotCreatedException)
				LogUtils.error(TAG, "could not find message with ID = $messageID, ${e.message}")
			else
				LogUtils.error(TAG, "${e.message}")
		}
	}

	override suspend fun deleteFileMessage(messageID: String): FileMessageEntity? {
        val deletingMessage = supportLineMessageRepository.getFileMessage(messageID)
        // The file transfer must be a SupportLineFileTransferEntity; its line and owner ids locate
        // the client user.
        val fileTransfer = deletingMessage.fileTransfer as SupportLineFileTransferEntity
		val clientUser = clientUserRepository.getClientUserBySubscriptionID(fileTransfer.supportLineId, fileTransfer.ownerUserId)
		// The delete notice carries the file's MD5 checksum, name and size as a string.
		supportLineMessageRepository.sendFileDeleteXmppMessage(
			clientUser.jid,
			messageID,
			currentUserRepository.currentUserID,
			clientUser.agentEntity.id,
			clientUser.supportLineID,
			fileTransfer.fileChecksumMD5,
			fileTransfer.fileName,
			"${fileTransfer.fileSizeInBytes}"
		)

		// The file message is read again after the send and returned as it now stands in the
		// repository.
		return supportLineMessageRepository.getFileMessage(messageID)
	}

	override fun getMessage(messageID: String): MessageEntity = supportLineMessageRepository.getMessageByID(messageID)

	override fun restoreFilesToUpload() {
		// In-progress file messages are put in reverse natural order. Any message without stored
		// upload data is skipped, and its upload is not resumed.
		supportLineMessageRepository.getInProgressMessages(ChatMessageType.FILE).sorted().reversed().forEach { messageEntity ->
			val uploadData = fileRepository.getFilesUploadData(messageEntity.messageID)
			if (uploadData == null)
				return@forEach
			val supportFileMessage = supportLineMessageRepository.getFileMessage(messageEntity.messageID)
            val fileTransfer = supportFileMessage.fileTransfer as SupportLineFileTransferEntity

			// The subscription id is rebuilt as "owner-line" from the transfer, and the stored
			// form and comment are reused so the upload matches the one originally requested.
			scheduleFileToUpload(
				messageID = messageEntity.messageID,
				entityID = "${fileTransfer.ownerUserId}-${fileTransfer.supportLineId}",
				form = uploadData.attachedForm,
				comment = uploadData.comment
            )
		}
	}

	override fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity> {
        // Ids are looked up first and then turned into entities in a second call; the
        // fromTimeMillis overload and the plain count overload below differ only in how the ids
        // are selected.
        val pinnedMessagesIDs = supportLineMessageRepository.getPinnedMessageIdsFromDate(chatId, fromTimeMillis, count)
		return getMessagesByID(pinnedMessagesIDs)
	}

	override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> = supportLineMessageRepository.getMessagesByIDs(messageIDs)
	override fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity> {
		val pinnedMessagesIDs = supportLineMessageRepository.getPinnedMessageIds(chatId, count)
		return getMessagesByID(pinnedMessagesIDs)
	}

	override suspend fun loadPinned(chatId: String, from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity>? {
		// The time is formatted exactly as in loadMoreHistory; null means no time bound.
		return supportLineMessageRepository.getNewPinned(chatId = chatId, time = if (from == null) null else toServer(from).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"), direction = direction, count = count)
	}

	override suspend fun getTreatmentFinishedSystemMessage(messageId: String, supportLineID: String): MessageEntity? {
        // The support line is resolved from the cache before the repository builds the system
        // message.
        val supportLineEntity = supportLineRepository.getConnectedSupportLine(supportLineID)
        val messageEntity = supportLineMessageRepository.getTreatmentFinishedSystemMessage(messageId, supportLineEntity)
		return messageEntity
	}

	/**
	 * The repository takes the line id before the owner id, the reverse of this method's
	 * parameters.
	 */
	override fun getSupportLineTicketKindsFromCache(ownerId: String, lineId: String, isDeleted: Boolean): List<TicketKindEntity> = ticketsRepository.getSupportLineTicketKindsFromCache(lineId, ownerId, isDeleted)

	override fun getTicketOwnerByTicketId(ticketId: String) = ticketsRepository.getTicketOwnerByTicketId(ticketId = ticketId)

	override suspend fun getHintsForMessageFromServer(
        messageId: String,
        forceUpdate: Boolean
    ): List<HintForSpecialistEntity>? {
        // The server is tried first; any exception is logged and answered with the cached hints
        // for the same message.
        LogUtils.debug(TAG, "Load hints from server")
        try {
            return clientUserRepository.loadHintsForMessage(messageId = messageId)
        }
        catch (e: Exception) {
            LogUtils.info(TAG, "Exception while load hints from server: $e")
            return clientUserRepository.getHintsFromCache(messageId = messageId)
        }
	}

	override suspend fun getHintsForMessageFromCache(messageId: String) : List<HintForSpecialistEntity>?{
		val hints = clientUserRepository.getHintsFromCache(messageId = messageId)
		// The log reads the list's size, so the repository result is used here as non-null.
		LogUtils.debug(TAG, "Load hints from cache: ${hints.size}")

		return hints
	}

	override fun clearHints(userID: String, supportLineID: String) {
		clientUserRepository.clearHintsForSubscription(
            userID,
            supportLineID
        )
	}

	override fun clearHintsForMessage(messageId: String) {
		clientUserRepository.clearHintsForMessage(messageId)
	}

	override suspend fun sendDraftForAi(
        supportLineId: String,
        question: String,
        answer: String
    ) {
		clientUserRepository.addDraftForAi(supportLineId = supportLineId, question = question, answer = answer)
	}

	override fun saveAiDraftToCache(supportLineId: String, question: String, answer: String) {
		clientUserRepository.saveAiDraftToCache(supportLineId = supportLineId, question = question, answer = answer)
	}

	override suspend fun sendSelectedHint(requestId: String, hintId: String) {
		clientUserRepository.sendSelectedHint(requestId = requestId, hintId = hintId)
	}

    override suspend fun getTotalUnread(): Int  {
        return clientUserRepository.getTotalUnread()
    }

    override fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
        // The local pin state and position are saved first, then the pin-on or pin-off notice is
        // sent. Pin-on carries the type and position; pin-off carries only the type.
        clientUserRepository.setPinChat(state, agentID, position)

        if(state) {
            clientUserRepository.sendPinOnChat(
                agentID,
                type,
                position
            )
        }
        else{
            clientUserRepository.sendPinOffChat(agentID, type)
        }
    }

    override fun getPinPosition(agentID: String): Int? {
        // Returns whatever position the repository holds for this agent, which may be null.
        return clientUserRepository.getPinPosition(agentID)
    }

	//endregion

}
