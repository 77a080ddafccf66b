/*
 * Opens a chat in the contacts section. It selects the matching contact, checks conference access
 * for a group chat opened at a linked message, switches the main menu, then shows the chat.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

/**
 * Если чат групповой, перед переходом к связанному сообщению проверяет доступ к конференции
 * */
suspend fun MainWindowFragment.showChatFromNavigator(
    chatEntity: IChatEntity?,
    id: String?,
    chatIsGroup: Boolean?,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
    navigator: IMainWindowFragmentNavigator,
    restoreChatView: Boolean
) {
    // The entity's chatId takes priority; id is used only when chatEntity is null.
    chatEntity?.let {
        contactsListFragment.trySelectContactBeforeShowChat(chatId = it.chatId)
    } ?: id?.let {
        contactsListFragment.trySelectContactBeforeShowChat(chatId = it)
    }
    chatContacts.apply {
        // Access is checked only when all three conditions hold.
        if (chatIsGroup == true && linkedMessageEvent != null && id != null) {
            try {
                conferenceChatInteractor.getConference(id)
            } catch (e: EntityNotCreatedException) {
                // Shows a snack and returns, so neither the menu nor the chat is shown.
                navigator.showSnack?.invoke(tr("chat.snack.error.unable_to_navigate.no_access"))
                return
            }
        }
        if (chatEntity != null || id != null) {
            showMainMenuFlow.emit(Triple(this, false, restoreChatView))
        }
        showChat(chatEntity, id, false, linkedMessageEvent)
    }
}
