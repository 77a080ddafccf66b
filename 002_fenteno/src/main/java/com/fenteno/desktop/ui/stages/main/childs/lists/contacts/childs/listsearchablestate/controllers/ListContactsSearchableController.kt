/*
 * Configures the contact list for the searchable state. The init block sets up filters only when
 * the fragment supplies some, then shows a progress placeholder. initList builds a search list
 * only for a non-empty query and otherwise defers to the parent. Cells forward context-menu and
 * drag-drop events to the fragment.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.controllers

import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.cells.ContactCell
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel

import javafx.collections.ObservableList

class ListContactsSearchableController(fragment: ListContactsSearchableFragment) :
    DefaultListContactsController<ListContactsSearchableFragment, ListContactsSearchableController>(fragment) {

    init {
        // When the fragment has no filters, both filter setup and filter selection are skipped.
        fragment.filters.takeUnless { it.isEmpty() }?.let {
            initFilter()
            selectFilter(fragment.selectedFilter)
        }
        itemsList.placeholder = progressPlaceholder
    }

    override fun initContactList() {
        itemsList.setCellFactory {
            ContactCell().apply {
                onCellContextMenuRequested = { fragment.setContextMenuActions(it) }
                onCheckDragDropAccept = { fragment.checkDragAccept(it) }
                onDragDropped = { target, dropped ->
                    fragment.onDragDroppedOnListCell(target, dropped)
                }
                // Stores the index of the item being dragged over; indexOf returns -1 if the item
                // is absent.
                onItemDragEnter = { itemsList.currentOnDragItemIndex = itemsList.items.indexOf(it) }
            }
        }
    }

    override fun initList() {
        if (fragment.currentSearchQuery.isNotEmpty()) {
            itemsList.items = fragment.makeSearchNotEmptyList()
            // The headers predicate is built after the items are replaced and before setFilter
            // reads fragment.predicate.
            fragment.makeHeadersPredicate()
            setFilter(fragment.predicate)
            initContactList()
            bindListeners()
            setupLabels()
        } else super.initList()
    }

    override fun setViewHolderContactsEmpty(force: Boolean) {
        // While a cloud search job is active, the empty placeholder stays hidden unless force is
        // true.
        if (!fragment.isCloudSearchJobActive || force) {
            itemsList.placeholder = emptyListPlaceHolder
        }
    }

    val items: ObservableList<IContactModel> get() = itemsList.items
}
