/*
 * Hands pinned messages read from the cache to the fragment's controller, cast to
 * BaseChatController; a null controller makes this do nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatController

private suspend fun BaseChatFragment<*>.appendPinnedFromCache(pinnedFromCache: List<MessageEntity>) {
    (controller as BaseChatController<*, *>?)?.appendPinnedMessages(pinnedFromCache)
}
