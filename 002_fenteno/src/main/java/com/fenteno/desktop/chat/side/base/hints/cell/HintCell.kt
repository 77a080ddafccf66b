/*
 * Renders one hint in the side panel's list through a fixed-width HintViewHolder, which serves as
 * the cell's graphic. updateItem copies the model's fields into the holder, converting the text to
 * spans with emoji short names, then redraws it and sizes the cell to the holder's height. A
 * primary click on a cell holding a hint fires HintPutToFieldEvent with the holder's ids and
 * unconverted text. Mouse enter and exit set a hover flag on the holder and redraw it.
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

class HintCell
@AssistedInject
constructor(
  private val chatFeedUtils: IChatFeedUtils,
  private val emojiDecoder: IEmojiDecoder,
  emojiController: IEmojiController,
) : ListCell<HintModel>() {

  private val cellWidth = 300.0
  val viewHolder = HintViewHolder(cellWidth, emojiController)

  private var mouseEntered: Boolean = false

  init {
    background = Background.EMPTY
    contentDisplay = ContentDisplay.GRAPHIC_ONLY
    cursor = Cursor.HAND

    setOnMouseClicked {
      // Clicks fire only once a hintId has been bound, and the placeholder row is also made
      // mouse-transparent.
      if (it.button == MouseButton.PRIMARY && viewHolder.hintId.isNotEmpty()) {
        fireEvent(
          HintPutToFieldEvent(
            viewHolder.messageId,
            viewHolder.hintRequestId,
            viewHolder.hintId,
            viewHolder.originalText,
          )
        )
      }
    }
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

    val data = if (empty || item == null) {
      // Empty rows collapse the holder to zero height and clear the graphic.
      viewHolder.setZeroHeight()
      null
    } else {
      bind(item)
    }
    graphic = data
  }

  private fun bind(item: HintModel): Node? {
    // A zero match marks the trailing placeholder cell, which is drawn without hint data
    if (item.matchingValue.get() < 1) {
      this.isFocusTraversable = false
      this.isMouseTransparent = true
      viewHolder.lastCell = true
      viewHolder.draw()
      return viewHolder
    }
    this.isFocusTraversable = true
    this.isMouseTransparent = false
    viewHolder.lastCell = false
    viewHolder.hintId = item.hintId
    viewHolder.hintRequestId = item.requestId
    viewHolder.percentValue = item.matchingValue.get()
    viewHolder.messageId = item.messageId
    // Only the first row in the list is flagged as the highest match.
    viewHolder.highestMatch = index == 0
    viewHolder.title = item.titleProperty.get()
    viewHolder.spans =
      chatFeedUtils.stringToSpans(
        emojiDecoder.replaceAsciiWithShortNames(item.textProperty.get())
      )
    // The plain text joins the text of every span, or is empty when stringToSpans returns null.
    viewHolder.text = viewHolder.spans?.joinToString(separator = "") {
      it.text
    } ?: ""
    // originalText keeps the raw text from before the emoji conversion, and the click event sends
    // this text.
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
    // Any requested size is replaced by the fixed width and the holder's current height.
    super.resize(cellWidth, viewHolder.height)
  }

  @AssistedFactory
  interface Factory {
    fun create(): HintCell
  }
}
