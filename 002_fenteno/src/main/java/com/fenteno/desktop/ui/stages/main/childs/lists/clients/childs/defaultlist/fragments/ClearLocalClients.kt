/*
 * Empties the fragment's local client collection, then runs an optional follow-up suspend action.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

private suspend fun <TController : DefaultListClientsController<*, *>, TFragment : IParentFragment> DefaultListClientsFragment<TController, TFragment>.clearLocalClients(doAfterRemove: (suspend () -> Unit)?) {
	// Clearing comes first, so doAfterRemove already sees the empty collection. A null action
	// simply skips the follow-up.
	localClients.clear()
	if (doAfterRemove != null) {
		doAfterRemove()
	}
}
