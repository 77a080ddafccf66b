package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

/**
 * Thin internal delegate; returns null whenever getMessageForLoadChat does.
 */
internal suspend fun <TController : BaseChatController<*, *>> BaseChatFragment<TController>.getMessageForLoadChatState(): BaseMessageModel? {
    return getMessageForLoadChat()
}
