/*
 * Renders support-line list items in one reusable cell. Each bind resets interaction flags and the
 * typing flag, then dispatches on the item's type. Section headers use viewSection, and every
 * other item uses viewContact. Received lines also show last-message, unread and typing data. Drag
 * and drop is limited to pinned items. A drop is only forwarded to the onLineDragDropped callback.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.cells

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.BaseSupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.core.models.supportlines.SectionHeaderModel
import com.fenteno.desktop.chat.list.base.cells.CellWithLastMessage
import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.viewholders.CellSupportLineViewHolder
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.services.locale.ILocale
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.scene.Node

class SupportLineCell @AssistedInject constructor(
    context: IApplicationContext,
    emojiController: IEmojiController,
    localeService: ILocale,
    private val chatFeedUtils: IChatFeedUtils
) : CellWithLastMessage<ISupportLineListItem>(context, emojiController, localeService) {

    override val viewContact: CellSupportLineViewHolder = CellSupportLineViewHolder(context, emojiController, localeService)

    var onLineDragDropped: ((ISupportLineListItem, ISupportLineListItem) -> Unit)? = null
    override val allowInternalDragAndDrop: Boolean
        get() = true

    override fun performBinding(item: ISupportLineListItem): Node {
        // These flags are restored on every bind, so a header bound earlier does not leave the
        // cell unfocusable or mouse-transparent.
        isFocusTraversable = true
        isMouseTransparent = false
        // The typing flag is cleared first; only the received-line branch may turn typing back on
        // through bindAnimatedTypingLabel.
        viewContact.animatedTypingLabel?.isTyping = false
        // Any item that is neither a header nor a received line falls through to bindSupportLine.
        return when (item) {
            is SectionHeaderModel -> bindSectionHeader(item)
            is ReceivedSupportLineModel -> bindReceivedSupportLine(item)
            else -> bindSupportLine(item)
        }
    }

    private fun bindSectionHeader(item: ISupportLineListItem): Node {
        unbindAnimatedTypingLabel()
        // Headers are shorter than the 80-pixel line rows, and are mouse-transparent, so they
        // cannot be clicked or dragged.
        prefHeight = 41.0
        isFocusTraversable = false
        isMouseTransparent = true
        viewSection.text = item.title
        viewContact.setPinIcon()
        viewSection.draw()
        return viewSection
    }

    private fun bindSupportLine(item: ISupportLineListItem): Node {
        prefHeight = 80.0
        viewContact.headerText = item.title
        // The last message, spans, unread count and selection are cleared, so values left by a
        // received line bound earlier do not show on a plain line.
        viewContact.lastMessageAuthorText = null
        viewContact.lastMessageText = null
        viewContact.spans = null
        viewContact.setUnreadCounter(0)
        viewContact.isSelected = false
        // Only whether pinPosition is set matters here; its value is not used.
        viewContact.isPinned = item.pinPosition != null

        if (item is BaseSupportLineListItem) {
            this.viewContact.setAvatar(item.id, item.avatar, item.title)
            viewContact.subHeaderText = item.subtitle
            if (item is AdvertisingSupportLineModel) {
                // The waiting-request marker is shown only for advertising lines whose type is
                // ADVERTISING_WAITING_LINE.
                viewContact.isViewWaitingRequest = item.type == IBaseSupportLineListItem.Type.ADVERTISING_WAITING_LINE
            } else {
                viewContact.isViewWaitingRequest = false
            }
        }
        viewContact.setPinIcon()
        viewContact.draw()
        return viewContact
    }

    private fun bindReceivedSupportLine(item: ReceivedSupportLineModel): Node {
        prefHeight = 80.0
        viewContact.apply {
            isViewWaitingRequest = false
            setAvatar(item.id, item.avatar, item.title)
            setAvatarSelection(item.hasOpenedTreatment)
            headerText = item.title
            subHeaderText = item.subtitle
            lastMessageAuthorText = null
            lastMessageText = null
            viewContact.isPinned = item.pinPosition != null
            val text = item.lastMessageModel?.text?.get().orEmpty()
            val direction = item.lastMessageModel?.direction
            val authorId = item.lastMessageModel?.authorID
            val author = item.lastMessageModel?.author?.get()
            // A missing last message or status gives 0.
            val statusValue = item.lastMessageModel?.status?.value ?: 0
            fillAuthorLastMessage(item, text, direction, authorId, author, statusValue)
            // This is assigned after fillAuthorLastMessage, so it is the value that remains. It is
            // null when there is no last message.
            lastMessageText = item.lastMessageModel?.text?.get()
            spans =
                chatFeedUtils.stringToSpans(item.lastMessageModel?.text?.get().orEmpty(), IEmojiDecoder.Target.LIST_LAST_MESSAGE)
            setUnreadCounter(item.unreadCounter)
            isPinned = item.pinPosition != null
            // The label is shown only when typing and typingText is non-null; otherwise it is
            // unbound, so a label from an earlier bind is removed.
            if (item.isTyping && item.typingText != null) {
                bindAnimatedTypingLabel(
                    76.0,
                    50.0,
                    item.isTyping,
                    item.typingText
                )
            } else {
                unbindAnimatedTypingLabel()
            }
            viewContact.setPinIcon()
            draw()
        }
        return viewContact
    }

    /**
     * Only pinned lines can be dragged.
     */
    override fun isDraggable(item: ISupportLineListItem): Boolean = item.pinPosition != null

    override fun isValidDropTarget(
        draggedItem: ISupportLineListItem,
        targetItem: ISupportLineListItem,
    ): Boolean = draggedItem.id != targetItem.id && targetItem.pinPosition != null

    override fun onInternalDragDropped(
        draggedItem: ISupportLineListItem,
        targetItem: ISupportLineListItem,
    ) {
        // The cell does no reordering itself. Without a callback, the drop is ignored.
        onLineDragDropped?.invoke(draggedItem, targetItem)
    }

    /**
     * create takes no assisted parameters, so every constructor dependency comes from the
     * injection graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(): SupportLineCell
    }
}
