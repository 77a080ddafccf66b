/*
 * Empties the fragment's local client list, then runs the optional follow-up callback, if one was
 * given.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

internal class ClearListsAction(
    private val fragment: DefaultListClientsFragment<*>,
    private val doAfterRemove: (suspend () -> Unit)?,
) {
    suspend fun run() {
        fragment.localClients.clear()
        doAfterRemove?.invoke()
    }
}
