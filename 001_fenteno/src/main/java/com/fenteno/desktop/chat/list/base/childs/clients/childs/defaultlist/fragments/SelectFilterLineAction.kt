/*
 * Hands the fragment's selected filter line to its list controller for selection.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController

internal class SelectFilterLineAction(
    private val fragment: DefaultListClientsFragment<*>,
) {
    fun run() {
        // Without a selected line model or a controller, the action does nothing.
        val model = fragment.selectedLineModel ?: return
        val controller = fragment.controller as DefaultListClientsController<*,*>? ?: return
        controller.selectFilterLine(model)
    }
}
