/*
 * Shows a user appointed to a support line only when that line is the one currently selected; with
 * no selected line the event is ignored.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

private suspend fun DefaultListClientsFragment<*>.onSupportLineAppointed(supportLineID: String, userId: String) {
	if (selectedLineModel?.id == supportLineID) {
		withContext(Dispatchers.JavaFx) { showAppointedUser(supportLineID, userId) }
	}
}
