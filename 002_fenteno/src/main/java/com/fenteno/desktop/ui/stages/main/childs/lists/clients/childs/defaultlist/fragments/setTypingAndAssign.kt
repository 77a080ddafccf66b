/*
 * Applies a TypingModel to a copy of one client list entry and assigns it at the given index.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.data.services.typing.data.TypingModel
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

private suspend fun DefaultListClientsFragment<*, *>.setTypingAndAssign(
    listItem: IClientUserModel,
    index: Int,
    typingModel: TypingModel
) {
    val newModel = listItem.copy() as IClientUserModel
    // typing follows typingText: null text means not typing, and any non-null text, even empty,
    // means typing.
    newModel.typing = typingModel.typingText != null
    newModel.typingText = typingModel.typingText
    assignListItem(newModel, index)
}
