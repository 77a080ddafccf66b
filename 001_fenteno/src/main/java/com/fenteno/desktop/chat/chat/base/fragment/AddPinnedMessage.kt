/*
 * Passes a pinned message to the fragment's controller, cast to a message controller; a null
 * controller means nothing happens.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage

fun BaseChatFragmentWithMessage<*>.addPinnedMessageToController(message: MessageEntity) {
    (controller as BaseChatControllerWithMessage<*, *>?)?.addPinnedMessage(message)
}
