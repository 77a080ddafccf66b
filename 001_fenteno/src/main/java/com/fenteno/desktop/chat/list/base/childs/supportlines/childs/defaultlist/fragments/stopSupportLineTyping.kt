/*
 * Same steps as resetSupportLineTyping: isTyping becomes false and typingText null on the row's
 * copy() result, which is then assigned at index.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel

internal suspend fun DefaultListLinesFragment<*>.stopSupportLineTyping(listItem: ISupportLineListItem, index: Int) {
    val newItem = (listItem.copy() as ReceivedSupportLineModel).apply {
        this.isTyping = false
        typingText = null
    }
    assignListItem(newItem, index)
}
