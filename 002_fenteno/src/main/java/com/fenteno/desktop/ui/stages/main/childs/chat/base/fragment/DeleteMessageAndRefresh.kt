package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.interactor

/** Deletes a message and then refreshes the chat feed in the fragment's context. */
internal suspend fun BaseChatFragmentWithMessage<*>.deleteMessageAndRefresh(
    message: BaseMessageModel,
) {
    interactor.deleteMessage(
        chatId,
        message.id,
    )

    // The feed refresh runs only after deleteMessage returns, switching to the fragment's
    // coroutine context.
    withContext(coroutineContext) {
        updateChatFeedAfterDelete()
    }
}
