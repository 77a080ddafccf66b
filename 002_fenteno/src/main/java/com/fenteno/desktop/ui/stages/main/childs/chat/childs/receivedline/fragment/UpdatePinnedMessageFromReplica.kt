/*
 * Hands the whole message entity to the controller to update its pinned message, and is skipped
 * when controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment

suspend fun ReceivedLineChatFragment.updatePinnedMessageFromReplica(messageEntity: MessageEntity) {
    controller?.updatePinnedMessage(messageEntity)
}
