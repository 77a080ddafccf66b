/*
 * Removes a pinned message by its messageID through the controller, and does nothing if the
 * controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment

suspend fun ReceivedLineChatFragment.removePinnedMessageFromReplica(messageEntity: MessageEntity) {
    controller?.removePinnedMessage(messageEntity.messageID)
}
