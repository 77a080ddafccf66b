/*
 * Selects a client, waits for that selection to finish, scrolls the list to it on the fragment's
 * coroutine context, then records it and notifies the selection callback.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

internal class SelectAndScrollToClientAction(
    private val fragment: DefaultListClientsFragment<*>,
    private val client: Ref.ObjectRef<IClientUserModel>,
    private val isFromNotification: Boolean,
) {
    suspend fun run() {
        // join waits for the selection job, so scrolling starts only after the client is selected.
        fragment.selectContact(client.element, isFromNotification = isFromNotification).join()
        withContext(fragment.coroutineContext) {
            ScrollToClientAction(fragment, client).run()
        }
        // The selected item is set only after scrolling, and the callback runs last with the same
        // client.
        fragment.selectedItem = client.element
        fragment.selectClientCallback?.invoke(client.element)
    }
}
