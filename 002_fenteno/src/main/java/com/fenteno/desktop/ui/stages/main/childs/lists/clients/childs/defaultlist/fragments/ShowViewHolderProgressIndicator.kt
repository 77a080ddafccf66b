/*
 * Asks the fragment's controller to set the view holder progress indicator, and a fragment without
 * a controller is left as it is, with no error.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

internal fun showViewHolderProgressIndicator(fragment: DefaultListClientsFragment) {
    val controller = fragment.controller as DefaultListClientsController?
    controller?.setViewHolderProgressIndicator()
}
