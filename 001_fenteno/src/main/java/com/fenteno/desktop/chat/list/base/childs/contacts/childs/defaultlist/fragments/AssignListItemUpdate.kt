/*
 * Copies a new contact model into an existing list item in place, then flips that item's redraw
 * flag.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController

internal fun DefaultListContactsFragment<*>.assignListItemUpdate(
    indexToUpdate: Int,
    newModel: IContactModel
) {
    synchronizedItemsList[indexToUpdate].assign(newModel)
    // The flag is inverted rather than set to true, so each call changes its value even if it was
    // already true.
    synchronizedItemsList[indexToUpdate].redraw
        .set(synchronizedItemsList[indexToUpdate].redraw.get().not())
}
