/*
 * Copies a new model's data into the client stored at a list index, then forces that row to
 * redraw.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces.IClientUserModel

private fun <TController : DefaultListClientsController<*, *>, TFragment : IParentFragment> DefaultListClientsFragment<TController, TFragment>.assignListItemUpdate(index: Int, newItem: IClientUserModel) {
	(synchronizedItemsList[index] as IClientUserModel).assign(newItem)
	// redraw and redraw1 are the same flag read twice. Flipping it always changes its value, so
	// observers see a change even when assign altered nothing visible. index must lie inside
	// synchronizedItemsList.
	val redraw = (synchronizedItemsList[index] as IClientUserModel).redraw
	val redraw1 = (synchronizedItemsList[index] as IClientUserModel).redraw
	redraw.set(redraw1.get().not())
}
