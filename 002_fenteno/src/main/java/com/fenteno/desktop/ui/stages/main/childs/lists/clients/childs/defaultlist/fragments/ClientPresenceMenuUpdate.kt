package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

internal class ClientPresenceMenuUpdate(
    private val fragment: DefaultListClientsFragment,
    private val model: IClientUserModel
) {
    operator fun invoke(){
        // Does nothing while listContextMenuBuilder is null; otherwise rebuilds the context menu
        // for model.
        fragment.listContextMenuBuilder?.createContextMenu(model)
    }
}
