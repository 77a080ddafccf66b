/*
 * Sets up the contacts list in its normal state: on construction it prepares filter selection when
 * the fragment has filters, and it gives every list cell callbacks that pass context-menu,
 * drag-acceptance, file-drop and contact-drop events on to the fragment.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.controllers

import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.cells.ContactCell
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel

class ListContactsNormalController(
    fragment: ListContactsNormalFragment,
) : DefaultListContactsController<ListContactsNormalFragment, ListContactsNormalController>(
    fragment
) {

    init {
        // With an empty filter list, takeIf yields null, so both filter setup and selection are
        // skipped; otherwise initFilter runs before the fragment's stored filter is selected.
        fragment.filters.takeIf { it.isNotEmpty() }?.let {
            initFilter()
            selectFilter(fragment.selectedFilter)
        }
    }

    override fun initContactList() {
        itemsList.setCellFactory { listView ->
            ContactCell().apply {
                onCellContextMenuRequested = { fragment.setContextMenuActions(it) }

                // Drag-and-drop handling for files and contacts
                this.onCheckDragDropAccept = { item -> fragment.checkDragAccept(item) }
                this.onDragDropped = { item, files ->
                    fragment.onDragDroppedOnListCell(item, files)
                }

                // Records the hovered item's position; indexOf gives -1 when the item is not in
                // the list.
                this.onItemDragEnter = { item ->
                    itemsList.currentOnDragItemIndex = itemsList.items.indexOf(item)
                }

                // A contact dropped onto another cell is reported to the fragment as a pinned-item
                // drop, with the dragged and target items.
                this.onContactDragDropped = { draggedItem, targetItem ->
                    fragment.onPinnedItemDropped(draggedItem, targetItem)
                }
            }
        }
    }
}
