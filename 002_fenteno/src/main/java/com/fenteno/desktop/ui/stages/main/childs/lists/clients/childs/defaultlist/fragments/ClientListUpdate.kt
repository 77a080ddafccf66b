/*
 * Refreshes the fragment's client list in one of two ways fixed at construction: clearing all
 * items and then resetting filters, or reloading list data.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

internal class ClientListUpdate(private val skipUpdateList: Boolean, private val fragment: DefaultListClientsFragment){
    suspend operator fun invoke(){
        if (skipUpdateList){
            fragment.removeAllItems {
                fragment.updateControllerAfterUpdateList(resetFilters = true)
            }
        }else{
            // Loading finishes before the controller update, both on the background dispatcher.
            withContext(fragment.bgDispatcher){
                fragment.loadListData()
                fragment.updateControllerAfterUpdateList()
            }
        }
    }
}
