/*
 * Selects a newly added client and waits for that selection to finish. It then scrolls to the
 * client, records it as the selected item and notifies the select callback.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

private suspend fun <TController : DefaultListClientsController<*, *>, TFragment : IParentFragment> DefaultListClientsFragment<TController, TFragment>.selectAddedClient(client: Ref.ObjectRef<IClientUserModel>) {
	val job = selectContact(client.element as IClientUserModel)
	// Joining first means the scroll and the callback run only after selectContact's job
	// completes, so they act on the finished selection.
	job.join()
	withContext(this.coroutineContext) { scrollToAddedClient(client) }
	selectedItem = client.element as IClientUserModel
	selectClientCallback?.invoke(client.element as IClientUserModel)
}
