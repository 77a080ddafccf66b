/*
 * Shows a chat on the support lines chat page, switching the main menu to that page first when
 * there is a target.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.page.page.fragment.ChatPageFragment

internal suspend fun MainWindowFragment.showChatSupportLines(
    chatEntity: IChatEntity?,
    id: String?,
    restoreChatView: Boolean,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
    isFromNotification: Boolean,
) {
    val chatPage: ChatPageFragment = chatSupportLines
    if (chatEntity != null || id != null) {
        showMainMenuFlow.emit(Triple(chatPage, false, restoreChatView))
    }
    // needAddToClientList is passed as false here, and showChat still runs when both targets are
    // null.
    chatPage.showChat(chatEntity, id, false, linkedMessageEvent, isFromNotification)
}
