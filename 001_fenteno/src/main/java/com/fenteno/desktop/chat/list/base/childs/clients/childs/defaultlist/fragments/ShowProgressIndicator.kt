/*
 * Asks the controller to show a progress indicator in its view holder.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController

/**
 * A null controller makes this a no-op.
 */
private fun DefaultListClientsFragment<*>.showProgressIndicator() = (controller as DefaultListClientsController<*, *>?)?.setViewHolderProgressIndicator()
