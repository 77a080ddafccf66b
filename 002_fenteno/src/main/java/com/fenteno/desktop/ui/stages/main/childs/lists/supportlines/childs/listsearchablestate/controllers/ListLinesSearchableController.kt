/*
 * Drives the searchable-state support line list. Its cells route context menu, drag acceptance,
 * file drops and drag-enter index tracking like the normal list, but have no line-onto-line drop
 * handler. The controller also adds filtering and a loading placeholder. setFilter needs the
 * list's items to already be a FilteredList, and callers read that filtered view through getItems.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.controllers

import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.cells.SupportLineCell
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.controllers.DefaultListLinesController
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem

import java.util.function.Predicate

import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import javafx.scene.control.ProgressIndicator
import javafx.util.Callback

class ListLinesSearchableController(fragment: ListLinesSearchableFragment) :
    DefaultListLinesController<ListLinesSearchableFragment, ListLinesSearchableController>(fragment) {

    /**
     * Built once and reused each time the loading placeholder is requested.
     */
    private val progressPlaceholder = ProgressIndicator()

    override fun initContactList() {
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
                onItemDragEnter = {
                    itemsList.currentOnDragItemIndex = itemsList.items.indexOf(it)
                }
            }
        }
    }

    fun setFilter(predicate: Predicate<ISupportLineListItem>){
        // The cast fails with ClassCastException unless the items list is a FilteredList.
        with(itemsList.items as FilteredList){
            // The predicate is replaced only when it differs by equals, so passing the same
            // instance again does not make the FilteredList refilter.
            if(!predicateProperty().get().equals(predicate)) predicateProperty().set(predicate)
        }
    }

    /**
     * Returns the list view's items as they stand, which setFilter expects to be the filtered
     * view.
     */
    fun getItems(): ObservableList<ISupportLineListItem> = itemsList.items

    fun setViewHolderProgressIndicator(){
        // ListView shows its placeholder only while its items list is empty, so the indicator
        // appears only when no lines are visible.
        itemsList.placeholder = progressPlaceholder
    }
}
