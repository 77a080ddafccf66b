/*
 * Writes back, at the given index, a copy of the entry with typing switched off and its typing
 * text set to null.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

internal suspend fun DefaultListClientsFragment<*>.stopContactTypingItem(listItem: IClientUserModel, index: Int) {
    val new = listItem.copy() as IClientUserModel
    new.isTyping = false
    new.typingText = null
    assignListItem(new, index)
}
