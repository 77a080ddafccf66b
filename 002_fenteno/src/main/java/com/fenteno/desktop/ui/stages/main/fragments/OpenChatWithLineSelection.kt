/*
 * Opens a chat on the chat page, first switching the clients list to the chat's support line when
 * that line is not already selected. It returns early if the chat page is absent or no line can be
 * resolved. When the chat page is not current, it is brought forward through showMainMenuFlow. The
 * chat is then shown either inside the selectLine callback or straight away. Both paths reset
 * skipInitiateList and, for cloud client users, deselect the list before calling showChat.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.page.page.fragment.ChatPageFragment
import com.fenteno.desktop.core.utils.splitSubscriptionID

suspend fun openChatWithLineSelection(
    mainWindow: MainWindowFragment,
    chatEntity: IChatEntity?,
    chatID: String?,
    restoreChatView: Boolean,
    needAddToClientList: Boolean,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?
) {
    val chatPage = mainWindow.chatClients ?: return

    val supportLineIdentifier = when {
        chatEntity is CloudClientUserEntity -> chatEntity.supportLineId
        chatID != null -> chatID.splitSubscriptionID().second
        else -> {
            LogUtils.error("MainWindowFragment", "Can't open user chat! supportLineId is NULL")
            return
        }
    }

    // If clientsListFragment is null, its selected line reads as null, so this compares null with
    // the resolved line ID.
    val isLineChanged = mainWindow.clientsListFragment?.selectedLineId != supportLineIdentifier

    if (isLineChanged) {
        mainWindow.clientsListFragment?.trySelectLineBeforeShowChat(supportLineIdentifier)
    } // trySelectLine

    if (mainWindow.currentPage != chatPage) {
        // isLineChanged travels in the emitted Triple, so the receiver knows a line switch is
        // under way while the page is shown.
        mainWindow.showMainMenuFlow.emit(Triple(chatPage, isLineChanged, restoreChatView))
    } // currentPage

    if (isLineChanged) {
        // The chat is shown only once the new line has been selected.
        mainWindow.clientsListFragment?.selectLine(supportLineIdentifier) {
            mainWindow.clientsListFragment?.skipInitiateList = false
            if (chatEntity is CloudClientUserEntity) {
                mainWindow.clientsListFragment?.deselectList()
            }
            chatPage.showChat(chatEntity, chatID, needAddToClientList, linkedMessageEvent)
        } // selectLine
    } else {
        mainWindow.clientsListFragment?.skipInitiateList = false
        if (chatEntity is CloudClientUserEntity) {
            mainWindow.clientsListFragment?.deselectList()
        }
        chatPage.showChat(chatEntity, chatID, needAddToClientList, linkedMessageEvent)
    }
}
