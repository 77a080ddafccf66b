/*
 * Binds each support line list item to one of two reused drawn nodes: section headers go to
 * viewSection, and every other item goes to viewContact. performBinding first resets the focus,
 * mouse and typing state, then picks a bind method by the item's runtime type. Each bind method
 * writes every field it uses onto the shared view holder before calling draw. Pinned lines can be
 * dragged onto other pinned lines, and a valid drop is handed to onLineDragDropped.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.cells

import com.fenteno.desktop.ui.stages.main.childs.lists.base.cells.CellWithLastMessage
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.cells.viewholders.CellSupportLineViewHolder
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.AdvertisingSupportLineModel
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.BaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.ReceivedSupportLineModel
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.SectionHeaderModel

import javafx.scene.Node

class SupportLineCell: CellWithLastMessage<ISupportLineListItem>() {

    override val viewContact = CellSupportLineViewHolder()

    /**
     * Called with (dragged, target) after a drop that passed isValidDropTarget; while null, drops
     * have no effect.
     */
    var onLineDragDropped: ((ISupportLineListItem, ISupportLineListItem) -> Unit)? = null

    override val allowInternalDragAndDrop: Boolean = true

    override fun performBinding(item: ISupportLineListItem): Node {
        // These flags are reset on every bind because a recycled cell may last have shown a
        // section header, which turns both off.
        isFocusTraversable = true
        isMouseTransparent = false
        // Stops any typing animation left from the previous item; only bindReceivedSupportLine
        // turns it back on.
        viewContact.animatedTypingLabel?.typing = false
        // ReceivedSupportLineModel is checked before the fallback, so advertising and other line
        // models all go through bindSupportLine.
        return when (item) {
            is SectionHeaderModel -> bindSectionHeader(item)
            is ReceivedSupportLineModel -> bindReceivedSupportLine(item)
            else -> bindSupportLine(item)
        }
    }

    private fun bindSectionHeader(item: ISupportLineListItem): Node {
        unbindAnimatedTypingLabel()
        // Headers are 41 px tall against 80 px for lines, and they ignore focus and mouse so
        // clicks pass through them.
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
        // Last-message text, spans, counter and selection are cleared because the view holder is
        // shared across items, and the previous item's values would otherwise be drawn.
        viewContact.lastMessageAuthorText = null
        viewContact.lastMessageText = null
        viewContact.spans = null
        viewContact.unreadCounter = 0
        viewContact.selected = false
        viewContact.pinned = item.pinPosition != null
        // Avatar, subtitle and the waiting flag are read only from BaseSupportLineListItem.
        if(item is BaseSupportLineListItem){
            viewContact.setAvatar(item.id, item.avatar, item.title)
            viewContact.subHeaderText = item.subtitle
            if(item is AdvertisingSupportLineModel){
                // The waiting request line is shown only for advertising items of type
                // ADVERTISING_WAITING_LINE; every other BaseSupportLineListItem gets false.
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
        viewContact.isViewWaitingRequest = false
        viewContact.setAvatar(item.id, item.avatar, item.title)
        // Highlights the avatar when the line has an opened treatment.
        viewContact.avatarSelection = item.hasOpenedTreatment
        viewContact.headerText = item.title
        viewContact.subHeaderText = item.subtitle
        viewContact.lastMessageAuthorText = null
        viewContact.lastMessageText = null
        viewContact.pinned = item.pinPosition != null

        // lastMessageModel may be null, so each field falls back: the text to "", the status to 0,
        // and the direction, author id and author to null.
        with(item.lastMessageModel) {
            fillAuthorLastMessage(
                item,
                this?.text?.get() ?: "",
                this?.direction,
                this?.authorID,
                this?.author?.get(),
                this?.status?.value ?: 0
            )
            viewContact.lastMessageText = this?.text?.get()
            viewContact.spans = item.lastMessageToSpans()
        }

        viewContact.unreadCounter = item.unreadCounter
        viewContact.pinned = item.pinPosition != null

        // The typing label needs both isTyping and a non-null typingText; otherwise any label
        // bound earlier is removed.
        if (item.isTyping && item.typingText != null) {
            bindAnimatedTypingLabel(76.0, 50.0, item.isTyping, item.typingText!!)
        } else {
            unbindAnimatedTypingLabel()
        }
        viewContact.setPinIcon()
        viewContact.draw()

        return viewContact
    }

    /**
     * Only pinned lines can be dragged, so reordering applies just to the pinned group.
     */
    override fun isDraggable(item: ISupportLineListItem): Boolean {
        return item.pinPosition != null
    }

    /**
     * A pinned line dropped on itself, or on any unpinned line, is rejected; for example, dragging
     * pinned A onto unpinned B does nothing.
     */
    override fun isValidDropTarget(draggedItem: ISupportLineListItem, targetItem: ISupportLineListItem): Boolean {
        return draggedItem.id != targetItem.id && targetItem.pinPosition != null
    }

    /**
     * The cell only forwards the pair; the reordering itself is up to whoever set
     * onLineDragDropped.
     */
    override fun onInternalDragDropped(draggedItem: ISupportLineListItem, targetItem: ISupportLineListItem) {
        onLineDragDropped?.invoke(draggedItem, targetItem)
    }

}
