/*
 * Sets up the normal-state client list. On construction, if the fragment has filter lines, it puts
 * them in the filter combo box and reselects the fragment's stored line. Its cell factory creates
 * a ClientCell for each row and routes that cell's context-menu, drag-accept, file-drop,
 * drag-enter and pinned-item-drop callbacks to the fragment or to the list's drag index.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listnormalstate.controllers

import com.fenteno.desktop.ui.stages.main.childs.lists.clients.cells.ClientCell
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listnormalstate.fragments.ListClientsNormalFragment
import javafx.util.Callback

/**
 * @see [ListClientsNormalFragment]
 */
@Suppress("MemberVisibilityCanBePrivate")
class ListClientsNormalController(fragment: ListClientsNormalFragment) : DefaultListClientsController<ListClientsNormalFragment, ListClientsNormalController>(fragment){

    init {
        // With an empty filter the combo box items stay unchanged and nothing is reselected; a
        // null selected line model also skips selectFilterLine.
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

                // The hovered item's position comes from indexOf, which gives -1 if the item is
                // not in the list.
                setOnItemDragEnter { itemsList.setCurrentOnDragItemIndex(itemsList.getItems().indexOf(it)) }

                setOnClientDragDropped { draggedItem, onPinnedItem -> fragment.onPinnedItemDropped(draggedItem, onPinnedItem) }
            }
        }
    }
}
