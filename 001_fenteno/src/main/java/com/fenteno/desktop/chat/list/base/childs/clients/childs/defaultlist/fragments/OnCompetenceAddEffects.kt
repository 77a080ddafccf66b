/*
 * After a competence is added, refreshes the controller's popup and shows the filter block; both
 * calls are skipped when the controller is null.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController

internal suspend fun DefaultListClientsFragment<*>.onCompetenceAddEffects() {
    val controller = controller as DefaultListClientsController<*,*>?
    controller?.refreshPopup()
    (controller as DefaultListClientsController<*,*>?)?.showFilterBlock(true)
}
