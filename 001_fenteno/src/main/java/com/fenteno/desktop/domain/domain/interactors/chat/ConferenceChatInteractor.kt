/*
 * Loads conference chat history from the server and the local cache, writes outgoing text and file
 * messages to the cache as IN_PROGRESS before sending them over XMPP, and keeps read marks and
 * unread counters. Results of sending, editing and reading go to registered listeners through the
 * inherited sendEvents. Timestamps from callers pass through dateTimeToServer first. Server
 * queries get them as formatted strings and cache queries get them as epoch millis. Messages left
 * IN_PROGRESS are picked up again by checkAndSendCachedTextMessages and restoreFilesToUpload.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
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
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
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
 * Only conferenceRepository, conferenceMessageRepository, dateTimeUtils and chatController are
 * kept here. The other dependencies go to the BaseMUChatInteractor constructor, and the bodies
 * below reach currentUserRepository, fileRepository and logService through it.
 */
class ConferenceChatInteractor @Inject constructor(
	internal val conferenceRepository: IConferenceRepository,
	private val conferenceMessageRepository: IConferenceMessageRepository,
	fileRepository: IFileRepository,
	currentUserRepository: ICurrentUserRepository,
	agentRepository: IAgentRepository,
	chatDraftRepository: IChatDraftRepository,
	logService: ILogService,
	private val dateTimeUtils: IDateTimeUtils,
	private val chatController: IChatController,
) : BaseMUChatInteractor(
	agentRepository,
	currentUserRepository,
	conferenceMessageRepository,
	chatDraftRepository,
	fileRepository,
	logService
),
	IConferenceChatInteractor {

	/**
	 * Passes null as the start point with PREVIOUS, so no time bound is given. After the fetch,
	 * ChatEventConferenceHistory listeners get only the conference ID, and the list is returned as
	 * fetched.
	 */
	override suspend fun getNewHistory(conferenceID: String, count: Int): List<MessageEntity> {
		val history = conferenceMessageRepository.getNewHistory(conferenceID, null, QueryDirection.PREVIOUS, count)
		sendEvents<ChatEventConferenceHistory> {
			conferenceHistoryLoadedAction(it, conferenceID)
		}
		return history
	}

	override suspend fun loadHistory(
		conferenceID: String,
		from: DateTime?,
		direction: QueryDirection,
		count: Int,
	): List<MessageEntity> {
		// A null from sends no bound. Otherwise the time is shifted to server time and formatted
		// with six fraction digits and a colon offset, such as "+03:00". Joda holds only
		// milliseconds, so the last three fraction digits print as zeros.
		val fromTo = from?.let { dateTimeUtils.dateTimeToServer(it).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") }
		return conferenceMessageRepository.getNewHistory(conferenceID, fromTo, direction, count)
	}

	override suspend fun loadPinned(
		chatId: String,
		from: DateTime?,
		direction: QueryDirection,
		count: Int,
	): List<MessageEntity> {
		// Uses the same server time format as loadHistory, but queries pinned messages through
		// getNewPinned.
		val fromTo = from?.let { dateTimeUtils.dateTimeToServer(it).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") }
		return conferenceMessageRepository.getNewPinned(chatId, fromTo, direction, count)
	}

	override fun getCachedHistory(
		conferenceEntity: ConferenceEntity,
		count: Int,
		from: DateTime?,
	): List<MessageEntity> {
		// A null from, or a server time that is not positive, falls back to the newest count
		// cached messages. For example, a from at epoch 0 gives fromTime 0L and goes to
		// getCachedHistoryLastMessages, not a before-time query.
		val fromTime = from?.let { dateTimeUtils.dateTimeToServer(it).millis } ?: 0L
		return if (fromTime > 0L) {
			conferenceMessageRepository.getCachedHistoryBeforeTime(conferenceEntity, fromTime, count)
		} else {
			conferenceMessageRepository.getCachedHistoryLastMessages(conferenceEntity, count)
		}
	}

	override fun getCachedHistoryBeforeTime(
		conferenceEntity: ConferenceEntity,
		count: Int,
		from: DateTime?,
	): List<MessageEntity> {
		// Unlike getCachedHistory, a null from is passed on as 0L instead of switching to the
		// last-messages query.
		return conferenceMessageRepository.getCachedHistoryBeforeTime(
			conferenceEntity,
			from?.let { dateTimeUtils.dateTimeToServer(it).millis } ?: 0L,
			count
		)
	}

	override fun getCachedHistoryAfterTime(
		conferenceEntity: ConferenceEntity,
		count: Int,
		from: DateTime?,
	): List<MessageEntity> {
		// A null from becomes 0L here as well, and the repository decides what a zero bound
		// returns.
		return conferenceMessageRepository.getCachedHistoryAfterTime(
			conferenceEntity,
			from?.let { dateTimeUtils.dateTimeToServer(it).millis } ?: 0L,
			count
		)
	}

	override fun getCachedHistoryAroundTime(
		conferenceEntity: ConferenceEntity,
		count: Int,
		from: DateTime?,
	): List<MessageEntity> {
		// Same null-to-0L conversion. How many messages are taken on each side of the time is left
		// to the repository.
		return conferenceMessageRepository.getCachedHistoryAroundTime(
			conferenceEntity,
			from?.let { dateTimeUtils.dateTimeToServer(it).millis } ?: 0L,
			count
		)
	}

	override fun getLastMessageByAuthorID(conferenceId: String, authorId: String): MessageEntity {
		return conferenceMessageRepository.getLastMessageByAuthorID(conferenceId, authorId)
	}

	override fun getLastReadMessage(entityId: String): String {
		// Returns an empty string when no read mark is stored, so callers can compare IDs without
		// a null check.
		return conferenceMessageRepository.getLastReadMessageID(entityId) ?: ""
	}

	/**
	 * Joins using the current user's id, while checkAndSendTextMessage joins with the user's
	 * xmppResource.
	 */
	override fun joinConferenceMUC(conferenceEntity: ConferenceEntity) {
		val currentUserEntity = currentUserRepository.getCurrentUser()
		conferenceRepository.joinToConference(
			currentUserEntity.id,
			conferenceEntity.id,
			conferenceEntity.xmppDomain
		)
	}

	/**
	 * If the stored read mark already equals the requested one, the method returns at once. It
	 * then skips the save, the read mark send, the counter reset and the event.
	 */
	override suspend fun markChatAsRead(conferenceID: String, lastReadMessageId: String) {
		val lastReadMessage = conferenceMessageRepository.getLastReadMessageID(conferenceID)
		if (lastReadMessage == lastReadMessageId) {
			return
		}

		val conferenceEntity = conferenceRepository.getConference(conferenceID)
		// The local save is also inside this try, so a NotConnectedException or
		// SocketTimeoutException from it is swallowed too. Any other exception propagates and
		// skips the steps below.
		try {
			conferenceMessageRepository.saveLastReadMessage(
				conferenceEntity.id,
				lastReadMessageId,
				ChatContactType.CONFERENCE,
				ReadingState.IN_PROGRESS
			)
			chatController.sendReadMark()
		} catch (ne: SmackException.NotConnectedException) {
			// connection problems don't stop the local read state update
		} catch (e: SocketTimeoutException) {
			// connection problems don't stop the local read state update
		}
		// The counter is reset to zero whether or not the read mark reached the server.
		conferenceRepository.setUnreadCounter(conferenceEntity.id, 0)
		sendEvents<ChatMessageEventListener> {
			markChatAsReadAction(it, lastReadMessageId, conferenceEntity)
		}
	}

	override suspend fun provideSendMessage(messageEntity: MessageEntity, recipientID: String) {
		sendEvents<ChatMessageEventListener> {
			provideSendMessageAction(it, messageEntity, recipientID)
		}
		// Listeners are notified first. Only then is the message handed to the chat controller
		// with the in-progress check action.
		chatController.setAction(messageEntity, ActionSendCheck.ACTION_CHECK_CONFERENCE_IN_PROGRESS)
	}

	override fun writeTextMessageToCache(
		text: String,
		recipientID: String,
		linkInfo: LinkedMessageInfo?
	): MessageEntity? {
		// "  hi " is stored as "hi". Whitespace-only input returns null and writes nothing.
		val validText = text.trim()

		if (validText.isEmpty()) {
			return null
		}

		// The random UUID becomes the message ID. The link info takes it as its derivative message
		// ID, and a FORWARD also takes it as fileTransferId.
		val messageID = UUID.randomUUID().toString()
		linkInfo?.updateDerivativeMessageId(messageID)

		if (linkInfo?.action == MessageLinkAction.FORWARD) linkInfo.fileTransferId = messageID

		// messageTime is converted to server time, while the later DateTime.now() argument is
		// passed as local time.
		val messageTime = dateTimeUtils.dateTimeToServer(DateTime.now())

		return conferenceMessageRepository.writeMessageToCache(
			messageID,
			recipientID,
			ChatMessageType.TEXT,
			currentUserRepository.currentUserID,
			messageTime,
			validText,
			MessageStatus.IN_PROGRESS,
			0,
			0,
			DateTime.now(),
			linkInfo
		)
	}

	override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
		try {
			// A null or non-conference message returns silently.
			if (messageEntity !is ConferenceMessageEntity) {
				return
			}

			val conferenceEntity = conferenceRepository.getConference(messageEntity.conferenceID)

			// Messages for a closed conference are not sent and keep their IN_PROGRESS state.
			if (conferenceEntity.isConferenceClosed()) {
				return
			}

			// The room is joined again before every send, with the user's xmppResource.
			joinToRoom(getCurrentUser().xmppResource, conferenceEntity.id, conferenceEntity.xmppDomain)
			conferenceMessageRepository.sendTextXmppMessage(conferenceEntity, messageEntity)

			// The message is read back by ID after sending, so listeners get the stored entity
			// rather than the instance passed in. Every exception is logged and none is rethrown.
			val actualMessageEntity = conferenceMessageRepository.getMessageByID(messageEntity.messageID)
			sendEvents<ChatMessageEventListener> {
				sendTextMessageAction(it, actualMessageEntity, conferenceEntity)
			}
		} catch (e: Exception) {
			logService.error("ConferenceChatInteractor", "sendTextMessage ${e.message}")
		}
	}

	override suspend fun checkAndSendCachedTextMessages() {
		try {
			// Sorting uses MessageEntity's natural order, reversed. A failure of one message is
			// caught inside checkAndSendTextMessage, so the loop goes on. This outer catch only
			// sees failures from the query or the sort.
			conferenceMessageRepository.getInProgressMessages(ChatMessageType.TEXT).sorted()
				.asReversed().forEach { messageEntity -> checkAndSendTextMessage(messageEntity) }
		} catch (e: Exception) {
			logService.error("ConferenceChatInteractor", "Could not send chat message = ${e.message}")
		}
	}

	override suspend fun putMessageToChat(
		message: MessageEntity,
		chatId: String,
		putOnlyInSelectedChat: Boolean
	) {
		sendEvents<ChatEventConferenceMessage> {
			// This interactor is passed to the listeners along with the message.
			putMessageToChatAction(it, message, this, chatId, putOnlyInSelectedChat)
		}
	}

	/**
	 * The edit goes over XMPP before the cache is updated, so a failed send leaves the cached text
	 * unchanged. The reloaded message is then pushed into the chat.
	 */
	override suspend fun editMessage(chatId: String, messageID: String, newText: String) {
		val xmppJid = conferenceRepository.getConference(chatId).xmppJid
		val currentUserID = currentUserRepository.currentUserID
		conferenceMessageRepository.sendMessageEditXmppMessage(
			xmppJid,
			messageID,
			chatId,
			currentUserID,
			newText
		)
		conferenceMessageRepository.setMessageEdited(messageID, newText)
		val editedMessage = conferenceMessageRepository.getMessageByID(messageID)

		putMessageToChat(editedMessage, chatId)
	}

	override suspend fun editFileMessage(chatId: String, messageID: String, newComment: String) {
		val xmppJid = conferenceRepository.getConference(chatId).xmppJid
		val currentUserID = currentUserRepository.currentUserID
		conferenceMessageRepository.sendFileMessageEditXmppMessage(
			xmppJid,
			messageID,
			chatId,
			currentUserID,
			newComment
		)
		conferenceMessageRepository.setFileMessageEdited(messageID, newComment)
		val editedMessage = conferenceMessageRepository.getMessageByID(messageID)

		putMessageToChat(editedMessage, chatId)
	}

	override suspend fun deleteMessage(chatId: String, messageID: String) {
		// Only the XMPP delete is sent here. The cached message is not touched.
		conferenceMessageRepository.sendMessageDeleteXmppMessage(
			conferenceRepository.getConference(chatId).xmppJid,
			messageID,
			chatId,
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
		val currentUserID = currentUserRepository.currentUserID
		// A non-empty messageID is reused as the transfer ID, and otherwise a new UUID is created.
		// Either way it is also the cached message's ID.
		val fileTransferID = if (messageID.isNotNullOrEmpty()) messageID else UUID.randomUUID().toString()
		val messageTime = dateTimeUtils.dateTimeToServer(DateTime.now())
		val messageEntity = conferenceMessageRepository.writeFileMessageToCache(
			fileTransferID,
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
			messageTime,
			null,
			MessageStatus.IN_PROGRESS,
			fileName,
			fileSize.toString(),
			"",
			ChatFileStatus.LOADING
		)
		// The upload record must be written before scheduleFileToUpload, because that method reads
		// the file URI back by this ID.
		fileRepository.writeFileToUpload(fileTransferID, fileUri, form, comment)
		scheduleFileToUpload(fileTransferID, recipientID, form, comment)

		return messageEntity as FileMessageEntity
	}

	override fun scheduleFileToUpload(
		messageID: String,
		entityID: String,
		form: AttachedFileForm,
		comment: String
	) {
		// The URI comes from the stored upload record, not a parameter. This lets
		// restoreFilesToUpload reschedule from stored data alone.
		val fileUri = fileRepository.getFileToUploadUri(messageID)
		fileRepository.startUpload(messageID, entityID, fileUri, ChatContactType.CONFERENCE, form, comment)
	}

	override fun removeMessageFromCache(messageID: String) {
		try {
			// Removal runs in order: base state, then the file transfer, then the message. A
			// failure stops the later steps and is logged, not thrown. Only
			// EntityNotCreatedException gets the message ID in the log.
			super.removeMessageFromCache(messageID)
			fileRepository.removeConferenceFileTransferFromCache(messageID)
			conferenceMessageRepository.removeFromCache(messageID)
		} catch (e: Exception) {
			when (e) {
				is EntityNotCreatedException -> {
					logService.error(
						"ConferenceChatInteractor",
						"could not find message with ID = $messageID, ${e.message}",
					)
				}

				else -> logService.error("ConferenceChatInteractor", e.message.toString())
			}
		}
	}

	override suspend fun deleteFileMessage(messageID: String): FileMessageEntity? {
		val conferenceID = conferenceMessageRepository.getMessageConferenceId(messageID)
		val conference = conferenceRepository.getConference(conferenceID)
		// The delete message carries the checksum, name and size from the stored transfer. The
		// file message is then looked up with the conference's XMPP domain.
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

	override suspend fun getOneMessageFromServer(messageId: String, chatId: String): MessageEntity? {
		return conferenceMessageRepository.getOneMessage(messageId, chatId)
	}

	override fun getMessage(messageID: String): MessageEntity {
		return conferenceMessageRepository.getMessageByID(messageID)
	}

	override fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity {
		return conferenceRepository.getConferenceMember(conferenceId, agentId)
	}

	override fun getConference(conferenceID: String): ConferenceEntity {
		return conferenceRepository.getConference(conferenceID)
	}

	override fun joinToRoom(xmppResource: String, conferenceID: String, xmppDomain: String) {
		conferenceRepository.joinToConference(xmppResource, conferenceID, xmppDomain)
	}

	override fun leaveConference(conferenceID: String) {
		conferenceMessageRepository.sendLeaveSystemXmppMessage(
			conferenceRepository.getConference(conferenceID).xmppJid,
			conferenceID,
			currentUserRepository.currentUserID
		)
	}

	override fun closeConference(conferenceID: String) {
		conferenceMessageRepository.sendCloseSystemXmppMessage(
			conferenceRepository.getConference(conferenceID).xmppJid,
			conferenceID,
			currentUserRepository.currentUserID
		)
	}

	override fun restoreFilesToUpload() {
		// Only in-progress FILE messages that still have upload data are rescheduled, newest-first
		// by natural order. Messages without data are skipped quietly.
		conferenceMessageRepository.getInProgressMessages(ChatMessageType.FILE).sorted().asReversed()
			.forEach { messageEntity ->
				fileRepository.getFilesUploadData(messageEntity.messageID)?.let { filesUploadData ->
					val conferenceID = conferenceMessageRepository.getMessageConferenceId(messageEntity.messageID)
					scheduleFileToUpload(
						messageEntity.messageID,
						conferenceID,
						filesUploadData.form,
						filesUploadData.comment
					)
				}
			}
	}

	override fun getPinnedMessages(chatId: String, fromTimeMillis: Long, count: Long): List<MessageEntity> {
		// Both overloads fetch pinned IDs first and then load the entities through
		// getMessagesByID.
		return getMessagesByID(conferenceMessageRepository.getPinnedMessageIdsFromDate(chatId, fromTimeMillis, count))
	}

	override fun getPinnedMessages(chatId: String, count: Long): List<MessageEntity> {
		return getMessagesByID(conferenceMessageRepository.getPinnedMessageIds(chatId, count))
	}

	override fun getMessagesByID(messageIDs: Collection<String>): List<MessageEntity> {
		return conferenceMessageRepository.getMessagesByIDs(messageIDs)
	}

	override suspend fun getTotalUnread(): Int {
		return conferenceRepository.getTotalUnread()
	}

	override fun setPinChat(state: Boolean, agentID: String, type: PinType?, position: Int?) {
		// Local pin state is saved first. Pinning then sends the type and position, and unpinning
		// sends only the type.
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

	override suspend fun setMessageRead(
		messageId: String,
		recipientId: String,
		contactType: ChatContactType,
		unreadCounter: Int
	) {
		val conference = conferenceRepository.getConference(recipientId)
		val message = conferenceMessageRepository.getMessageByID(messageId)

		// The message must be a ConferenceMessageEntity. The cast also smart-casts it for
		// sendLastReadMessage.
		message as ConferenceMessageEntity
		val currentUserId = currentUserRepository.currentUserID
		conferenceMessageRepository.saveLastReadMessage(
			recipientId,
			messageId,
			contactType,
			ReadingState.IN_PROGRESS
		)
		// Unlike markChatAsRead, the counter is set to the given value instead of 0. There is no
		// early exit, and no connection exception is caught.
		conferenceRepository.setUnreadCounter(recipientId, unreadCounter)
		conferenceMessageRepository.sendLastReadMessage(
			conference,
			message,
			currentUserId,
			unreadCounter
		)
		sendEvents<ChatMessageEventListener> {
			setMessageReadAction(it, messageId, conference)
		}
	}

	override fun getUnreadCountMessages(recipientId: String): Int {
		// Reads the counter stored on the conference entity.
		return conferenceRepository.getConference(recipientId).unreadCounter
	}
}
