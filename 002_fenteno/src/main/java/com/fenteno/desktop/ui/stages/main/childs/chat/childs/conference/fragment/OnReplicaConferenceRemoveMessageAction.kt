/*
 * Passes only the removed message's messageID to the controller's removePinnedMessage; the call is
 * skipped while controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment

internal suspend fun ConferenceChatFragment.onReplicaConferenceRemoveMessageAction(messageEntity: MessageEntity){
    controller?.removePinnedMessage(messageEntity.messageID)
}
