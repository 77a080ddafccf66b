/*
 * Scrolls the fragment's list so that the just-added client is visible.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import kotlin.jvm.internal.Ref
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

internal fun <TController : DefaultListClientsController<*, *>, TFragment : IParentFragment> DefaultListClientsFragment<TController, TFragment>.scrollToAddedClient(client: Ref.ObjectRef<IClientUserModel>) {
	// Does nothing when the fragment has no controller. The reference's element is read at call
	// time, so the list scrolls to whatever model was last stored in it.
	val listController = controller
	listController?.scrollToModel(client.element as IClientUserModel)
}
