/*
 * Clears one client list entry's typing state and assigns the result at the given index.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

private suspend fun DefaultListClientsFragment<*, *>.clearTypingAndAssign(
    listItem: IClientUserModel,
    index: Int
) {
    // The cast throws if copy() returns anything that is not an IClientUserModel.
    val newModel = listItem.copy() as IClientUserModel
    newModel.typing = false
    newModel.typingText = null
    assignListItem(newModel, index)
}
