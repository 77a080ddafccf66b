/*
 * Copies a new client model into the fragment's list entry at a fixed index.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

internal class AssignListItemAction(
    private val fragment: DefaultListClientsFragment<*>,
    private val index: Int,
    private val newItem: IClientUserModel,
) {
    fun run() {
        fragment.synchronizedItemsList[index].assign(newItem)
        // Toggling rather than setting true makes the value change on every call, so every
        // assignment is visible as a change.
        fragment.synchronizedItemsList[index].redraw.set(!fragment.synchronizedItemsList[index].redraw.get())
    }
}
