/*
 * Shared base for chat interactors. It delegates user, agent and avatar lookups to the agent and
 * current-user repositories, and it stores drafts through the draft repository. It sends typing,
 * pin and unpin events through the message repository. Listeners are kept in one set, and
 * subclasses broadcast to them with sendEvents, which selects listeners by type. Editing and
 * deleting messages stay abstract, and the two text-sending checks do nothing unless a subclass
 * overrides them.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.ChatDraftEntity
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.interactors.chat.events.ChatEventListener
import org.joda.time.DateTime

abstract class BaseChatInteractor(
    protected val agentRepository: IAgentRepository,
    protected val currentUserRepository: ICurrentUserRepository,
    private val messageRepository: IBaseMessageRepository,
    protected val chatDraftRepository: IChatDraftRepository,
    protected val fileRepository: IFileRepository
) : IChatInteractor {

    /**
     * Adding the same listener twice keeps a single entry, so it is notified once per event.
     * mutableSetOf keeps insertion order, so listeners are called in the order they were added.
     */
    private val listeners: MutableSet<ChatEventListener> = mutableSetOf()

    /**
     * This accessor is non-private because sendEvents is a protected inline function, and such a
     * function cannot reach the private listeners set.
     */
    val eventListeners
        get() = listeners

    companion object {
        private const val TAG_ERROR = "BaseChatInteractor-ERROR"
    }

    override fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    override fun getAgent(agentId: String): AgentEntity {
        return agentRepository.getAgent(agentId)
    }

    override fun getAuthorAvatar(authorId: String): String {
        return agentRepository.getAgent(authorId).avatarSmall
    }

    /**
     * This and the next method are empty defaults that subclasses override when they send text.
     */
    override suspend fun checkAndSendTextMessage(messageEntity: MessageEntity?) {}

    override suspend fun checkAndSendCachedTextMessages() {}

    override fun addChatEventListener(listener: ChatEventListener) {
        listeners.add(listener)
    }

    override fun removeChatEventListener(listener: ChatEventListener) {
        listeners.remove(listener)
    }

    /**
     * Calls sender on each registered listener that is a TEvent. Because TEvent is reified,
     * filterIsInstance can check the type at run time. An exception from one listener is logged
     * under TAG_ERROR and the loop moves on, so the remaining listeners still receive the event.
     */
    protected suspend inline fun <reified TEvent : ChatEventListener> sendEvents(
        sender: suspend TEvent.() -> Unit
    ) {
        eventListeners
            .filterIsInstance<TEvent>()
            .forEach {
                try {
                    it.sender()
                } catch (e: Exception) {
                    LogUtils.error(TAG_ERROR, e)
                }
            }
    }

    /**
     * The concrete entity type decides the JID, chat id, line id and group flag that are sent.
     * Colleague and business-contact chats send the agent's JID and id, the same fixed line id and
     * false. Conferences send their own JID and id, a different fixed id and true. Client chats
     * send the client JID, the agent id and the client's support line id. A received support line
     * passes the current user id as the chat id. Any other entity type sends nothing.
     */
    override fun sendTypingEvent(entity: IChatEntity) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        if (entity is ColleagueEntity) {
            messageRepository.sendTypingEvent(
                entity.agentEntity.xmppJid,
                currentUserID,
                entity.agentEntity.id,
                "00000000-0000-0000-0000-000000000000",
                false
            )
        } else if (entity is BusinessContactEntity) {
            messageRepository.sendTypingEvent(
                entity.agentEntity.xmppJid,
                currentUserID,
                entity.agentEntity.id,
                "00000000-0000-0000-0000-000000000000",
                false
            )
        } else if (entity is ConferenceEntity) {
            messageRepository.sendTypingEvent(
                entity.getXmppJid(),
                currentUserID,
                entity.id,
                "22222222-2222-2222-2222-222222222222",
                true
            )
        } else if (entity is ClientUserEntity) {
            messageRepository.sendTypingEvent(
                entity.jid,
                currentUserID,
                entity.agentEntity.id,
                entity.supportLineID,
                true
            )
        } else if (entity is ReceivedSupportLineEntity) {
            messageRepository.sendTypingEvent(
                entity.jid,
                currentUserID,
                currentUserID,
                entity.id,
                true
            )
        }
    }

    /**
     * Read from the repository again on every call rather than cached here.
     */
    override fun getSecondsToMessageEdit(): Int {
        return currentUserRepository.getCurrentUser().secondsToMessageEdit
    }

    abstract suspend fun editMessage(chatId: String, messageID: String, newText: String)

    abstract suspend fun deleteMessage(chatId: String, messageID: String)

    override fun deleteDraftMessage(chatId: String) {
        chatDraftRepository.deleteDraft(chatId)
    }

    override fun getDraftMessage(chatId: String): ChatDraftEntity? {
        return chatDraftRepository.getDraft(chatId)
    }

    /**
     * Every field is passed unchanged to the draft repository, and the nullable ones may be null.
     */
    override fun saveDraftMessage(
        chatId: String, text: String?, quote: String?, autor: String?, date: String?,
        authorId: String?, messageId: String?, replyCoords: String?, preview: String?, withFile: Boolean
    ) {
        chatDraftRepository.saveDraft(
            chatId, text, quote, autor, date, authorId, messageId, replyCoords, preview, withFile
        )
    }

    abstract suspend fun editFileMessage(
        chatId: String,
        messageID: String,
        newComment: String
    )

    /**
     * Clears both file caches for the message id: the pending upload and the stored chat file
     * path.
     */
    override fun removeMessageFromCache(messageID: String) {
        fileRepository.deleteFileToUpload(messageID)
        fileRepository.removeFromChatFilePath(messageID)
    }

    override fun setMessagePinned(
        to: String, messageId: String, chatId: String,
        chatType: ChatType, messageTime: DateTime, visibleForUser: Boolean?
    ) {
        // Group and line chats are sent with isGroup true, and every other chat type with false.
        // The current user is always sent as the setter.
        val isGroup = chatType == ChatType.GROUP || chatType == ChatType.LINE
        messageRepository.sendMessagePinEvent(
            messageId = messageId,
            setterId = getCurrentUser().id,
            chatType = chatType,
            isGroup = isGroup,
            chatId = chatId,
            to = to,
            selfVisibilityByPin = visibleForUser
        )
    }

    /**
     * Uses the same isGroup rule as setMessagePinned, but sends no visibility flag.
     */
    override fun removePinFromMessage(to: String, messageId: String, chatId: String, chatType: ChatType) {
        val isGroup = chatType == ChatType.GROUP || chatType == ChatType.LINE
        messageRepository.sendMessageUnpinEvent(
            to = to,
            messageId = messageId,
            setterId = getCurrentUser().id,
            chatType = chatType,
            chatId = chatId,
            isGroup = isGroup
        )
    }
}
