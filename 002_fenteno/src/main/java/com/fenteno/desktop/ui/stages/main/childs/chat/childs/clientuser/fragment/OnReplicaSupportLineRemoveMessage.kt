package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity

internal fun ClientUserChatFragment.onReplicaSupportLineRemoveMessage(messageEntity: MessageEntity) {
    // Only the message ID is needed to remove the pin. Skipped when there is no controller.
    controller?.removePinnedMessage(messageEntity.messageID)
}
