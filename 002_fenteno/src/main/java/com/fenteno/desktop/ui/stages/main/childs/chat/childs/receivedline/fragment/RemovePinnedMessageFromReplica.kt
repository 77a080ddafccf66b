package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity

suspend fun ReceivedLineChatFragment.removePinnedMessageFromReplica(messageEntity: MessageEntity) {
    // Only messageID is passed on; no-op without a controller.
    controller?.removePinnedMessage(messageEntity.messageID)
}
