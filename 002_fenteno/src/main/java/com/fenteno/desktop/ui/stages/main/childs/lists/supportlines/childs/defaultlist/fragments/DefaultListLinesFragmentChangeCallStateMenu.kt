/*
 * Builds a context menu for the selected support line, or returns null when nothing is selected or
 * no menu builder is set.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import javafx.scene.control.ContextMenu
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

private suspend fun DefaultListLinesFragment<*>.changeCallState(): ContextMenu? {
    // A null selection returns null here, but a non-null selection of another type makes the cast
    // throw.
    val selectedItemValue = selectedItem as ISupportLineListItem? ?: return null
    return listContextMenuBuilder?.createContextMenu(selectedItemValue)
}
