/*
 * Renders client list rows by dispatching each item on its concrete type. Section headers get a
 * short row that cannot be focused or clicked. Cloud search items and client users share one
 * binder, which fills the contact view with the avatar, status, icons, last message, unread
 * counter and typing label. Dragging is limited to pinned rows and can drop only onto a different
 * pinned row. A valid drop is passed to onClientDragDropped, so the owner must set that callback
 * or drops have no effect.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.cells

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.stages.main.childs.lists.base.cells.CellWithLastMessage
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces.IClientUserModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.ClientUserModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.CloudClientSearchItem
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.SectionHeaderModel
import javafx.scene.Node

class ClientCell : CellWithLastMessage<IClientUserModel>() {
    /**
     * Gets the dragged item first and the target second; while null, valid drops are ignored.
     */
    var onClientDragDropped: ((IClientUserModel, IClientUserModel) -> Unit)? = null
    override val allowInternalDragAndDrop: Boolean = true

    override fun performBinding(item: IClientUserModel): Node? {
        // Stops any typing animation left on the shared contact view before it is rebound.
        viewContact.animatedTypingLabel?.setTyping(false)

        // Any other IClientUserModel type yields a null node.
        return when (item) {
            is SectionHeaderModel -> bindSectionHeader(item)
            is CloudClientSearchItem -> bind(item)
            is ClientUserModel -> bind(item)
            else -> null
        }
    }

    /**
     * A header is 41 high and has its focus and mouse input turned off, so users cannot select it.
     * It unbinds the typing label because headers do not show one.
     */
    private fun bindSectionHeader(item: IClientUserModel): Node {
        unbindAnimatedTypingLabel()
        prefHeight = 41.0
        isFocusTraversable = false
        isMouseTransparent = true

        viewSection.text = item.title
        viewSection.draw()

        return viewSection
    }

    /**
     * Restores focus and mouse input, which a header bound earlier on this cell may have turned
     * off, and sets the row height to 80.
     */
    private fun bind(item: IClientUserModel): Node {
        prefHeight = 80.0
        isFocusTraversable = true
        isMouseTransparent = false

        viewContact.run {
            this.setAvatar(item.userID, item.avatar, item.title)
            this.setStatus(item.status)
            this.setAvatarSelection(item.hasOpenedTreatment)
            this.setHeaderText(item.title)
            this.setSubHeaderText(item.subtitle)
            this.setLastMessageAuthorText(null)
            this.setLastMessageText(null)
            // Each argument pairs an icon with a tooltip key, or is null when its condition fails.
            // The pinned icon has an empty key.
            this.setIconsWithTooltips(
                item.pinPosition?.let { Icons["pinned-chat"]?.regular to ""},
                if (item.isBirthdayInc) Icons["birthday"]?.regular to "list.birthday" else null,
                if (item.isFavorite) Icons["favorite"]?.regular to "list.favorite" else null,
                when (item.appType) {
                    // Android and iOS share the mobile icon, and types other than these and WEB
                    // get no device icon.
                    AppType.ANDROID,
                    AppType.IOS -> Icons["device-mobile"]?.regular to "list.mobile"

                    AppType.WEB -> Icons["device-web"]?.regular to "list.web"
                    else -> null
                },
            )
            // With no last message model, it passes empty text, null direction, author ID and
            // author name, and status 0.
            this@ClientCell.fillAuthorLastMessage(
                item,
                lastMessageText = item.lastMessageModel?.text?.get() ?: "",
                isInternalFromMe = item.lastMessageModel?.direction,
                fromAdvertiserID = item.lastMessageModel?.authorID,
                lastMessageAuthorName = item.lastMessageModel?.author?.get(),
                messageStatus = item.lastMessageModel?.status?.value ?: 0
            )
            // Null when the item has no last message model.
            this.setLastMessageText(item.lastMessageModel?.text?.get())
            this.setSpans(item.lastMessageToSpans())
            this.setUnreadCounter(item.unreadCounter)
            // Any non-null pinPosition marks the row pinned, whatever its value.
            this.setPinned(item.pinPosition != null)

            // Copying to a local val lets the null check smart-cast it for the call below.
            val typingText = item.typingText
            if (item.isTyping && typingText != null) {
                // Draws the label at fixed offsets 76 and 50 inside the cell.
                bindAnimatedTypingLabel(
                    startX = 76.0,
                    startY = 50.0,
                    isTyping = item.isTyping,
                    typingText = typingText
                )
            } else {
                unbindAnimatedTypingLabel()
            }

            draw()
        }

        return viewContact
    }

    override fun isDraggable(item: IClientUserModel): Boolean {
        return item.pinPosition != null
    }

    override fun isValidDropTarget(
        draggedItem: IClientUserModel,
        targetItem: IClientUserModel
    ): Boolean {
        // For example, pinned A dropped on pinned B is accepted, but a drop on A itself or on an
        // unpinned row is refused.
        return draggedItem.id != targetItem.id && targetItem.pinPosition != null
    }

    override fun onInternalDragDropped(draggedItem: IClientUserModel, targetItem: IClientUserModel) {
        onClientDragDropped?.invoke(draggedItem, targetItem)
    }
}
