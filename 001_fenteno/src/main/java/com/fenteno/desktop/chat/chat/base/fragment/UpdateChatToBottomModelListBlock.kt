/*
 * Takes the list's last entry as the newest id and date and passes it to the controller, and the
 * first as the oldest date; an empty list changes nothing.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal class UpdateChatToBottomModelListBlock(
    private val fragment: BaseChatFragment<*>,
    private val modelList: List<BaseMessageModel>
) {

    suspend fun run() {
        modelList.lastOrNull()?.let {
            fragment.controller?.setNewMessageInChatId(it.id)
            fragment.newestLoadedMessageIdAndDate = it.id to it.date
        }

        modelList.firstOrNull()?.let {
            fragment.oldestLoadedMessageDate = it.date
        }
    }
}
