/*
 * A JavaFX list cell that shows each HintModel through one reused HintViewHolder node and redraws
 * it on binding, layout and hover changes. updateItem sends non-empty items to bind, which copies
 * the model's values into the holder. Items with a matching value below 1 become a non-interactive
 * last cell. A primary click on a bound hint fires HintPutToFieldEvent with the holder's ids and
 * original text. The width stays at 300 and the height follows the holder, because resize ignores
 * the sizes it is given.
 */
package com.fenteno.desktop.chat.side.base.hints.cell

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.side.base.hints.event.HintPutToFieldEvent
import com.fenteno.desktop.chat.side.base.hints.model.HintModel
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.input.MouseButton
import javafx.scene.layout.Background

class HintCell @AssistedInject constructor(
    private val chatFeedUtils: IChatFeedUtils,
    private val emojiDecoder: IEmojiDecoder,
    emojiController: IEmojiController,
) : ListCell<HintModel>() {
    private val cellWidth = 300.0
    val viewHolder: HintViewHolder = HintViewHolder(cellWidth, emojiController)
    private var mouseEntered = false

    init {
        background = Background.EMPTY
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
        cursor = Cursor.HAND
        setOnMouseClicked {
            // Secondary clicks, and a holder whose hintId is empty, fire no event.
            if (it.button == MouseButton.PRIMARY && viewHolder.hintId.isNotEmpty()) {
                fireEvent(HintPutToFieldEvent(viewHolder.messageId,viewHolder.hintRequestId,viewHolder.hintId,viewHolder.originalText))
            }
        }
        // Hover state is stored on the holder, so it redraws straight away instead of waiting for
        // a layout pass.
        setOnMouseEntered {
            viewHolder.mouseEntered = true
            viewHolder.draw()
        }
        setOnMouseExited {
            viewHolder.mouseEntered = false
            viewHolder.draw()
        }
    }

    override fun updateItem(item: HintModel?, empty: Boolean) {
        super.updateItem(item, empty)
        val itemView: Node?

        if (empty || item == null) {
            itemView = null
            // Empty rows clear the graphic and collapse the shared holder to zero height.
            viewHolder.setZeroHeight()
        } else {
            itemView = bind(item)
        }
        graphic = itemView
    }

    private fun bind(item: HintModel): Node {
        // An item without a match is drawn as the non-interactive last cell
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

        // Only the row at index 0 gets highest-match drawing, so the list order decides which hint
        // that is.
        viewHolder.isHighestMatch = index == 0

        viewHolder.title = item.titleProperty.get()
        // ASCII emoticons become short names before span parsing, and the displayed text joins the
        // span texts, while originalText keeps the raw model text for the event.
        viewHolder.spans = chatFeedUtils.stringToSpans(emojiDecoder.replaceAsciiWithShortNames(item.textProperty.get()))
        var text = ""
        viewHolder.spans?.forEach { spanTemp -> text += spanTemp.text }
        viewHolder.text = text
        viewHolder.originalText = item.textProperty.get()
        viewHolder.draw()

        resize(cellWidth, viewHolder.height)
        return viewHolder
    }

    override fun layoutChildren() {
        super.layoutChildren()
        viewHolder.draw()
    }

    override fun resize(width: Double, height: Double) {
        // Both requested dimensions are replaced by the fixed width and the holder's current
        // height.
        super.resize(cellWidth, viewHolder.height)
    }

    @AssistedFactory
    interface Factory {
        fun create(): HintCell
    }
}
