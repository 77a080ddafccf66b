/*
 * Implements the chat operations shared by chat interactors by forwarding to the injected
 * repositories: current-user and agent lookups, drafts, file-cache cleanup, typing, pin and
 * reaction events, and read counters. Editing and deleting messages are left abstract for
 * subclasses. Reaction changes take two steps: the cache is updated through the reaction
 * repository, then the message is read back from the message repository. Listeners registered in
 * eventListeners are reached only through sendEvents, which subclasses call with a typed lambda.
 */
package com.fenteno.desktop.domain.domain.interactors.chat

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ChatDraftEntity
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.entities.ReactionEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository
import com.fenteno.desktop.core.utils.ReactionUtils
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventListener
import com.fenteno.desktop.logger.ILogService
import org.joda.time.DateTime

/**
 * messageRepository is private while the other repositories are protected, so subclasses reach
 * typing, pin, reaction and message lookups only through the methods below.
 */
abstract class BaseChatInteractor(
    protected val agentRepository: IAgentRepository,
    protected val currentUserRepository: ICurrentUserRepository,
    private val messageRepository: IBaseMessageRepository,
    protected val chatDraftRepository: IChatDraftRepository,
    protected val fileRepository: IFileRepository,
    protected val reactionRepository: IReactionsRepository,
    protected val logService: ILogService
) : IChatInteractor {

    companion object {
        @PublishedApi
        internal const val TAG_ERROR = "BaseChatInteractor-ERROR"
    }

    /**
     * Being a Set, registering the same listener twice keeps one entry, and a single remove
     * unregisters it.
     */
    val eventListeners: MutableSet<ChatEventListener> = mutableSetOf()

    override fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    override fun getCurrentUserID(): String {
        return currentUserRepository.getCurrentUserId()
    }

    /**
     * Combines two repositories: the current user's id is used as the agent id.
     */
    override fun getCurrentAgentEntity(): AgentEntity {
        return agentRepository.getAgent(getCurrentUserID())
    }

    override suspend fun getCurrentAgentShortEntity(): AgentShortEntity {
        return agentRepository.getAgentShort(getCurrentUserID())
    }

    override fun getAgent(agentId: String): AgentEntity {
        return agentRepository.getAgent(agentId)
    }

    override suspend fun getAgentShort(agentId: String): AgentShortEntity {
        return agentRepository.getAgentShort(agentId)
    }

    override fun getAuthorAvatar(authorId: String): String {
        return agentRepository.getAgent(authorId).avatarSmall
    }

    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {
        //Do not needed
    }

    override suspend fun checkAndSendCachedTextMessages() {
        //Do not needed
    }

    override fun addChatEventListener(listener: ChatEventListener) {
        eventListeners.add(listener)
    }

    override fun removeChatEventListener(listener: ChatEventListener) {
        eventListeners.remove(listener)
    }

    /**
     * Delivers an event to every registered listener that implements TEvent; reified TEvent
     * requires the function to be inline. An exception from one listener is logged and the loop
     * moves on, so a failing listener does not block the rest.
     */
    protected suspend inline fun <reified TEvent : ChatEventListener> sendEvents(crossinline sender: suspend TEvent.() -> Unit) {
        // filterIsInstance builds a new list, so listeners added or removed by a handler do not
        // change this round of delivery.
        eventListeners.filterIsInstance<TEvent>().forEach {
            try {
                sender.invoke(it)
            } catch (ex: Exception) {
                logService.error(TAG_ERROR, ex)
            }
        }
    }

    /**
     * Picks the receiver, chat id, user id and conference flag from the concrete chat type; any
     * type not matched below sends nothing.
     */
    override fun sendTypingEvent(entity: IChatEntity) {
        val currentUserId = currentUserRepository.getCurrentUserId()

        when (entity) {
            is ColleagueEntity -> {
                // Colleague and business contact chats send identical events: the agent's jid and
                // id, a fixed userId constant and isConference false.
                messageRepository.sendTypingEvent(
                    receiver = entity.agentEntity.xmppJid,
                    myId = currentUserId,
                    chatId = entity.agentEntity.id,
                    userId = "00000000-0000-0000-0000-000000000000",
                    isConference = false
                )
            }

            is BusinessContactEntity -> {
                messageRepository.sendTypingEvent(
                    receiver = entity.agentEntity.xmppJid,
                    myId = currentUserId,
                    chatId = entity.agentEntity.id,
                    userId = "00000000-0000-0000-0000-000000000000",
                    isConference = false
                )
            }

            is ConferenceEntity -> {
                messageRepository.sendTypingEvent(
                    receiver = entity.xmppJid,
                    myId = currentUserId,
                    chatId = entity.id,
                    userId = "22222222-2222-2222-2222-222222222222",
                    isConference = true
                )
            }

            is ClientUserEntity -> {
                // A client user chat goes to the client's jid but uses the agent's id as chatId
                // and the support line id as userId, flagged as a conference.
                messageRepository.sendTypingEvent(
                    receiver = entity.jid,
                    myId = currentUserId,
                    chatId = entity.agentEntity.id,
                    userId = entity.supportLineID,
                    isConference = true
                )
            }

            is ReceivedSupportLineEntity -> {
                // For a received support line the current user's own id serves as chatId and the
                // line's id as userId.
                messageRepository.sendTypingEvent(
                    receiver = entity.jid,
                    myId = currentUserId,
                    chatId = currentUserId,
                    userId = entity.id,
                    isConference = true
                )
            }

            else -> return
        }
    }

    /**
     * Read from the current user record on each call rather than cached here.
     */
    override fun getSecondsToMessageEdit(): Int {
        return currentUserRepository.getCurrentUser().secondsToMessageEdit
    }

    abstract override suspend fun editMessage(
        chatId: String,
        messageID: String,
        newText: String,
        mentions: List<MentionEntity>
    )

    abstract override suspend fun deleteMessage(chatId: String, messageID: String)

    abstract override suspend fun editFileMessage(
        chatId: String,
        messageID: String,
        newComment: String,
        mentions: List<MentionEntity>
    )

    override fun deleteDraftMessage(chatId: String) {
        chatDraftRepository.deleteDraft(chatId)
    }

    override fun getDraftMessage(chatId: String): ChatDraftEntity? {
        return chatDraftRepository.getDraft(chatId)
    }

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
        // Arguments are passed by position, so their order must match saveDraft's parameters; null
        // fields are forwarded unchanged.
        chatDraftRepository.saveDraft(
            chatId,
            text,
            quote,
            autor,
            date,
            authorId,
            messageId,
            replyCoords,
            preview,
            withFile
        )
    }

    /**
     * Clears only the file repository's pending upload and chat file path for this id; no message
     * record is touched.
     */
    override fun removeMessageFromCache(messageID: String) {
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
        // The sender is always the current user. The conference flag comes from the chat type:
        // GROUP or LINE gives true, any other type gives false.
        messageRepository.sendMessagePinEvent(
            to,
            messageId,
            getCurrentUserID(),
            chatType,
            chatId,
            chatType == ChatType.GROUP || chatType == ChatType.LINE,
            visibleForUser
        )
    }

    override fun removePinFromMessage(to: String, messageId: String, chatId: String, chatType: ChatType) {
        // Uses the same GROUP or LINE rule for the conference flag as pinning, but takes no
        // visibility argument.
        messageRepository.sendMessageUnpinEvent(
            to,
            messageId,
            getCurrentUserID(), chatType, chatId,
            chatType == ChatType.GROUP || chatType == ChatType.LINE
        )
    }

    override fun saveReactionToCache(
        reactionId: String,
        messageId: String, chatId: String, userId: String, reaction: String, timeAt: String
    ): MessageEntity {
        // The message is fetched only after the cache write, so the returned entity is read after
        // the change.
        reactionRepository.saveReactionToCache(reactionId, messageId, chatId, userId, reaction, timeAt)
        return messageRepository.getMessageByID(messageId)
    }

    override fun sendAddReactionXmppMessage(
        to: String,
        messageId: String,
        chatId: String,
        userId: String,
        reaction: String,
        chatType: ChatType
    ) {
        // The caller-supplied userId is sent, not the current user id.
        messageRepository.sendAddReactionForMessage(
            to,
            messageId,
            userId,
            chatType,
            chatId,
            reaction,
            chatType == ChatType.GROUP || chatType == ChatType.LINE
        )
    }

    override fun sendRemoveReactionXmppMessage(
        to: String,
        messageId: String,
        chatId: String,
        userId: String,
        reaction: String,
        chatType: ChatType
    ) {
        // Unlike adding, the reaction text is not forwarded; the event identifies the reaction by
        // message and user.
        messageRepository.sendRemoveReactionForMessage(
            to,
            messageId,
            userId,
            chatType,
            chatId,
            chatType == ChatType.GROUP || chatType == ChatType.LINE
        )
    }

    override fun removeReactionFromCache(messageId: String, userId: String): MessageEntity {
        // The reaction id is derived from the message and user ids rather than passed in, so the
        // caller needs no stored reaction id.
        reactionRepository.removeReactionFromCache(ReactionUtils.createReactionId(messageId, userId))
        return messageRepository.getMessageByID(messageId)
    }

    override fun getReactionsInMessage(messageId: String): List<ReactionEntity> {
        return reactionRepository.getReactionsByMessageId(messageId)
    }

    override suspend fun setMessageRead(
        messageId: String,
        recipientId: String,
        contactType: ChatContactType,
        unreadCounter: Int
    ) {
        // Defers to the default implementation declared in IChatInteractor.
        super.setMessageRead(messageId, recipientId, contactType, unreadCounter)
    }

    override fun getUnreadCountMessages(recipientId: String): Int {
        return super.getUnreadCountMessages(recipientId)
    }

}
