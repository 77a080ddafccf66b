/*
 * Clears typing state on a copy of a contact and stores it at index via the fragment.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

class StartContactTypingReset(
    private val fragment: DefaultListContactsFragment<*>
) {
    suspend operator fun invoke(listItem: IContactModel, index: Int) {
        // Edits copy()'s result, not listItem.
        fragment.assignListItem((listItem.copy() as IContactModel).apply {
            isTyping = false
            typingText = null
        }, index)
    }
}
