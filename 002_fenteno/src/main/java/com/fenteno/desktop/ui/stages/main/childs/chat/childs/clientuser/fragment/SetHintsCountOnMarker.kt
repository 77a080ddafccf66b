/*
 * Writes a message back into the chat list at the given position with a new hint count.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment

internal suspend fun ClientUserChatFragment.setHintsCountOnMarker(
    message: BaseMessageModel,
    position: Int,
    hintsCount: Int
) {
    // Only a TextMessageModel gets the new count; any other message fails the cast and is assigned
    // back unchanged.
    message.copy().let {
        (it as? TextMessageModel)?.apply {
            this.hintCount = hintsCount
        }
        assignListItem(it, position)
    }
}
