/*
 * Asks the fragment's list controller to scroll to the client held in a shared reference.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController

import kotlin.jvm.internal.Ref

internal class ScrollToClientAction(
    private val fragment: DefaultListClientsFragment<*>,
    private val client: Ref.ObjectRef<IClientUserModel>,
) {
    fun run() {
        // With no controller there is no scroll; the reference is read at this point, so its
        // current client is used.
        val controller = fragment.controller as DefaultListClientsController<*,*>? ?: return
        controller.scrollToModel(client.element)
    }
}
