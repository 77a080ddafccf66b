/*
 * Hands the pinned message list to the controller; nothing happens while controller is null.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

internal fun BaseChatFragment<*>.firstInitPinCarousel(
    pinnedMessages: List<MessageEntity>
) {
    controller?.setPinnedMessages(pinnedMessages)
}
