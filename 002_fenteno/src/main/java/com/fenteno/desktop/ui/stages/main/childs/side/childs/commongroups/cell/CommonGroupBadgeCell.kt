/*
 * Renders each conference model in a ListView row by filling one reused canvas view holder and
 * handing it back as the cell's graphic. updateItem sends non-empty items through performBinding.
 * performBinding copies the id, avatar, title, icon, last-message fields and spans into the
 * holder, sizes it to 300 by 79 and calls refresh, which loads the avatar and draws. The holder's
 * conferenceId doubles as the bound marker: empty updates clear it, and the primary-click handler
 * forwards it to onMouseClicked only while it is non-empty.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.cell

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.MessageDirection
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.models.ConferenceNormalModel
import com.fenteno.desktop.utils.isNotNullOrEmpty

import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

/**
 * Each cell owns exactly one holder for its whole life, so the same canvas is reused for every
 * item the cell is given.
 */
class CommonGroupBadgeCell : ListCell<ConferenceNormalModel>() {
    // Holder
    val viewHolder = CommonGroupBadgeViewHolder()

    // Callback
    var onMouseClicked: ((String) -> Unit)? = null

    companion object {
        /**
         * These sizes are passed to resize in performBinding, and the holder lays out its divider,
         * clip widths and text limits from that width and height.
         */
        const val CELL_WIDTH = 300.0
        const val CELL_HEIGHT = 79.0
    }

    // Item update
    override fun updateItem(item: ConferenceNormalModel?, empty: Boolean) {
        // super runs first so the cell's item and empty state are updated before the graphic is
        // replaced.
        super.updateItem(item, empty)
        // The holder keeps its last bound fields, so clearing the id is what stops a click on an
        // emptied cell from reporting the old conference.
        if (empty || item == null) viewHolder.conferenceId = ""
        graphic = if (empty || item == null) null else performBinding(item)
    }

    // Onload
    init {
        // Dropping the default style classes removes the stock list-cell look; the canvas paints
        // its own background and hover state.
        styleClass.clear()
        contentDisplay = ContentDisplay.GRAPHIC_ONLY

        // Click
        setOnMouseClicked(EventHandler<MouseEvent> { event ->
            // Only primary click
            if (event.button != MouseButton.PRIMARY) return@EventHandler

            // Only if item is still bound
            if (viewHolder.conferenceId.length > 0 && onMouseClicked != null) onMouseClicked!!.invoke(viewHolder.conferenceId)
        })
    }

    /**
     * Every field must be set, and resize called, before refresh, because refresh draws at once
     * from those fields on the 300 by 79 surface.
     */
    private fun performBinding(item: ConferenceNormalModel): Node {
        // Set content height
        prefHeight = CELL_HEIGHT

        // Conference id
        viewHolder.conferenceId = item.id

        // Set holder avatar
        viewHolder.conferenceAvatar = item.avatar

        // Header text
        viewHolder.headerText = item.title

        // Header icon
        viewHolder.conferenceIcon = Icons["conference"]?.regular

        // Divider visibility
        viewHolder.isLastInList = listView.items.last() == item

        // Last message
        fillAuthorLastMessage(
            item,
            item.lastMessageModel?.text?.get() ?: "",
            item.lastMessageModel?.direction,
            item.lastMessageModel?.authorID,
            item.lastMessageModel?.author?.value ?: ""
        )

        // Full last message text
        viewHolder.lastMessageText = item.lastMessageModel?.text?.get() ?: ""

        // Parsed text message
        viewHolder.spans = item.lastMessageToSpans()

        // Resize canvas
        viewHolder.resize(CELL_WIDTH, CELL_HEIGHT)

        // Draw itself
        viewHolder.refresh()

        // Disable mouse transparent
        isMouseTransparent = false

        // Return holder graphic
        return viewHolder
    }

    /**
     * Chooses the author prefix shown before the message. For example, an incoming message from
     * Ann gives "Ann: ", an outgoing one gives the translated self label plus ": ", and empty text
     * resets the direction to NONE and the prefix to empty whatever the author is.
     */
    private fun fillAuthorLastMessage(item: ConferenceNormalModel, lastMessageText: String, messageDirection: MessageDirection?, lastMessageAuthorID: String?, lastMessageAuthor: String) {
        if(lastMessageText.isNotNullOrEmpty()) {
            // A missing direction falls back to NONE, and the holder then colors the prefix by
            // author id rather than in blue.
            val direction = messageDirection ?: MessageDirection.NONE

            viewHolder.lastMessageDirection = direction
            viewHolder.lastMessageAuthorId = lastMessageAuthorID

            // When there is text but no author name, no prefix text is drawn.
            if (lastMessageAuthor.isNotNullOrEmpty()) {
                // Alter outgoing author
                if (messageDirection == MessageDirection.OUTGOING) {
                    viewHolder.lastMessageAuthorText = tr("chat.lastmessage.self.author") + ": "
                } else {
                    viewHolder.lastMessageAuthorText = lastMessageAuthor + ": "
                }
            } else {
                viewHolder.lastMessageAuthorText = ""
            }

        } else {
            // The holder is reused across items, so every last-message field is reset here to keep
            // the previous conference's values out of this row.
            viewHolder.lastMessageDirection = MessageDirection.NONE
            viewHolder.lastMessageAuthorId = "00000000-0000-0000-0000-000000000000"
            viewHolder.lastMessageAuthorText = ""
        }
    }
}
