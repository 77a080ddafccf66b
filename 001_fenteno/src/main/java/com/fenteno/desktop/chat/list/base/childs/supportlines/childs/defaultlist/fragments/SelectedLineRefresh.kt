/*
 * Clears the fragment's selection when the selected item has the given line id, waiting for that
 * deselection to finish; otherwise does nothing.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem

internal class SelectedLineRefresh(
    private val fragment: DefaultListLinesFragment<*>,
    private val supportLineID: String
) {
    suspend fun run() {
        val currentModel = fragment.selectedItem as ISupportLineListItem?
        if (currentModel?.id == supportLineID) {
            fragment.selectContact(null).join()
        }
    }
}
