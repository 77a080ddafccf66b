/*
 * Sets up the client list in its searchable state, on top of DefaultListClientsController. On
 * construction it fills the filter combo box from the fragment's support line filters and
 * preselects a line. Its cell factory builds a ClientCell for each cell and sends context menu
 * requests, drag checks and file drops back to the fragment. It sets no handler for dropping one
 * client onto another.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.controllers

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.list.base.childs.clients.cells.ClientCell
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import javafx.util.Callback

/**
 * Контроллер для компонента списка чата
 */
class ListClientsSearchableController

(
    fragment: ListClientsSearchableFragment,
    private val context: IApplicationContext,
    private val emojiController: IEmojiController,
    localeService: ILocale,
    logService: ILogService,
    private val chatFeedUtils: IChatFeedUtils
) : DefaultListClientsController<ListClientsSearchableFragment, ListClientsSearchableController>(
    fragment, logService, localeService
) {

    // Filters are assigned and a line preselected only when the fragment's filter list is
    // non-empty.
    init {
        /*Заполняем список фильтров*/
        fragment.filter.takeIf { it.isNotEmpty() }?.let {
            comboBoxFilter.items = fragment.filter
            fragment.selectedLineModel?.let { selectFilterLine(it) }
        }
    }

    override fun initContactList() {
        // Each cell gets the list view by calling supportLinesInteractor.getClientsFilterState()
        // each time it needs it, so it follows the interactor's current filter state.
        itemsList.cellFactory = Callback {
            ClientCell(
                { fragment.supportLinesInteractor.getClientsFilterState().listView },
                context,
                emojiController,
                localeService,
                chatFeedUtils
            ).apply {
                onCellContextMenuRequested = { client ->
                    fragment.setContextMenuActions(client)
                }
                onCheckDragDropAccept = { dropItem ->
                    fragment.checkDragAccept(dropItem)
                }
                onDragDropped = { dropItem, files -> fragment.onDragDroppedOnListCell(dropItem, files) }

                // If the entered item is missing from itemsList.items, indexOf returns -1, and
                // that -1 is stored as the drag index.
                onItemDragEnter = { dragEnteredItem -> itemsList.currentOnDragItemIndex = itemsList.items.indexOf(dragEnteredItem) }
            }
        }
    }
}
