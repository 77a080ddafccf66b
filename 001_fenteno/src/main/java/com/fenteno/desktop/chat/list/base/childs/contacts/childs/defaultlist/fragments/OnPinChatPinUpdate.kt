/*
 * Sets the pin position on model.copy() instead of on model, then stores that copy at the same
 * index in the fragment's list through assignListItem.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

internal class OnPinChatPinUpdate(
    private val fragment: DefaultListContactsFragment<*>,
    private val position: Int?
) {

    suspend operator fun invoke(model: IContactModel, index: Int) {
        (model.copy() as IContactModel).apply {
            pinPosition = position
        }.also {
            fragment.assignListItem(it, index)
        }
    }
}
