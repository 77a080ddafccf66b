/*
 * Removes an item from the fragment's synchronized list, then clears the selection when the
 * selected item has the removed line's id.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem

internal class RemovedLineRefresh(
    private val fragment: DefaultListLinesFragment<*>,
    private val item: ISupportLineListItem,
    private val supportLineID: String
) {
    suspend fun run() {
        fragment.synchronizedItemsList.remove(item)
        val currentModel = fragment.selectedItem as ISupportLineListItem?
        if (currentModel?.id == supportLineID) {
            // join waits until deselection finishes before run returns.
            fragment.selectContact(null).join()
        }
    }
}
