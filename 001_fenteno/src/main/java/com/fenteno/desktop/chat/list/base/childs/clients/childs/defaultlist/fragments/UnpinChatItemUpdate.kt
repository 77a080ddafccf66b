/*
 * Unpins a chat row by storing a copy with pinPosition cleared at the same index.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

suspend fun DefaultListClientsFragment<*>.unpinChatItemUpdate(model: IClientUserModel, index: Int) {
    val newModel = model.copy() as IClientUserModel
    newModel.pinPosition = null
    assignListItem(newModel, index)
}
