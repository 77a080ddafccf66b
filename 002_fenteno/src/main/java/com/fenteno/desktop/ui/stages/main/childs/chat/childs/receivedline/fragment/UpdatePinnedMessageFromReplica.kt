package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity

/**
 * Dropped, not queued, while controller is null.
 */
suspend fun ReceivedLineChatFragment.updatePinnedMessageFromReplica(messageEntity: MessageEntity) {
    controller?.updatePinnedMessage(messageEntity)
}
