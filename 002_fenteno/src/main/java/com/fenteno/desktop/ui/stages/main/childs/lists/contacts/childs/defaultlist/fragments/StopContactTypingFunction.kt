/*
 * Clears a contact's typing state by copying the list item, setting typing to false and typingText
 * to null, and assigning the copy back at the same index.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

class StopContactTypingFunction(private val fragment: DefaultListContactsFragment<*>) {
    suspend operator fun invoke(listItem: IContactModel, index: Int) {
        // The fields are set on the copy, not on listItem, and the list gets the change only
        // through assignListItem.
        val updatedModel = listItem.copy() as IContactModel
        updatedModel.typing = false
        updatedModel.typingText = null

        fragment.assignListItem(updatedModel, index)
    }
}
