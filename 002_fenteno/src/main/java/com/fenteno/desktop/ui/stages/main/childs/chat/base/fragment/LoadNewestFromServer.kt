/*
 * Records a server load of newer messages. It checks whether the chat has reached its newest
 * message by matching the first cached id against the newest loaded id. If not, the controller
 * scrolls; if so, loading returns to NORMAL mode.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel

private suspend fun BaseChatFragment<*>.loadNewestFromServer(
    lastCachedMessage: List<MessageEntity>,
    updatedMessages: List<MessageEntity>
) {
    lastLoadFrom = BaseChatFragment.LastLoadFrom.FROM_SERVER
    // Left unchanged when there is no cached message to compare with
    lastCachedMessage.firstOrNull()?.let {
        chatIsFullDown = it.messageID == newestLoadedMessageIdAndDate?.first
    }
    // When the cached list was empty, chatIsFullDown keeps its earlier value, and that value alone
    // picks this branch.
    if (!chatIsFullDown) (controller as BaseChatController<*, *>?)?.scrollChatIsFull()
    else loadChatHistoryLoadMode = BaseChatFragment.LoadChatHistoryMode.NORMAL
    (items.lastOrNull() as BaseMessageModel?)?.let { topPackNewestMessage = it.id }
    LogUtils.debug("BaseChatFragment", "Update from server next messages ${updatedMessages.size}")
}
