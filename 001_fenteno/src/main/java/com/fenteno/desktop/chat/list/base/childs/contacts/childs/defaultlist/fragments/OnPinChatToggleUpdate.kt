/*
 * Clears the pin on one list item: pinPosition is set to null on model.copy(), and that copy is
 * stored back at the same index through assignListItem.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

internal class OnPinChatToggleUpdate(
    private val fragment: DefaultListContactsFragment<*>,
) {

    suspend operator fun invoke(
        model: IContactModel,
        index: Int
    ) {
        (model.copy() as IContactModel).apply {
            pinPosition = null
        }.also {
            fragment.assignListItem(it, index)
        }
    }
}
