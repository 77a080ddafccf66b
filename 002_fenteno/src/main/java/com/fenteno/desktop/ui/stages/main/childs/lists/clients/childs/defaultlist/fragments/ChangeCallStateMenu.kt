/*
 * Builds the context menu for the currently selected client. It returns null when nothing is
 * selected or when no listContextMenuBuilder is set.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import javafx.scene.control.ContextMenu
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

private fun <TController : DefaultListClientsController<*, *>, TFragment : IParentFragment> DefaultListClientsFragment<TController, TFragment>.changeCallStateMenu(): ContextMenu? {
	// The cast is nullable, so an empty selection yields null instead of a cast failure. A
	// selected item of another type would still throw.
	val selectedModel = selectedItem as IClientUserModel?
	return selectedModel?.let {
		val builder = listContextMenuBuilder
		builder?.createContextMenu(it)
	}
}
