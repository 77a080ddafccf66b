/*
 * Sets up the client list in its normal state, on top of DefaultListClientsController. On
 * construction it copies the fragment's support line filters into the filter combo box and
 * preselects a line. Its cell factory builds a ClientCell for each cell and sends context menu
 * requests, drag checks, file drops and client-on-client drops back to the fragment. It also
 * records in itemsList which index a drag is over.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.controllers

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.list.base.childs.clients.cells.ClientCell
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import javafx.util.Callback

/**
 * Контроллер для компонента списка чата
 */
class ListClientsNormalController

(
    fragment: ListClientsNormalFragment,
    private val context: IApplicationContext,
    private val emojiController: IEmojiController,
    localeService: ILocale,
    logService: ILogService,
    private val chatFeedUtils: IChatFeedUtils
) : DefaultListClientsController<ListClientsNormalFragment, ListClientsNormalController>(
    fragment, logService, localeService
) {

    // This block runs only when the fragment's filter list is non-empty. With no filters the combo
    // box is left as it is and no line is preselected.
    init {
        /*Заполняем список фильтров*/
        fragment.filter.takeIf { it.isNotEmpty() }?.let {
            comboBoxFilter.items = fragment.filter
            fragment.selectedLineModel?.let { selectFilterLine(it) }
        }
    }

    override fun initContactList() {
        // The list view is passed as a lambda, so each cell reads clientsFilterStateModel.listView
        // whenever it calls it, not once when the cell is created.
        itemsList.cellFactory = Callback {
            ClientCell(
                { fragment.clientsFilterStateModel.listView },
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

                // indexOf returns -1 for an item that is not in itemsList.items, so
                // currentOnDragItemIndex is then -1.
                onItemDragEnter = { dragEnteredItem -> itemsList.currentOnDragItemIndex = itemsList.items.indexOf(dragEnteredItem) }
                // Dropping one client onto another goes to onPinnedItemDropped; the searchable
                // list controller sets no such handler.
                onClientDragDropped = { dropItem, dropTarget -> fragment.onPinnedItemDropped(dropItem, dropTarget) }
            }
        }
    }
}
