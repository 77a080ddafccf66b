/*
 * Sets up the searchable-state client list. The init block fills the combo box from the fragment's
 * filter lines and reselects the stored line. The cell factory wires each ClientCell's
 * context-menu, drag-accept, file-drop and drag-enter callbacks, but sets no handler for dropping
 * a client onto a pinned item.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listsearchablestate.controllers

import com.fenteno.desktop.ui.stages.main.childs.lists.clients.cells.ClientCell
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment
import javafx.util.Callback

/**
 * @see [ListClientsSearchableFragment]
 */
@Suppress("MemberVisibilityCanBePrivate")
class ListClientsSearchableController(fragment: ListClientsSearchableFragment) : DefaultListClientsController<ListClientsSearchableFragment, ListClientsSearchableController>(fragment){

    init {
        // Both steps are skipped when the fragment's filter is empty.
        fragment.filter.takeIf { it.isNotEmpty() }?.let {
            comboBoxFilter.items = fragment.filter
            fragment.getSelectedLineModel()?.also(::selectFilterLine)
        }
    }

    override fun initContactList() {
        itemsList.cellFactory = Callback {
            ClientCell().apply {
                setOnCellContextMenuRequested { fragment.setContextMenuActions(it) }

                setOnCheckDragDropAccept { fragment.checkDragAccept(it) }

                setOnDragDropped { item, files -> fragment.onDragDroppedOnListCell(item, files) }

                // indexOf yields -1 when the entered item is not among the list's items.
                setOnItemDragEnter { itemsList.setCurrentOnDragItemIndex(itemsList.getItems().indexOf(it)) }
            }
        }
    }
}
