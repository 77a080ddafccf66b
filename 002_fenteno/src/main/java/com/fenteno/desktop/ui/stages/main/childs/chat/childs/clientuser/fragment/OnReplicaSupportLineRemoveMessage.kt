/*
 * When a support-line message is removed, the pinned message is removed by its message ID; nothing
 * happens while the controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

internal fun ClientUserChatFragment.onReplicaSupportLineRemoveMessage(messageEntity: MessageEntity) {
    controller?.removePinnedMessage(messageEntity.messageID)
}
