/*
 * Removes an agent's model by running deleteAgentAction in the fragment's own coroutine context,
 * then recomputes the unread marks shown in the filters.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController

import kotlinx.coroutines.withContext

private suspend fun <TVM, TController : DefaultListContactsController<TVM, *>>
DefaultListContactsFragment<TController>.deleteAgentModel(
    agentModel: IContactModel
) {
    withContext(this.coroutineContext) {
        deleteAgentAction(agentModel)
    }
    // Runs only after deleteAgentAction returns, since withContext suspends until its block
    // completes.
    refreshUnreadMarkInFilters()
}
