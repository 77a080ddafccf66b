package com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity

internal class ReplicaP2PEditMessageAction(private val fragment: ColleagueChatFragment, private val messageEntity: MessageEntity) {
    /**
     * When the fragment has no controller, the pinned message stays unchanged.
     */
    operator fun invoke() = fragment.controller?.updatePinnedMessage(messageEntity)
}
