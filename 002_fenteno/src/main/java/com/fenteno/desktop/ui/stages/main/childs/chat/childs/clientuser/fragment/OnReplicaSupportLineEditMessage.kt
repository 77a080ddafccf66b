package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity

internal fun ClientUserChatFragment.onReplicaSupportLineEditMessage(messageEntity: MessageEntity) {
    // Does nothing when the fragment has no controller attached.
    controller?.updatePinnedMessage(messageEntity)
}
