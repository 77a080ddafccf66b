/*
 * Clears typing state on a copy of a contact and stores it at index, the same edit as
 * StartContactTypingReset.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

class StopContactTypingReset(
    private val fragment: DefaultListContactsFragment<*>
) {
    suspend operator fun invoke(listItem: IContactModel, index: Int) {
        // listItem itself stays unedited.
        fragment.assignListItem((listItem.copy() as IContactModel).apply {
            isTyping = false
            typingText = null
        }, index)
    }
}
