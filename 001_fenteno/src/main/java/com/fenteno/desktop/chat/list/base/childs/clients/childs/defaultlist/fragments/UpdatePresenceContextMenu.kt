package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

fun DefaultListClientsFragment<*>.updatePresenceContextMenu(model: IClientUserModel) {
    // The chat id is null when there is no current chat.
    listContextMenuBuilder?.createContextMenu(model, navigator.currentChat?.getChatId())
}
