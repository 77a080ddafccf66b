/*
 * Renders one row of the chat search list, choosing its content from the bound item's type.
 * Message hits get a canvas row, contact entries get a fixed header block, and any other type gets
 * a progress indicator. The cell keeps one contact view and one hit view and reuses them on every
 * binding, so each bind overwrites what the previous item set. Only message-hit rows take focus
 * and mouse input, and a press forwards the current item to the click callback.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.cells

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel
import com.fenteno.desktop.chat.core.models.ChatContactModel
import com.fenteno.desktop.chat.core.models.FoundElementModel
import com.fenteno.desktop.chat.list.base.cells.BaseCell
import com.fenteno.desktop.chat.list.base.chatsearch.cells.viewholder.CellContactView
import com.fenteno.desktop.chat.list.base.chatsearch.cells.viewholder.CellFoundViewHolder
import com.fenteno.desktop.chat.list.base.chatsearch.cells.viewholder.CellProgressIndicator
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.services.locale.ILocale

import javafx.scene.Node

class ChatSearchCell(
    context: IApplicationContext,
    localeService: ILocale,
    emojiController: IEmojiController,
    private val chatFeedUtils: IChatFeedUtils
) : BaseCell<ISearchChatModel>(context) {

    /**
     * Single instance shared by every contact binding of this cell; bindContactItem refills it
     * rather than creating a new one.
     */
    private val viewSearchedItem = CellContactView(localeService)

    /**
     * Single instance shared by every message-hit binding; its fields are overwritten and then
     * redrawn on each bind.
     */
    private val viewFoundItem = CellFoundViewHolder(emojiController)

    var onClickItem: ((ISearchChatModel) -> Unit)? = null

    /**
     * Handler reads the item at press time, so it reports whatever was bound last and does nothing
     * while no item is bound.
     */
    init {
        setOnMousePressed {
            item?.let {
                it
            }?.let {
                onClickItem?.invoke(it)
            }

        }
    }

    /**
     * Any type other than the two listed, including ones added later, falls through to the
     * progress row.
     */
    override fun performBinding(item: ISearchChatModel): Node? {
        return when (item.type) {
            ISearchChatModel.Type.FOUND_ELEMENT -> {
                bindFindItem(item)
            }
            ISearchChatModel.Type.CONTACT_ITEM -> {
                bindContactItem(item)
            }
            else -> {
                bindProgress()
            }
        }
    }

    /**
     * Progress rows ignore focus and mouse input, so presses never reach the click callback for
     * them.
     */
    private fun bindProgress(): Node {
        isFocusTraversable = false
        isMouseTransparent = true
        prefHeight = 80.0

        // A new indicator is built on every bind, unlike the two reused views.
        return CellProgressIndicator()
    }

    /**
     * Contact rows are also mouse-transparent, so only message hits can raise onClickItem.
     */
    private fun bindContactItem(item: ISearchChatModel): Node {
        prefHeight = 161.0
        isFocusTraversable = false
        isMouseTransparent = true
        // If the item is not a ChatContactModel, the view is returned unchanged and still shows
        // the previous contact's data.
        if (item is ChatContactModel) {
            viewSearchedItem.setAvatar(item.id, item.avatar, item.contactName)
            viewSearchedItem.setContactName(item.contactName)
            viewSearchedItem.setSubtitle(item.subTitle)
            // Unlisted states fall back to the default state, which shows the "search on messages"
            // header.
            when (item.searchState) {
                ChatContactModel.SearchState.FOUND_RESULTS -> {
                    viewSearchedItem.setFoundResultsChatState(item.totalCount)
                }
                ChatContactModel.SearchState.IN_PROGRESS -> {
                    viewSearchedItem.setSearchInProgressState()
                }
                ChatContactModel.SearchState.NOT_FOUND -> {
                    viewSearchedItem.setNotFoundChatState()
                }
                else -> {
                    viewSearchedItem.setDefaultSearchState()
                }
            }
        }
        return viewSearchedItem
    }

    /**
     * Message hits are the only focusable and clickable rows.
     */
    private fun bindFindItem(item: ISearchChatModel): Node {
        prefHeight = 80.0
        isFocusTraversable = true
        isMouseTransparent = false
        if (item is FoundElementModel) {
            viewFoundItem.setAvatar(item.contactId, item.avatar, item.contactName)
            viewFoundItem.contactName = item.contactName
            viewFoundItem.foundText = item.foundMessageText
            viewFoundItem.dateText = item.formattedDateTime
            // isLastInList comes from the base cell and is copied in before drawing.
            viewFoundItem.isLastInList = isLastInList()
            viewFoundItem.spans =
                chatFeedUtils.stringToSpans(
                    item.foundMessageText,
                    IEmojiDecoder.Target.LIST_LAST_MESSAGE
                )
            viewFoundItem.isToday = item.dateMessageLocal.isToday()
        }
        // Draws even when the type check fails, which repaints the previously bound values.
        viewFoundItem.draw()
        return viewFoundItem
    }

    /**
     * Both reused views are resized, whichever one is currently shown, so a later rebind finds
     * them at the cell's size.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        viewSearchedItem.resize(width, height)
        viewFoundItem.resize(width, height)
    }

}
