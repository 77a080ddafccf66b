/*
 * Opens a chat on the contacts chat page. It first selects the contact, then checks that a linked
 * message in a group chat can reach its conference. It then switches the main menu to the page and
 * shows the chat.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.chat.navigation.ChatNavigator
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.page.page.fragment.ChatPageFragment

internal suspend fun MainWindowFragment.showChatFromNavigator(
    chatEntity: IChatEntity?,
    id: String?,
    chatIsGroup: Boolean?,
    linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
    navigator: ChatNavigator,
    restoreChatView: Boolean,
    isFromNotification: Boolean,
) {
    // When both are given, the entity's chatId is used instead of id; when neither is given, no
    // contact is selected.
    if (chatEntity != null) {
        contactsListFragment.trySelectContactBeforeShowChat(chatEntity.chatId)
    } else if (id != null) {
        contactsListFragment.trySelectContactBeforeShowChat(id)
    }
    val chatPage: ChatPageFragment = chatContacts
    // A linked message in a group chat needs access to the conference
    if (chatIsGroup == true && linkedMessageEvent != null && id != null) {
        try {
            conferenceChatInteractor.getConference(id)
        } catch (exc: EntityNotCreatedException) {
            navigator.showSnack?.invoke(
                localeService.tr("chat.snack.error.unable_to_navigate.no_access"),
            )
            return
        }
    }
    // With both targets null the page is not switched, but showChat is still called with nulls.
    if (chatEntity != null || id != null) {
        showMainMenuFlow.emit(Triple(chatPage, false, restoreChatView))
    }
    chatPage.showChat(chatEntity, id, false, linkedMessageEvent, isFromNotification)
}
