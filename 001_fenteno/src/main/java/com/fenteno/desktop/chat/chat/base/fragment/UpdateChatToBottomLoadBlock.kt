/*
 * Refreshes the chat to its newest messages. It shows the cache, marks the newest cached message
 * read, then loads the last 25 from the server and swaps the items for them. UI steps run in the
 * fragment's context, and loading stays in the caller's context.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal class UpdateChatToBottomLoadBlock(
    private val fragment: BaseChatFragment<*>,
    private val cachedModelList: List<BaseMessageModel>
) {

    suspend fun run() {
        withContext(fragment.coroutineContext) {
            UpdateChatToBottomInitBlock(
                fragment = fragment,
                cachedModelList = cachedModelList,
            ).run()
        }

        cachedModelList.firstOrNull()?.let {
            fragment.updateMessagesReadMark(it.id)
        }

        withContext(fragment.coroutineContext) {
            UpdateChatToBottomShowLoadingBlock(fragment).run()
        }
        // A failed load keeps the items already shown
        var loadFailed = false
        val messagesFromServer = try {
            fragment.loadLastMessages(25)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            loadFailed = true
            listOf()
        }
        // Hides the indicator before the failure check, so it never stays on after a failed load.
        withContext(fragment.coroutineContext) {
            UpdateChatToBottomHideLoadingBlock(fragment).run()
        }
        if (loadFailed) return

        val modelList = fragment.createMessagesModelList(messagesFromServer.orEmpty())

        fragment.removeItemsExceptList(modelList) {
            UpdateChatToBottomItemsBlock(
                fragment = fragment,
                modelList = modelList,
            ).run()
        }
    }
}
