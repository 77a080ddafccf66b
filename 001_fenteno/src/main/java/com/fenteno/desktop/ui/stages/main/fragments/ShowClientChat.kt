/*
 * Opens a client chat on the clients chat page, after making sure the client list shows the chat's
 * support line. The line comes from the client entity, or else from the second part of
 * splitSubscriptionID(id). If it differs from the selected line, the list is switched and the chat
 * is shown only in the selectLine callback; otherwise the chat is shown at once.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.core.utils.splitSubscriptionID
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.page.page.fragment.ChatPageFragment

internal suspend fun MainWindowFragment.showClientChat(
    chatEntity: IChatEntity?,
    id: String?,
    restoreChatView: Boolean,
    needAddToClientList: Boolean,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
    isFromNotification: Boolean,
) {
    // Without a clients page nothing happens.
    val chatPage: ChatPageFragment = chatClients ?: return
    val supportLineId =
        if (chatEntity is CloudClientUserEntity) {
            chatEntity.supportLineId
        } else {
            // A non-client entity with a null id has no line to derive, so the call logs an error
            // and stops.
            if (id == null) {
                logService.error(
                    "MainWindowFragment",
                    "Can't open user chat! supportLineId is NULL",
                )
                return
            }
            splitSubscriptionID(id).second
        }
    val lineChanged = clientsListFragment?.getSelectedLineId() != supportLineId
    if (lineChanged) {
        clientsListFragment?.trySelectLineBeforeShowChat(supportLineId)
    }
    // The page switch is skipped when that page is already current; lineChanged tells the menu
    // that the line differs.
    if (currentPage != chatPage) {
        showMainMenuFlow.emit(Triple(chatPage, lineChanged, restoreChatView))
    }
    if (lineChanged) {
        // The chat is shown once the new support line has been selected
        clientsListFragment?.selectLine(supportLineId) {
            clientsListFragment?.skipInitiateList = false
            if (chatEntity is CloudClientUserEntity) {
                clientsListFragment?.deselectList()
            }
            chatPage.showChat(chatEntity, id, needAddToClientList, linkedMessageEvent, isFromNotification)
        }
    } else {
        clientsListFragment?.skipInitiateList = false
        if (chatEntity is CloudClientUserEntity) {
            clientsListFragment?.deselectList()
        }
        chatPage.showChat(chatEntity, id, needAddToClientList, linkedMessageEvent, isFromNotification)
    }
}
