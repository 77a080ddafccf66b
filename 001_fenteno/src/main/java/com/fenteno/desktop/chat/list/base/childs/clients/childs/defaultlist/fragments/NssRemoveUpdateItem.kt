/*
 * Clears the treatment state of one list item at its index, then installs the placeholder.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

import kotlinx.coroutines.withContext

internal suspend fun DefaultListClientsFragment<*>.nssRemoveUpdateItem(item: IClientUserModel, index: Int) {
    this.setTreatmentState(item, false, index)
    // The placeholder install runs in the fragment's own coroutine context.
    withContext(this.coroutineContext){
        nssRemoveInstallPlaceHolder()
    }
}
