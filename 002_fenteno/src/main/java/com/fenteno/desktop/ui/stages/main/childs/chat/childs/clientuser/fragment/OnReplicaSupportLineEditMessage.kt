/*
 * When a support-line message is edited, it is handed to the controller's pinned-message update;
 * nothing happens while the controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

internal fun ClientUserChatFragment.onReplicaSupportLineEditMessage(messageEntity: MessageEntity) {
    controller?.updatePinnedMessage(messageEntity)
}
