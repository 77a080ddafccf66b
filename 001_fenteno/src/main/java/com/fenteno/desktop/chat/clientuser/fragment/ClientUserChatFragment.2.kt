package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.entities.messages.file.SupportLineFileMessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.utils.LinkedMessageInfo
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.chat.clientuser.interfaces.fragment.IClientUserChatFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class ClientUserChatFragment : BaseChatFragmentWithMessage<ClientUserChatController>(), IClientUserChatFragment {

    private lateinit var navigator: IChatNavigator
    private lateinit var clientUserEntity: ClientUserEntity
    private lateinit var interactor: IClientUserChatInteractor
    private var controller: ClientUserChatController? = null
    /**
     * Keyed by message ID in arrival order. A null value means the message is registered but has
     * no hints stored yet.
     */
    private val hintsMessages: LinkedHashMap<String, List<HintForSpecialistEntity>?> = linkedMapOf()

    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryAfterTime(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID, count, from)
    }

    override suspend fun getLastMessageByAuthorID(): MessageEntity? {
        return interactor.getLastMessageByAuthorID(currentUserId, clientUserEntity.supportLineID, clientUserEntity.agentEntity.id)
    }

    override suspend fun getLastSystemMessageFromStartUnread(listOfType: List<Int>): MessageEntity? {
        return try {
            interactor.getLastSystemMessageFromStartUnread(clientUserEntity.supportLineID, clientUserEntity.agentEntity.id, listOfType)
        } catch (ignored: EntityNotCreatedException) {
            null
        }
    }

    override suspend fun getCachedMessagesAroundTime(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistoryAroundTime(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID, count, from)
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
        return interactor.getNewHistory(clientUserEntity.agentEntity.id, clientUserEntity.supportLineID, count)
    }

    override suspend fun loadMessages(from: DateTime?, direction: QueryDirection, count: Int): List<MessageEntity>? {
        // Remote history is queried by subscription ID, while the cached queries use the agent ID
        // and support line ID.
        return interactor.loadMoreHistory(clientUserEntity.subscriptionID, from, direction, count)
    }

    override suspend fun provideSendMessage(messageEntity: MessageEntity) {
        // Every send joins the room before the message is passed to the interactor.
        joinToRoom()
        interactor.provideSendMessage(messageEntity, clientUserEntity)
    }

    override suspend fun writeMessageToCache(text: String, linkInfo: LinkedMessageInfo?): MessageEntity? {
        return interactor.writeTextMessageToCache(text, clientUserEntity, linkInfo)
    }

    override suspend fun provideMarkChatAsRead(messageID: String) {
        interactor.markChatAsRead(clientUserEntity, messageID)
    }

    suspend fun onReadSupportLineMessage(readMessages: List<String>, userId: String, supportLineId: String, receiverID: String) {
        unreadCounter = try {
            getInteractor().getUnreadCountMessages(getChatId())
        } catch (ignored: EntityNotCreatedException) {
            0
        }

        withContext(coroutineContext) {
            getController()?.updateUnreadCounter(unreadCounter)
        }

        readMessages.forEach {
            markMessageIsRead(it)
        }
    }

    suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        // A notification for this client's subscription is accepted even when the sender IDs below
        // do not match.
        val isMessageNotification = messageEntity.messageType == ChatMessageType.NOTIFICATION && messageEntity is SupportLineMessageEntity &&
                messageEntity.subscriptionID == clientUserEntity.subscriptionID

        // Subscription id is built as "<userID>-<supportLineID>"
        if (userID + "-" + supportLineID != clientUserEntity.subscriptionID && !isMessageNotification) {
            // Replicas for other subscriptions are dropped unless they are notifications for this
            // chat.
            return
        }

        addMessageToChat(messageEntity) {
            navigator.isShowingChat(getChatId())
            // The chat is marked read only when the agent is active, this chat is shown and
            // scrolled to the bottom. Otherwise the unread counter is refreshed instead.
            if (agentIsActiveState() && navigator.isShowingChat(clientUserEntity.subscriptionID) && isChatAtTheBottom()) {
                // No sound plays for the user's own messages or for messages in a state other than
                // ORIGINAL.
                if (currentUserId != messageEntity.authorID && messageEntity.state == MessageState.ORIGINAL) {
                    newMessageSoundNotification()
                }
                markChatAsRead(messageID = messageEntity.messageID)
            } else {
                val unreadCountMessages = getInteractor().getUnreadCountMessages(clientUserEntity.subscriptionID)
                withContext(coroutineContext) {
                    unreadCounterUpdate(unreadCountMessages)
                }
            }

            // A support line that is not found counts as AI help disabled.
            val isAllowAiHelpForSpec = interactor.getSupportLine(clientUserEntity.supportLineID)?.isAllowAiHelpForSpec ?: false
            if (isAllowAiHelpForSpec && clientUserEntity.hasOpenedTreatment && messageEntity.authorID == clientUserEntity.agentEntity.id &&
                messageEntity.text.isNotNullOrEmpty() && messageEntity !is SupportLineFileMessageEntity) {
                // Waits for any running update before registering the message, so the entry is not
                // added while that update is still running.
                updateJob?.join()
                hintsMessages[messageEntity.messageID] = null
            }
        }
    }

    suspend fun onReplicaSupportLineEditMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        if (userID + "-" + supportLineID == clientUserEntity.subscriptionID) {
            editOrRemoveMessage(messageEntity)
            withContext(coroutineContext) {
                replicaEditMessageUpdate(messageEntity)
            }

        } else {
            // Edits for other subscriptions do not touch this chat's messages. Only the stored
            // hints for that message ID are cleared.
            interactor.clearHintsForMessage(messageEntity.messageID)
        }
    }
}
