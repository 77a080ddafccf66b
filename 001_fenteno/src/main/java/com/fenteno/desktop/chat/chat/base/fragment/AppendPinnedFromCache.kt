/*
 * Forwards pinned messages read from the cache to the fragment's controller, cast to
 * BaseChatController; skipped while controller is null.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.app.entities.messages.MessageEntity

fun BaseChatFragment<*>.appendPinnedFromCache(pinnedFromCache: List<MessageEntity>) {
    (controller as BaseChatController<*, *>?)?.appendPinnedMessages(pinnedFromCache)
}
