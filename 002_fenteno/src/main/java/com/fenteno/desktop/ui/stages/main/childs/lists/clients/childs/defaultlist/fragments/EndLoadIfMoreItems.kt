/*
 * Ends the controller's loading state, but only for a more-items load and only when the fragment
 * has a controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.controllers.DefaultListClientsController

internal fun endLoadIfMoreItems(fragment: DefaultListClientsFragment, isMoreItems: Boolean) {
    if (isMoreItems) {
        val controller = fragment.controller as DefaultListClientsController?
        controller?.endLoad()
    }
}
