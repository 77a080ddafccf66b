/*
 * Renders one row of the chat search list, picking one of three layouts from the item's type.
 * Contact and found-element rows each reuse a single view instance owned by the cell and refill it
 * on every binding, while the progress row gets a fresh indicator each time. Each bind also sets
 * the row's height, focus traversal and mouse transparency, so these flags always match the latest
 * item. Resizes are forwarded to both reused views.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.cells

import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.ui.stages.main.childs.lists.base.cells.BaseCell
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.cells.viewholder.CellContactView
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.cells.viewholder.CellFoundViewHolder
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.cells.viewholder.CellProgressIndicator
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.ChatContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.FoundElementModel
import com.fenteno.desktop.utils.toLocal

import javafx.scene.Node

class ChatSearchCell : BaseCell<ISearchChatModel>() {
    private val viewSearchedItem = CellContactView()
    private val viewFoundItem = CellFoundViewHolder()
    /**
     * Called with the bound item on mouse press; it fires only for found-element rows, because the
     * other two layouts make the cell mouse-transparent.
     */
    var onClickItem: ((ISearchChatModel) -> Unit)? = null

    init {
        setOnMousePressed {
            item?.let { onClickItem?.invoke(it) }
        }
    }

    override fun performBinding(item: ISearchChatModel): Node? {
        // Any type other than the two named ones falls back to the progress row.
        return when (item.type) {
            ISearchChatModel.Type.CONTACT_ITEM -> bindContactItem(item)
            ISearchChatModel.Type.FOUND_ELEMENT -> bindFindItem(item)
            else -> bindProgress()
        }
    }

    private fun bindProgress(): Node {
        isFocusTraversable = false
        isMouseTransparent = true
        prefHeight = 80.0
        return CellProgressIndicator()
    }

    private fun bindContactItem(item: ISearchChatModel): Node {
        // Sums to 161 px; the row is neither focusable nor clickable, so only found elements
        // receive clicks.
        prefHeight = 60.0 + 100.0 + 1.0
        isFocusTraversable = false
        isMouseTransparent = true

        (item as? ChatContactModel)?.let {
            viewSearchedItem.setAvatar(it.id, it.avatar, it.contactName)
            viewSearchedItem.setContactName(it.contactName)
            viewSearchedItem.setSubtitle(it.subTitle)

            when (it.searchState) {
                ChatContactModel.SearchState.IN_PROGRESS -> {
                    viewSearchedItem.setSearchInProgressState()
                }

                ChatContactModel.SearchState.NOT_FOUND -> {
                    viewSearchedItem.setNotFoundChatState()
                }

                ChatContactModel.SearchState.FOUND_RESULTS -> {
                    viewSearchedItem.setFoundResultsChatState(it.totalCount)
                }

                else -> {
                    viewSearchedItem.setDefaultSearchState()
                }
            }
        }

        // Returned even when the cast above yields null, in which case it still shows the previous
        // contact's data.
        return viewSearchedItem
    }

    private fun bindFindItem(item: ISearchChatModel): Node {
        prefHeight = 80.0
        isFocusTraversable = true
        isMouseTransparent = false

        (item as? FoundElementModel)?.let {
            viewFoundItem.setAvatar(it.contactId, it.avatar, it.contactName)
            viewFoundItem.contactName = it.contactName
            viewFoundItem.foundText = it.foundMessageText
            viewFoundItem.dateText = it.formattedDateTime
            viewFoundItem.isLastInList = isLastInList
            viewFoundItem.spans = it.foundMessageToSpans()
            viewFoundItem.isToday = isToday(it.dateMessage.toLocal())
        }

        // Redrawn unconditionally, so a failed cast repaints the previous values.
        viewFoundItem.draw()
        return viewFoundItem
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        // Both views are resized even though only one is shown; the found view redraws itself on
        // every resize.
        viewSearchedItem.resize(width, height)
        viewFoundItem.resize(width, height)
    }
}
