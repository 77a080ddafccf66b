package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.interactor

/** Returns the saved draft for this chat. */
internal suspend fun BaseChatFragmentWithMessage<*>.draftMessageEntity(
) = interactor.getDraftMessage(
    chatId,
)
