/*
 * Provides the chat behaviour shared by concrete chat interactors. Each operation is handed to one
 * injected repository: agents and the current user for lookups, the message repository for typing
 * and pin events, the draft repository for drafts, and the file repository for the upload cache.
 * Listeners added or removed here live in one set, which subclasses notify through sendEvents.
 * Editing, deleting and changing file comments stay abstract, so each chat kind supplies its own.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ChatDraftEntity
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventListener
import com.fenteno.desktop.logger.ILogService
import org.joda.time.DateTime

abstract class BaseChatInteractor(
    protected val agentRepository: IAgentRepository,
    protected val currentUserRepository: ICurrentUserRepository,
    private val messageRepository: IBaseMessageRepository,
    protected val chatDraftRepository: IChatDraftRepository,
    protected val fileRepository: IFileRepository,
    protected val logService: ILogService
) : IChatInteractor {

    /**
     * Being a set, adding the same listener twice keeps one entry, and removing it once drops it
     * completely.
     */
    val eventListeners = mutableSetOf<ChatEventListener>()

    override fun getCurrentUser(): CurrentUserEntity = currentUserRepository.getCurrentUser()

    override fun getAgent(agentId: String): AgentEntity = agentRepository.getAgent(agentId)

    /**
     * Loads the whole agent record only to return its small avatar, so it costs the same lookup as
     * getAgent.
     */
    override fun getAuthorAvatar(authorId: String): String = agentRepository.getAgent(authorId).avatarSmall

    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {

    }

    override suspend fun checkAndSendCachedTextMessages() {

    }

    override fun addChatEventListener(listener: ChatEventListener) {
        eventListeners.add(listener)
    }

    override fun removeChatEventListener(listener: ChatEventListener) {
        eventListeners.remove(listener)
    }

    /**
     * Because TEvent is reified, filterIsInstance keeps only the listeners that implement that
     * event type. For example, with listeners A (implements TEvent) and B (does not), sender runs
     * for A only, in the set's iteration order.
     */
    protected suspend inline fun <reified TEvent : ChatEventListener> sendEvents(crossinline sender: suspend (TEvent) -> Unit) {
        eventListeners.filterIsInstance<TEvent>().forEach {
            try {
                sender(it)
            } catch (ex: Exception) {
                logService.error(TAG_ERROR, ex)
            }
        }
    }

    override fun sendTypingEvent(entity: IChatEntity) {
        // Every branch sends the current user's id as the sender.
        val currentUserId = currentUserRepository.currentUserID
        // The address and ids depend on the chat kind. Colleague and business contact chats go to
        // the agent's XMPP JID with isGroup false, and conferences go to the conference JID. The
        // three group kinds carry isGroup true. Conference and one-to-one chats pass fixed
        // constant strings as additionalID. Client chats pass their support line id, and received
        // support lines pass their own id with the current user as destination. An entity that
        // matches no branch sends nothing.
        when (entity) {
            is ColleagueEntity -> messageRepository.sendTypingEvent(
                to = entity.agentEntity.xmppJid,
                currentUserID = currentUserId,
                destinationObjectID = entity.agentEntity.id,
                additionalID = "00000000-0000-0000-0000-000000000000",
                isGroup = false
            )

            is BusinessContactEntity -> messageRepository.sendTypingEvent(
                to = entity.agentEntity.xmppJid,
                currentUserID = currentUserId,
                destinationObjectID = entity.agentEntity.id,
                additionalID = "00000000-0000-0000-0000-000000000000",
                isGroup = false
            )

            is ConferenceEntity -> messageRepository.sendTypingEvent(
                to = entity.xmppJid,
                currentUserID = currentUserId,
                destinationObjectID = entity.id,
                additionalID = "22222222-2222-2222-2222-222222222222",
                isGroup = true
            )

            is ClientUserEntity -> messageRepository.sendTypingEvent(
                to = entity.jid,
                currentUserID = currentUserId,
                destinationObjectID = entity.agentEntity.id,
                additionalID = entity.supportLineID,
                isGroup = true
            )

            is ReceivedSupportLineEntity -> messageRepository.sendTypingEvent(
                to = entity.jid,
                currentUserID = currentUserId,
                destinationObjectID = currentUserId,
                additionalID = entity.id,
                isGroup = true
            )
        }
    }

    override fun getSecondsToMessageEdit(): Int {
        // Reads the current user record on each call, so a changed edit window takes effect at
        // once.
        return currentUserRepository.getCurrentUser().secondsToMessageEdit
    }

    abstract override suspend fun editMessage(chatId: String, messageID: String, newText: String)

    abstract override suspend fun deleteMessage(chatId: String, messageID: String)

    abstract override suspend fun editFileMessage(chatId: String, messageID: String, newComment: String)

    /**
     * Drafts are keyed by chat id. Deleting, reading and saving all use that same key.
     */
    override fun deleteDraftMessage(chatId: String) = chatDraftRepository.deleteDraft(chatId)

    /**
     * Returns null when no draft has been saved for this chat.
     */
    override fun getDraftMessage(chatId: String): ChatDraftEntity? = chatDraftRepository.getDraft(chatId)

    override fun saveDraftMessage(
        chatId: String,
        text: String?,
        quote: String?,
        autor: String?,
        date: String?,
        authorId: String?,
        messageId: String?,
        replyCoords: String?,
        preview: String?,
        withFile: Boolean
    ) {
        chatDraftRepository.saveDraft(
            chatID = chatId,
            text = text,
            quote = quote,
            autor = autor,
            date = date,
            authorId = authorId,
            messageId = messageId,
            replyCoords = replyCoords,
            preview = preview,
            withFile = withFile
        )
    }

    override fun removeMessageFromCache(messageID: String) {
        // Drops both the pending upload and the stored chat file path kept under this message id.
        fileRepository.deleteFileToUpload(messageID)
        fileRepository.removeFromChatFilePath(messageID)
    }

    override fun setMessagePinned(
        to: String,
        messageId: String,
        chatId: String,
        chatType: ChatType,
        messageTime: DateTime,
        visibleForUser: Boolean?
    ) {
        // Only GROUP and LINE chats count as group. Every other chat type sends the pin event with
        // isGroup false, and the current user is always given as the acting agent.
        val isGroup = chatType == ChatType.GROUP || chatType == ChatType.LINE
        messageRepository.sendMessagePinEvent(
            to = to,
            messageId = messageId,
            agentId = getCurrentUser().id,
            chatType = chatType,
            chatId = chatId,
            isGroup = isGroup,
            visibleForUser = visibleForUser
        )
    }

    override fun removePinFromMessage(
        to: String,
        messageId: String,
        chatId: String,
        chatType: ChatType
    ) {
        // Uses the same group rule as pinning, so a pin and its removal reach the recipient in the
        // same way.
        val isGroup = chatType == ChatType.GROUP || chatType == ChatType.LINE
        messageRepository.sendMessageUnpinEvent(
            to = to,
            messageId = messageId,
            agentId = getCurrentUser().id,
            chatType = chatType,
            chatId = chatId,
            isGroup = isGroup
        )
    }

    companion object {
        /**
         * Tag under which sendEvents logs listener failures.
         */
        const val TAG_ERROR = "BaseChatInteractor-ERROR"
    }
}
