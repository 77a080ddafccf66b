/*
 * Sets the typing state of one received support line row from a typing event and assigns the row's
 * copy() result back at its list position.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.domain.service.typing.data.TypingModel

internal suspend fun DefaultListLinesFragment<*>.applyTypingModel(
    typingModel: TypingModel,
    listItem: ISupportLineListItem,
    position: Int,
) {
    val newItem = (listItem.copy() as ReceivedSupportLineModel).apply {
        // A null typingText means nobody is typing, so isTyping becomes false and the text is
        // cleared.
        isTyping = typingModel.typingText != null
        typingText = typingModel.typingText
    }
    assignListItem(newItem, position)
}
