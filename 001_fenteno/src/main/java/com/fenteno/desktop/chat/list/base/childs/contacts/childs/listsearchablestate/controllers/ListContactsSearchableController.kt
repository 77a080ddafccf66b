/*
 * Drives a contact list that can show search results, building on the shared default list
 * controller. On construction it applies the fragment's selected filter when filters exist, then
 * shows a progress placeholder. initList takes one of two paths. With a non-empty search query it
 * loads the fragment's search list, builds and applies the header predicate, then wires cells,
 * listeners and labels itself. Otherwise it defers to the base class. Its cells forward
 * context-menu, drag-accept and file-drop events to the fragment, but unlike the other controller
 * they wire no contact-on-contact drop.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.controllers

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.cells.ContactCell
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import javafx.collections.ObservableList

class ListContactsSearchableController(
    fragment: ListContactsSearchableFragment,
    private val context: IApplicationContext,
    private val emojiController: IEmojiController,
    localeService: ILocale,
    logService: ILogService,
    private val chatFeedUtils: IChatFeedUtils
) : DefaultListContactsController<ListContactsSearchableFragment, ListContactsSearchableController>(
    fragment,
    logService,
    localeService
) {

    init {
        val filters = fragment.filters
        if (filters.isNotEmpty()) {
            initFilter()
            selectFilter(fragment.selectedFilter)
        }

        // The list starts with the progress placeholder. setViewHolderContactsEmpty later swaps it
        // for the empty-list placeholder.
        itemsList.setPlaceholder(progressPlaceholder)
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
            cell.setOnItemDragEnter {
                itemsList.currentOnDragItemIndex = itemsList.items.indexOf(it)
            }
            cell
        }
    }

    override fun initList() {
        if (fragment.currentSearchQuery.isNotEmpty()) {
            itemsList.setItems(fragment.makeSearchNotEmptyList())
            // makeHeadersPredicate must run before setFilter reads fragment.predicate, so that the
            // filter uses the predicate built for the current query.
            fragment.makeHeadersPredicate()
            setFilter(fragment.predicate)
            initContactList()
            bindListeners()
            setupLabels()
        } else {
            super.initList()
        }
    }

    override fun setViewHolderContactsEmpty(force: Boolean) {
        // While a cloud search job is active the current placeholder is kept unless force is true.
        // For example, force=false with an active job changes nothing, while force=true shows the
        // empty placeholder anyway.
        if (!fragment.isCloudSearchJobActive() || force) {
            itemsList.setPlaceholder(emptyListPlaceHolder)
        }
    }

    val items: ObservableList<IContactModel>
        get() = itemsList.items
}
