/*
 * Clears the typing state of one received support line row and assigns the result at index; any
 * other item type throws ClassCastException at the cast.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel

internal suspend fun DefaultListLinesFragment<*>.resetSupportLineTyping(listItem: ISupportLineListItem, index: Int) {
    val newItem = (listItem.copy() as ReceivedSupportLineModel).apply {
        isTyping = false
        typingText = null
    }
    assignListItem(newItem, index)
}
