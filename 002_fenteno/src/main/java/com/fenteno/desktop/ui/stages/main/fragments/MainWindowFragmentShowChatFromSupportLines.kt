/*
 * Opens a chat in the support lines section, always as a non-group chat.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.IChatEntity

suspend fun MainWindowFragment.showChatFromSupportLines(
    chatEntity: IChatEntity?,
    id: String?,
    restoreChatView: Boolean,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?
) {
    chatSupportLines.apply {
        // With both null the menu is not switched, but showChat still runs.
        if (chatEntity != null || id != null) {
            showMainMenuFlow.emit(Triple(this, false, restoreChatView))
        }
        showChat(
            chatEntity,
            id,
            isGroup = false,
            linkedMessage = linkedMessageEvent
        )
    }
}
