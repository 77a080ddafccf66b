/*
 * Hands an edited message entity to the controller's updatePinnedMessage, and does nothing while
 * controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment

internal suspend fun ConferenceChatFragment.onReplicaConferenceEditMessageAction(messageEntity: MessageEntity){
    controller?.updatePinnedMessage(messageEntity)
}
