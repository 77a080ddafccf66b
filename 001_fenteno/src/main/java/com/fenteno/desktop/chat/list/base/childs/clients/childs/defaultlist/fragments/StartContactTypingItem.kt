/*
 * Builds a copy of the list entry whose typing flag and text follow the typing model, then writes
 * it back at the given index through assignListItem.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.domain.service.typing.data.TypingModel

internal suspend fun DefaultListClientsFragment<*>.startContactTypingItem(listItem: IClientUserModel, index: Int, typingModel: TypingModel) {
    val new = listItem.copy() as IClientUserModel
    // A null typingText means typing has stopped, so the flag turns false.
    new.isTyping = typingModel.typingText != null
    new.typingText = typingModel.typingText
    assignListItem(new, index)
}
