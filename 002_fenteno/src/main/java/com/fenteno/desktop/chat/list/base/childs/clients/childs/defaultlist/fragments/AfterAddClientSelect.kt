/*
 * Selects a just-added client, then shows it on the JavaFX thread, stores it as selected and
 * notifies the callback, in that order.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

private suspend fun DefaultListClientsFragment<*>.afterAddClientSelect(
	client: Ref.ObjectRef<IClientUserModel>,
	isFromNotification: Boolean
) {
	val job = selectContact(client.element, isFromNotification = isFromNotification)
	// The UI update waits until the selection job completes.
	job.join()
	withContext(Dispatchers.JavaFx) { setClientOnUi(client) }
	selectedItem = client.element
	selectClientCallback?.invoke(client.element)
}
