/*
 * Ends the controller's loading state, but only when more items are expected.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController

internal fun DefaultListClientsFragment<*>.endLoadIfMoreItems(isMoreItems: Boolean) {
    // A null controller makes this do nothing.
    if (isMoreItems) (controller as DefaultListClientsController<*, *>?)?.endLoad()
}
