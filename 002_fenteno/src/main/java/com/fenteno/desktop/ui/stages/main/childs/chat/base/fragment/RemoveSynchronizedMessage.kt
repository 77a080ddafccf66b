package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

/**
 * Removes [message] from [synchronizedItemsList].
 * @return `true` if the message was present and removed, `false` otherwise.
 */
internal fun BaseChatFragmentWithMessage<*>.removeSynchronizedMessage(
    message: BaseMessageModel,
): Boolean = synchronizedItemsList.remove(message)
