/*
 * Swaps a client's list entry for a freshly built model and reselects it if it was the current
 * selection; ShadowingItemUpdate runs it for the FROM_CLOUD state.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

data class ShadowingFromCloudUpdate(
    val fragment: DefaultListClientsFragment,
    val newModel: IClientUserModel,
    val client: IClientUserModel
) {
    operator fun invoke() {
        // Replace the existing entry with the freshly loaded model
        fragment.synchronizedItemsList.removeIf { it.id == client.id }
        fragment.synchronizedItemsList.add(newModel)
        val selectedItem = fragment.selectedItem
        // The selection check uses newModel's id, so the selection points at the new object rather
        // than the removed one.
        if(selectedItem?.id == newModel.id) {
            (fragment as BaseSimpleListFragment<IClientUserModel>).selectContact(newModel)
        }
    }
}
