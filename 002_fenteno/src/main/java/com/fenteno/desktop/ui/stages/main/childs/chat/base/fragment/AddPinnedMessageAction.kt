/*
 * Forwards a message entity to the fragment's controller so that it is added as a pinned message.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

private class AddPinnedMessageAction(
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val messageEntity: MessageEntity
) {

    suspend fun run() {
        // With no controller attached, the safe call skips the request silently.
        fragment.controller
            ?.addPinnedMessage(messageEntity)
    }

}
