/*
 * Reacts to a shadowing change for one user on one support line. It loads that client's entity
 * through the fragment's interactor, turns it into a list model and searches the list for the
 * matching entry. Matching entries go to ShadowingItemUpdate, and ShadowingAddMissing is passed as
 * onPerformFirst. Both receive the same new model and state.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.chat.list.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

data class ShadowingMessageHandler(
    val userId: String,
    val supportLineId: String,
    val fragment: DefaultListClientsFragment,
    val shadowingState: ClientShadowing
) {
    suspend operator fun invoke() {
        // List items are keyed by "<userId>-<supportLineId>"
        val subscriptionId: String = "${userId}-${supportLineId}"
        val entity = fragment.supportLineInteractor.getClientUserByAgentID(
            supportLineId,
            userId
        )
        val newModel = fragment.onGetClientUserModelFromEntity(entity)
        (fragment as BaseSimpleListFragment<IClientUserModel>).findAndUpdateItems(
            searcher = {
                it.id == subscriptionId
            },
            onPerform = ShadowingItemUpdate(
                shadowingState,
                fragment,
                newModel
            )::invoke,
            onPerformFirst = ShadowingAddMissing(
                fragment,
                shadowingState,
                supportLineId,
                newModel
            )::invoke
        )
    }
}
