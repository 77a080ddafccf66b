/*
 * Wires each cell of the normal-state support line list to its fragment. The cell factory builds a
 * SupportLineCell per call and sends context menu, drag acceptance, file drops and line-onto-line
 * drops to fragment handlers, while drag entry updates the list's current drag index.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listnormalstate.controllers

import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.cells.SupportLineCell
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.controllers.DefaultListLinesController
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment

import javafx.util.Callback

class ListLinesNormalController(fragment: ListLinesNormalFragment) :
    DefaultListLinesController<ListLinesNormalFragment, ListLinesNormalController>(fragment) {
    override fun initContactList() {
        // ListView calls this factory for every cell it creates, so each cell gets its own set of
        // handlers, and all of them forward to the same fragment.
        itemsList.cellFactory = Callback {
            SupportLineCell().apply {
                onCellContextMenuRequested = {
                    fragment.setContextMenuActions(it)
                }
                onCheckDragDropAccept = {
                    fragment.checkDragAccept(it)
                }
                onDragDropped = { item, files ->
                    fragment.onDragDroppedOnListCell(item, files)
                }
                // indexOf compares by equals and returns the first match, or -1 when the item is
                // not in items.
                onItemDragEnter = {
                    itemsList.currentOnDragItemIndex = itemsList.items.indexOf(it)
                }
                // Unlike the searchable list, this list handles dropping one line onto another,
                // passing the dragged and target items to the fragment's pinned-item handler.
                onLineDragDropped = { draggedItem, targetItem ->
                    fragment.onPinnedItemDropped(draggedItem, targetItem)
                }
            }
        }
    }
}
