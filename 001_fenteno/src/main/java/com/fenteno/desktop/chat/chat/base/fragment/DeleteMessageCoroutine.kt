/*
 * Deletes a message through the interactor for the fragment's chat, then refreshes the chat feed
 * on the fragment's coroutine context once the delete returns.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import kotlinx.coroutines.withContext

class DeleteMessageCoroutine(
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val model: BaseMessageModel,
) {
    suspend operator fun invoke() {
        fragment.interactor
            .deleteMessage(
                fragment.chatId,
                model.id
            )
        withContext(fragment.coroutineContext) {
            DeleteMessageUpdateFeed(fragment)()
        }
    }
}
