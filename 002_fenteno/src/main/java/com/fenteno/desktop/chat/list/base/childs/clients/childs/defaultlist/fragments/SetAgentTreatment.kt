/*
 * Marks an item as being treated only when the agent is the current user, then reselects the
 * selected item in the controller on the JavaFX thread.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

private suspend fun DefaultListClientsFragment<*>.setTreatmentForAgent(agentId: String, item: IClientUserModel, index: Int) {
	if (agentId != currentUserRepository.currentUserId) return

	setTreatmentState(item, true, index)
	withContext(Dispatchers.JavaFx) { selectedItem?.let { controller?.selectItem(it) } }
}
