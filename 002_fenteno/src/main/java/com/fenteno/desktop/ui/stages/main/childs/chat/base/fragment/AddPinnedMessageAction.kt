package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity

private class AddPinnedMessageAction(
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val messageEntity: MessageEntity
) {

    suspend fun run() {
        // If controller is null, the call is skipped and nothing is pinned.
        fragment.controller
            ?.addPinnedMessage(messageEntity)
    }

}
