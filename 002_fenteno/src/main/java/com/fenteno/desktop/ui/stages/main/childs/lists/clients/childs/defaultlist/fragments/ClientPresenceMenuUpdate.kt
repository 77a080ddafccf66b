/*
 * Rebuilds the list context menu for one client model; when the fragment's listContextMenuBuilder
 * is null, invoking does nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

internal class ClientPresenceMenuUpdate(
    private val fragment: DefaultListClientsFragment,
    private val model: IClientUserModel
) {
    operator fun invoke(){
        fragment.listContextMenuBuilder?.createContextMenu(model)
    }
}
