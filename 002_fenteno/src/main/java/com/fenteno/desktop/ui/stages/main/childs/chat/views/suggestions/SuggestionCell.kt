/*
 * Renders one chat suggestion in a JavaFX list by reusing a single canvas holder per cell:
 * updateItem fills the holder from the model through bind, and layoutChildren redraws it. resize
 * forwards the width the list gives the cell, so the holder can re-wrap its text. A primary click
 * fires SuggestionPutToChatEvent built from the holder's fields, meaning it carries the ids and
 * text of the item most recently bound.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.suggestions

import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell
import javafx.scene.input.MouseButton

class SuggestionCell : ListCell<SuggestionModel>() {

    /**
     * One holder per cell, reused for every item the cell shows; bind overwrites its fields
     * instead of creating a new node.
     */
    val viewHolder: SuggestionViewHolder = SuggestionViewHolder()

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
        cursor = Cursor.HAND

        setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                this.fireEvent(
                        SuggestionPutToChatEvent(viewHolder.suggestionRequestId, viewHolder.suggestionId, viewHolder.originalText)
                )
            }
        }
    }

    override fun updateItem(item: SuggestionModel?, empty: Boolean) {
        super.updateItem(item, empty)
        
        graphic = if (!empty && item != null) {
            bind(item)
        } else {
            null
        }
    }

    private fun bind(item: SuggestionModel): Node {
        viewHolder.suggestionRequestId = item.requestId
        viewHolder.suggestionId = item.id
        // ASCII emoticons become short names before splitting into spans, so text is the
        // concatenation of span texts, while originalText keeps the unconverted string that the
        // click event sends.
        viewHolder.spans = ChatFeedUtils.stringToSpans(EmojiDecoder.replaceAsciiWithShortNames(item.textProperty.get()))
        var textFromSpans = ""
        viewHolder.spans?.forEach {
            textFromSpans += it.text
        }
        viewHolder.text = textFromSpans
        viewHolder.originalText = item.textProperty.get()
        viewHolder.draw()
        return viewHolder
    }

    override fun layoutChildren() {
        super.layoutChildren()
        viewHolder.draw()
    }

    override fun resize(width: Double, height: Double) {
        // The cell keeps its own width and takes the holder's computed height; the offered width
        // goes to the holder, which re-wraps and updates that height.
        super.resize(this.width, viewHolder.height)
        viewHolder.setAvailableWidth(width)
    }
}
