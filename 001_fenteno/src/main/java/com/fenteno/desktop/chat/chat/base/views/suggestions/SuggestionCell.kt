/*
 * Shows each suggestion through one reusable canvas holder. updateItem passes a non-empty item to
 * bind, which loads the holder and uses it as the graphic. Later layout passes redraw it, and a
 * primary click fires a SuggestionPutToChatEvent built from the values the holder has stored.
 */
package com.fenteno.desktop.chat.chat.base.views.suggestions

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.input.MouseButton

class SuggestionCell @AssistedInject constructor(
    private val chatFeedUtils: IChatFeedUtils,
    private val emojiDecoder: IEmojiDecoder,
    emojiController: IEmojiController
): ListCell<SuggestionModel>() {

    @AssistedFactory
    interface Factory {
        fun create(): SuggestionCell
    }

    val viewHolder = SuggestionViewHolder(emojiController)

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
        cursor = Cursor.HAND
        setOnMouseClicked {
            // The holder keeps the last item's values after the cell is emptied, so this check
            // stops a click on an empty row from sending stale data.
            if (it.button == MouseButton.PRIMARY && !isEmpty && item != null) {
                val event = SuggestionPutToChatEvent(viewHolder.suggestionRequestId, viewHolder.suggestionId, viewHolder.originalText)
                fireEvent(event)
            }
        }
    }

    override fun updateItem(item: SuggestionModel?, empty: Boolean) {
        super.updateItem(item, empty)
        graphic = if (empty || item == null) {
            null
        } else {
            bind(item)
        }
    }

    private fun bind(newSuggestion: SuggestionModel): Node {
        viewHolder.suggestionRequestId = newSuggestion.requestId
        viewHolder.suggestionId = newSuggestion.id
        viewHolder.spans = chatFeedUtils.stringToSpans(emojiDecoder.replaceAsciiWithShortNames(newSuggestion.textProperty.get()))
        // Joining the span texts gives the string whose offsets the holder's text runs slice; null
        // spans give an empty text, which makes draw do nothing.
        viewHolder.text = viewHolder.spans?.fold("") { text, span ->
            buildString {
                append(text)
                append(span.text)
            }
        } ?: ""
        // The click event carries this raw text, not the emoji-converted form that is displayed.
        viewHolder.originalText = newSuggestion.textProperty.get()
        viewHolder.draw()
        return viewHolder
    }

    override fun layoutChildren() {
        super.layoutChildren()
        viewHolder.draw()
    }

    /**
     * The requested height is ignored in favour of the holder's own height, while the new width
     * lets the holder re-wrap its text and resize its bubble.
     */
    override fun resize(width: Double, height: Double) {
        super.resize(this.width, viewHolder.height)
        viewHolder.setAvailableWidth(width)
    }
}
