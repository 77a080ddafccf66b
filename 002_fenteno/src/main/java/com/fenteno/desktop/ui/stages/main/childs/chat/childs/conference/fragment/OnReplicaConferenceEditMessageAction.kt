package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity

internal suspend fun ConferenceChatFragment.onReplicaConferenceEditMessageAction(messageEntity: MessageEntity){
    // Refreshes the pinned copy; nothing happens while no controller is attached.
    controller?.updatePinnedMessage(messageEntity)
}
