/*
 * Takes index first and the item second: the entry at index receives newItem through assign and
 * its redraw flag is inverted.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

private suspend fun DefaultListLinesFragment<*>.assignListItem(
    index: Int,
    newItem: ISupportLineListItem
) {
    // Toggling the flag instead of setting it to true changes its value on every call, so repeated
    // assigns to one index still redraw.
    synchronizedItemsList[index].assign(newItem as IBaseSupportLineListItem)
    // Flipping the flag makes the list cell redraw itself
    synchronizedItemsList[index].redraw.set(!synchronizedItemsList[index].redraw.get())
}
