package com.fenteno.desktop.chat.clientuser.fragment

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController
import com.fenteno.desktop.chat.clientuser.interfaces.fragment.IClientUserChatFragment
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor

class ClientUserChatFragment(
    private var clientUserEntity: ClientUserEntity,
    private val interactor: IClientUserChatInteractor
) : BaseChatFragmentWithMessage<ClientUserChatController>(),
    IClientUserChatFragment {
    companion object {

        const val MESSAGES_ADD_COUNT = 25
    }

    /**
     * With no open treatment, or when the line is a favorite, the base message is returned;
     * otherwise the newer of the base message and the last system message wins.
     */
    override suspend fun getMessageForLoadChat(): MessageEntity? {
        val supportLineEntity =

            interactor.getClientUser(
                clientUserEntity.agentEntity.id,
                clientUserEntity.supportLineID
            )

        if (supportLineEntity.isFavorite) {
            return super.getMessageForLoadChat()
        }

        if (supportLineEntity.hasOpenedTreatment) {
            // On a missing entity the chat is refilled once; if that fails too, the base message is used instead
            val lastSystemMessage = try {
                getLastSystemMessageFromStartUnread(readExceptionList.map { it.value })
            } catch (e: EntityNotCreatedException) {
                try {
                    updateMessagesInFullEmptyChat()
                    getLastSystemMessageFromStartUnread(readExceptionList.map { it.value })
                } catch (e: EntityNotCreatedException) {
                    super.getMessageForLoadChat()
                }
            }

            val lastUnreadUserMessage = super.getMessageForLoadChat()

            // Null candidates are dropped and the later messageTime wins, e.g. a user message at
            // 1000 ms and a system message at 2000 ms yield the system message; if both are null,
            // null is returned.
            return listOfNotNull(lastUnreadUserMessage, lastSystemMessage).maxByOrNull { it.messageTime.millis }

        } else {
            return super.getMessageForLoadChat()
        }
    }

    /**
     * An open treatment is checked first, so it takes priority over the favorite state.
     */
    override suspend fun updateMessagesInFullEmptyChat(): List<MessageEntity>? {
        val supportLineEntity =

            interactor.getClientUser(
                clientUserEntity.agentEntity.id,
                clientUserEntity.supportLineID
            )

        // The cache is read on every call but returned only when the favorite history comes back
        // empty.
        val cacheMessages = getCachedMessages(count = MESSAGES_ADD_COUNT)

        if (supportLineEntity.hasOpenedTreatment) {

            logService.info(
                "ClientUserChatFragment",
                "Load new messages in clients around opened treatment, time = ${supportLineEntity.treatmentInitialized}"
            )

            return loadMessages(
                from = supportLineEntity.treatmentInitialized,
                direction = QueryDirection.AROUND,
                count = MESSAGES_ADD_COUNT
            )
        } else if (!supportLineEntity.isFavorite) {
            logService.info(
                "ClientUserChatFragment",
                "Client hasn't treatment and not in favorite, try to load start history"
            )

            return super.updateMessagesInFullEmptyChat()
        } else {
            logService.info(
                "ClientUserChatFragment",
                "Load new messages in clients favorite state, count = ${unreadCounter + MESSAGES_ADD_COUNT}"
            )

            // The count covers every unread message plus MESSAGES_ADD_COUNT more, e.g. 10 unread
            // gives 35.
            val newMessages =

                loadMessages(
                    from = null,
                    direction = QueryDirection.PREVIOUS,
                    count = unreadCounter + MESSAGES_ADD_COUNT
                )

            if (newMessages.isEmpty()) {
                logService.info("ClientUserChatFragment", "Client hasn't previous history in favorite, load cache messages")

                // The cached list is returned as is, even if it is empty too.
                return cacheMessages
            } else {
                return newMessages
            }

        }
    }

    override fun isNeedCheckExceptSystemType(): Boolean = true

    private fun pinMessageProcessLambda(
        fragment: ClientUserChatFragment,
        messageModel: BaseMessageModel,
        buttonNum: Int,
        checkBoxState: Boolean
    ) {
        // Only button 2 changes the pin state, and the checkbox state becomes the new pinned flag;
        // other buttons do nothing.
        if (buttonNum == 2) {
            fragment.interactor.setMessagePinned(
                jid = fragment.clientUserEntity.jid,
                messageID = messageModel.id,
                chatID = fragment.getChatIdForPinned(),
                chatType = ChatType.LINE,
                messageDate = messageModel.date,
                isPinned = checkBoxState
            )
        }
    }

    private fun loadHintForMessageLambda(
        messageId: String,
        it: BaseMessageModel
    ) = it.id == messageId

    private fun updateOneMessageLambda(
        messageId: String,
        it: BaseMessageModel
    ) = it.id == messageId

}
