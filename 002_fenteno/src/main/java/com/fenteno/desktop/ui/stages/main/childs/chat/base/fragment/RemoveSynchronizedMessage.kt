package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel

/**
 * Removes [message] from [synchronizedItemsList].
 * @return `true` if the message was present and removed, `false` otherwise.
 */
internal fun BaseChatFragmentWithMessage.removeSynchronizedMessage(
    message: BaseMessageModel,
): Boolean = synchronizedItemsList.remove(message)
