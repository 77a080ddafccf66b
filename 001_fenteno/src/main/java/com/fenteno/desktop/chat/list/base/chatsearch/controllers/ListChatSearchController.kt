/*
 * Drives the chat-search results list by showing fragment.list, building ChatSearchCell cells, and
 * asking for more items when the list reports it needs them. Mouse clicks, cell clicks and
 * keyboard navigation all end in a call on the fragment, through clickSelection or selectContact.
 * Keyboard moves step over a single ISectionHeader and select only FoundElementModel entries.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.controllers

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel
import com.fenteno.desktop.chat.core.models.FoundElementModel
import com.fenteno.desktop.chat.core.models.ISectionHeader
import com.fenteno.desktop.chat.list.base.baselist.simplelist.controllers.BaseSimpleListController
import com.fenteno.desktop.chat.list.base.chatsearch.cells.ChatSearchCell
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.platform.utils.platform.macos.activateFocus
import com.fenteno.desktop.services.locale.ILocale
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent
import javafx.util.Callback

class ListChatSearchController(
    fragment: ListChatSearchFragment,
    private val context: IApplicationContext,
    private val localeService: ILocale,
    private val emojiController: IEmojiController,
    private val chatFeedUtils: IChatFeedUtils,
) : BaseSimpleListController<ListChatSearchFragment, ListChatSearchController, ISearchChatModel>(
    fragment
) {

    /**
     * Ignores presses on the scrollbar thumb. Otherwise it maps the screen point to a row, where
     * -1 means no row, and consumes the event whether or not a row was hit.
     */
    override var eventHandler: EventHandler<MouseEvent>? = EventHandler {
        if (it.pickResult.intersectedNode.styleClass.contains("thumb")) return@EventHandler

        val posSelect = itemsList.getCellIndexByCoordinates(it.screenX, it.screenY)
        if (posSelect != -1) {
            fragment.selectedItem = itemsList.items[posSelect]
            itemsList.selectionModel.select(posSelect)
            fragment.clickSelection(itemsList.items[posSelect])
        }

        it.consume()
    }

    override fun initList() {
        super.initList()
        // Assigned after super.initList, so the list displays the fragment's own list object.
        itemsList.items = fragment.list
    }

    override fun initContactList() {
        itemsList.cellFactory = Callback {
            val cell = ChatSearchCell(
                context,
                localeService,
                emojiController,
                chatFeedUtils,
            )
            // Uses cell.item at click time, which is whatever item the reused cell currently
            // shows. On macOS, activateFocus runs first.
            cell.onClickItem = {
                if (context.os == IApplicationContext.OS.MAC) {
                    activateFocus()
                }

                onContactSelect(cell.item)
            }

            cell
        }
    }

    override fun bindListeners() {
        itemsList.onNeedMoreItems = {
            loadMoreItems()
        }
    }

    override fun onContactSelect(item: ISearchChatModel?) {
        fragment.selectContact(item)
    }

    fun selectNextContact(toPrevious: Boolean) {
        // True only when moving forward from no selection or from row 0, and row 1 is a
        // FoundElementModel. For example, with selectedIndex -1 and items [header, found, …], row
        // 1 is selected directly.
        fun needSelectFirstItem(): Boolean {
            val index = itemsList.selectionModel.selectedIndex

            return !toPrevious && (index == -1 || index == 0) &&
                    itemsList.items.size > 1 && itemsList.items[1] is FoundElementModel
        }

        val needSelectFirstItem = needSelectFirstItem()

        fun selectItem(item: ISearchChatModel?, index: Int) {
            itemsList.selectionModel.select(index)

            fragment.selectContact(item)

            itemsList.scrollToTopBottom(index)
        }

        // Focus is requested only for this jump to the first result, and only if the list lacks
        // it.
        if (needSelectFirstItem && !itemsList.isFocused) {
            itemsList.requestFocus()
        }

        if (needSelectFirstItem) {
            selectItem(itemsList.items[1], 1)
        } else {
            val deltaSelect = if (toPrevious) -1 else 1
            var index = itemsList.selectionModel.selectedIndex + deltaSelect

            // Moving past either end leaves the selection unchanged.
            if (index >= itemsList.items.size || index < 0) return

            var item = itemsList.items[index]

            // Skip over a section header to the next element in the same direction
            if (item is ISectionHeader) {
                // Only one header is skipped. For example, moving down from row 3 with a header at
                // row 4 lands on row 5. If that row is not a FoundElementModel either, nothing is
                // selected.
                index += deltaSelect

                if (index >= itemsList.items.size || index < 0) return

                item = itemsList.items[index]
            }

            if (item is FoundElementModel) {
                itemsList.scrollToTopBottom(index)
                itemsList.selectionModel.select(index)

                fragment.selectContact(item)
            }
        }
    }

    /**
     * Selects by object rather than index and reports true even when the item is not in the list.
     */
    override fun selectItem(item: ISearchChatModel?): Boolean {
        itemsList.selectionModel?.select(item)
        return true
    }
}
