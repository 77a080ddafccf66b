/*
 * Drives a contact list through the shared default list controller, which receives the fragment,
 * log service and locale service. On construction it sets up filtering and applies the fragment's
 * selected filter, but only when the fragment has filters. Its cell factory builds one ContactCell
 * per row and sends context-menu, drag-accept, file-drop and contact-on-contact drop events back
 * to the fragment. A drag entering a cell updates the list's current drag index.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.controllers

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.list.base.childs.contacts.cells.ContactCell
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

class ListContactsNormalController(
    fragment: ListContactsNormalFragment,
    private val context: IApplicationContext,
    private val emojiController: IEmojiController,
    logService: ILogService,
    localeService: ILocale,
    private val chatFeedUtils: IChatFeedUtils
) :
    DefaultListContactsController<ListContactsNormalFragment, ListContactsNormalController>(
        fragment, logService, localeService
    ) {

    /**
     * initFilter must run before selectFilter so that filtering is set up before the fragment's
     * stored choice is applied; with an empty filter list both steps are skipped.
     */
    init {
        val filters = fragment.filters
        if (filters.isNotEmpty()) {
            initFilter()
            selectFilter(fragment.selectedFilter)
        }
    }

    override fun initContactList() {
        itemsList.setCellFactory {
            val cell = ContactCell(context, emojiController, localeService, chatFeedUtils)
            cell.setOnCellContextMenuRequested {
                fragment.setContextMenuActions(
                    it
                )
            }
            cell.setOnCheckDragDropAccept {
                fragment.checkDragAccept(it)
            }
            cell.onDragDropped = { item, files ->
                fragment.onDragDroppedOnListCell(item, files)
            }
            // indexOf returns -1 when the entered item is not in the list's items, and that value
            // is stored unchanged.
            cell.setOnItemDragEnter {
                itemsList.currentOnDragItemIndex = itemsList.items.indexOf(it)
            }
            cell.onContactDragDropped = { draggedContact, targetContact ->
                fragment.onPinnedItemDropped(draggedContact, targetContact)
            }
            cell
        }
    }
}
