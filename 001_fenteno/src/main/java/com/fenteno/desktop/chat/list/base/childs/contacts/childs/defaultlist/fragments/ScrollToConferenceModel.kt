/*
 * Scrolls the list to the given model through the fragment's controller and does nothing when the
 * controller is null.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController

fun DefaultListContactsFragment<*>.scrollToConferenceModel(model: IContactModel) {
    (controller as DefaultListContactsController<*, *>?)?.scrollToModel(model)
}
