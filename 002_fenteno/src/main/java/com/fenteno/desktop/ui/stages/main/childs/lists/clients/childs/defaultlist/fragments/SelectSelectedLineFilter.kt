/*
 * Applies the fragment's selected line as the filter on its list controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

private fun <TController : DefaultListClientsController<*, *>, TFragment : IParentFragment> DefaultListClientsFragment<TController, TFragment>.selectSelectedLineFilter() {
	// Returns silently if either selectedLineModel or controller is null. The line is read once
	// into a local, so both the check and the call use the same value.
	val lineModel = selectedLineModel
	lineModel?.let { line ->
		val listController = controller
		listController?.selectFilterLine(line)
	}
}
