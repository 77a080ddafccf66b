/*
 * Shows the translated pin-limit notice through the list's controller; the nullable cast makes it
 * do nothing when the controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

fun DefaultListContactsFragment<*>.notifyPinLimit() {
    (controller as DefaultListContactsController?)?.showNotify(tr("list_notify.pin_limit"))
}
