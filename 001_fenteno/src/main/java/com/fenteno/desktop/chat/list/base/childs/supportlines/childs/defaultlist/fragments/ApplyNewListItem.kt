/*
 * Updates a support line entry in place: the item at the given index takes the new item's data, so
 * the list keeps the same object rather than swapping it out.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem

/**
 * The index must lie within synchronizedItemsList.
 */
suspend fun DefaultListLinesFragment<*>.applyNewListItem(index: Int, newItem: ISupportLineListItem) {
    (synchronizedItemsList[index] as ISupportLineListItem).assign(newItem as IBaseSupportLineListItem)
    // Flipping the flag forces the list cell to redraw
    (synchronizedItemsList[index] as ISupportLineListItem).redraw.set(!(synchronizedItemsList[index] as ISupportLineListItem).redraw.get())
}
