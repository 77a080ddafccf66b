/*
 * Turns off typing for one client list entry: typing becomes false, text null, and the copy is
 * assigned at index.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

private suspend fun DefaultListClientsFragment<*, *>.stopTypingAndAssign(
    listItem: IClientUserModel,
    index: Int
) {
    // Needs copy() to yield an IClientUserModel, else the cast throws.
    val newModel = listItem.copy() as IClientUserModel
    newModel.typing = false
    newModel.typingText = null
    assignListItem(newModel, index)
}
