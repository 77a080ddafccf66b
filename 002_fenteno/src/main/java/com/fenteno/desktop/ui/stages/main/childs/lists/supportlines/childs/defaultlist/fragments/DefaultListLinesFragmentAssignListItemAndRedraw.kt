/*
 * Updates one entry of the fragment's synchronizedItemsList in place from a new list item, then
 * toggles that entry's redraw flag so its cell refreshes while the list itself keeps the same
 * entries.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

private suspend fun <TController : DefaultListLinesController<*, *>, TFragment : IParentFragment> DefaultListLinesFragment<TController, TFragment>.assignListItem(
    newItem: ISupportLineListItem,
    index: Int
) {
    // index must lie inside the list, and newItem must also implement IBaseSupportLineListItem or
    // the cast throws; the existing entry takes the data through assign rather than being
    // replaced.
    synchronizedItemsList[index].assign(newItem as IBaseSupportLineListItem)
    // Flipping the flag makes the list cell redraw itself
    synchronizedItemsList[index].redraw.set(!synchronizedItemsList[index].redraw.get())
}
