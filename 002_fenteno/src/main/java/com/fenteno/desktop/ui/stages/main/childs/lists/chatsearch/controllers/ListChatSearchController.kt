/*
 * Drives the chat search result list: it shows fragment.list in the ListView, builds
 * ChatSearchCell cells, and reports picks back to the fragment. Mouse presses are turned into a
 * row index from screen coordinates, while selectNextContact moves the selection by one result,
 * stepping over section headers. Only FoundElementModel rows are ever selected by that stepping.
 * Reaching the end of the list calls loadMoreItems.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.controllers

import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.simplelist.controllers.BaseSimpleListController
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.base.models.ISectionHeader
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.cells.ChatSearchCell
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.FoundElementModel
import com.fenteno.desktop.utils.platform.macos.activateFocus
import com.sun.jna.Platform
import javafx.event.EventHandler
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.input.MouseEvent
import javafx.util.Callback

class ListChatSearchController(fragment: ListChatSearchFragment) : BaseSimpleListController<ListChatSearchFragment, ListChatSearchController, ISearchChatModel>(fragment) {

    /**
     * Presses on a node with the "thumb" style class are left unconsumed so the scrollbar can
     * still be dragged. Other presses are consumed even when no row lies under the pointer.
     */
    override var eventHandler: EventHandler<MouseEvent>? = EventHandler<MouseEvent> {
        if (!it.pickResult.intersectedNode.styleClass.contains("thumb")) {
            val index = itemsList.getCellIndexByCoordinates(it.screenX, it.screenY)
            if (index != -1) {
                fragment.selectedItem = itemsList.items[index]
                itemsList.selectionModel.select(index)
                fragment.clickSelection(itemsList.items[index])
            }
            it.consume()
        }
    }

    override fun initList() {
        super.initList()
        // Set after super.initList so the list shows the fragment's own observable list.
        itemsList.items = fragment.list
    }

    override fun initContactList() {
        itemsList.cellFactory = Callback<ListView<ISearchChatModel>, ListCell<ISearchChatModel>> {
            val cell = ChatSearchCell()
            // On macOS, activateFocus runs before the clicked item is passed to onContactSelect.
            cell.setOnClickItem {
                if (Platform.isMac()) {
                    activateFocus()
                }
                onContactSelect(cell.item)
            }
            cell
        }
    }


    override fun bindListeners() {
        itemsList.setOnNeedMoreItems {
            loadMoreItems()
        }
    }

    override fun onContactSelect(item: ISearchChatModel?) {
        fragment.selectContact(item)
    }

    /**
     * Returns true even if the item is not in the list.
     */
    override fun selectItem(item: ISearchChatModel?): Boolean {
        itemsList.selectionModel?.select(item)
        return true
    }

    fun selectNextContact(toPrevious: Boolean) {
        val currentItem = itemsList.selectionModel.selectedIndex
        // Moving down with nothing selected, or with index 0 selected, jumps to index 1 when that
        // row is a FoundElementModel, so the first result is selected without stopping at index 0.
        val needSelectFirstItem = toPrevious.not() && (currentItem == -1 || currentItem == 0) && itemsList.items.size > 1 && itemsList.items[1] is FoundElementModel
        if (needSelectFirstItem && !itemsList.isFocused) {
            itemsList.requestFocus()
        }
        if (needSelectFirstItem) {
            itemsList.selectionModel.select(1)
            fragment.selectContact(itemsList.items[1])
            itemsList.scrollToTopBottom(1)
        } else {
            val deltaSelect = if (toPrevious) -1 else 1
            var newPosition = currentItem + deltaSelect
            if (newPosition >= itemsList.items.size || newPosition < 0)  {
                return
            }
            var item = itemsList.items[newPosition]
            // section headers are skipped over
            if (item is ISectionHeader) {
                // Steps twice in the same direction, e.g. from 3 going down with a header at 4 it
                // lands on 5; only one header is skipped.
                newPosition = currentItem + deltaSelect + deltaSelect
                if (newPosition >= itemsList.items.size || newPosition < 0)  {
                    return
                }
                item = itemsList.items[newPosition]
            }
            // If the landing row is not a FoundElementModel, the selection and the fragment are
            // left unchanged.
            if (item is FoundElementModel) {
                itemsList.scrollToTopBottom(newPosition)
                itemsList.selectionModel.select(newPosition)
                fragment.selectContact(item)
            }
        }
    }
}
