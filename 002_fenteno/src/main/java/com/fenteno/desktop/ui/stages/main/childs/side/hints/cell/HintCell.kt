/*
 * A fixed-width list cell that renders a hint model through one reused HintViewHolder, which
 * serves as both the cell's graphic and its drawing surface. updateItem binds non-empty items or
 * collapses the holder to zero height, and bind copies the model's fields into the holder before
 * redrawing. A primary click on a bound hint fires a HintPutToFieldEvent from the cell carrying
 * the message id, request id, hint id and original text. Entering and leaving the cell only toggle
 * the holder's hover flag and redraw it.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.hints.cell

import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.side.hints.event.HintPutToFieldEvent
import com.fenteno.desktop.ui.stages.main.childs.side.hints.model.HintModel
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.utils.emoji.EmojiDecoder

import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.input.MouseButton
import javafx.scene.layout.Background

class HintCell : ListCell<HintModel>() {

    private val cellWidth = 300.0

    val viewHolder = HintViewHolder(cellWidth)

    private var mouseEntered = false

    init {
        background = Background.EMPTY
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
        cursor = Cursor.HAND

        onMouseClicked = EventHandler { event ->
            if (event.button == MouseButton.PRIMARY && viewHolder.hintId.isNotEmpty()) {
                this@HintCell.fireEvent(
                        HintPutToFieldEvent(
                                viewHolder.messageId,
                                viewHolder.hintRequestId,
                                viewHolder.hintId,
                                viewHolder.originalText
                        )
                )
            }
        }

        onMouseEntered = EventHandler {
            viewHolder.mouseEntered = true
            viewHolder.draw()
        }

        onMouseExited = EventHandler {
            viewHolder.mouseEntered = false
            viewHolder.draw()
        }
    }

    override fun updateItem(item: HintModel?, empty: Boolean) {
        super.updateItem(item, empty)

        val node =
                if (!empty && item != null) {
                    bind(item)
                } else {
                    viewHolder.setZeroHeight()
                    null
                }
        graphic = node
    }

    private fun bind(item: HintModel): Node? {
        // A matching value below 1 marks the trailing entry: the cell becomes non-focusable and
        // mouse-transparent and is flagged as last. The earlier hint fields stay in the holder,
        // but the cell receives no clicks.
        if (item.matchingValue.get() < 1) {
            isFocusTraversable = false
            isMouseTransparent = true
            viewHolder.isLastCell = true
            viewHolder.draw()
            return viewHolder
        }

        isFocusTraversable = true
        isMouseTransparent = false
        viewHolder.isLastCell = false
        viewHolder.hintId = item.hintId
        viewHolder.hintRequestId = item.requestId
        viewHolder.percentValue = item.matchingValue.get()
        viewHolder.messageId = item.messageId
        // Only the item at index 0 is marked as the highest match.
        viewHolder.isHighestMatch = index == 0
        viewHolder.title = item.titleProperty.get()
        viewHolder.spans = ChatFeedUtils.stringToSpans(EmojiDecoder.replaceAsciiWithShortNames(item.textProperty.get()))
        // Plain text is rebuilt by joining every span's text after ASCII emoticons are replaced;
        // originalText keeps the raw model text for the fired event.
        var textFromSpans = ""
        viewHolder.spans?.forEach { item2: ChatSpan? ->
            textFromSpans += item2!!.text
        }
        viewHolder.text = textFromSpans
        viewHolder.originalText = item.textProperty.get()
        viewHolder.draw()
        // The resize uses the height that draw has just computed, so draw must run first.
        resize(cellWidth, viewHolder.height)
        return viewHolder
    }

    override fun layoutChildren() {
        super.layoutChildren()
        viewHolder.draw()
    }

    // The cell always takes the fixed width and the view holder's height.
    override fun resize(width: Double, height: Double) {
        super.resize(cellWidth, viewHolder.height)
    }
}
