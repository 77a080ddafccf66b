package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity

internal suspend fun ConferenceChatFragment.onReplicaConferenceRemoveMessageAction(messageEntity: MessageEntity){
    // The pinned entry is matched by message ID; skipped when controller is null.
    controller?.removePinnedMessage(messageEntity.messageID)
}
