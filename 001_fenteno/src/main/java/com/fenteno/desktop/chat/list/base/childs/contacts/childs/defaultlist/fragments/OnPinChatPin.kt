/*
 * Applies a new pin position to the list item whose id equals chatId, handing the matching item to
 * OnPinChatPinUpdate.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

internal class OnPinChatPin(
    private val fragment: DefaultListContactsFragment<*>,
    private val chatId: String,
    private val position: Int?
){

    suspend operator fun invoke() {
        try {
            fragment.findAndUpdateItems(
                predicate = { it.id == chatId },
                doIfOneFound = OnPinChatPinUpdate(fragment, position)::invoke
            )
        } catch (e: Exception) {
            // Exceptions are logged here and not rethrown, so the caller does not see them.
            fragment.logService.error("list", "Error in onPinChat: ${e.message}")
        }
    }
}
