/*
 * Ends a list update: setViewHolderContactsEmpty and endLoad run only when the controller is a
 * DefaultListContactsController, and deselectCurrentCloseConference runs in every case.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController

internal suspend fun DefaultListContactsFragment<*>.updateControllerAfterUpdateList() {
    (controller as? DefaultListContactsController<*, *>)?.setViewHolderContactsEmpty()
    (controller as? DefaultListContactsController<*, *>)?.endLoad()
    deselectCurrentCloseConference()
}
