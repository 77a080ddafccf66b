/*
 * Shows a date as a fixed-height pill in the message list, sized to its text. Setting text updates
 * the Text node and recomputes the width and layout in one step. The size is fixed at 33 px high
 * and the text width plus 13 px on each side. It ignores mouse input.
 */
package com.fenteno.desktop.chat.ui.components.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.style.R
import javafx.geometry.HPos
import javafx.geometry.VPos
import javafx.scene.layout.Region
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.Text

/**
 * PlaceHolderDate
 * Плейсхолдер с датой, отображается в списке сообщений
 */
class PlaceHolderDate : Region() {
    companion object {
        private const val TEXT_PADDING = 13.0
    }

    private val textLabel = Text("").apply {
        id = "textLabel"
        font = FontUtils.FONT_14
        fill = IChatFeedUtils.COLOR_GREY_TEXT
        fontSmoothingType = FontSmoothingType.LCD
    }
    /**
     * Remembers the last assigned value so setting the same text again skips measuring and
     * relayout. It starts empty, so assigning an empty string first does nothing.
     */
    private var lastText = ""
    var text: String
        set(value) {
            if (lastText != value) {
                lastText = value
                textLabel.text = lastText

                // выставляем размер с учётом паддинга от границ
                val labelWidth = computeTextWidth(FontUtils.FONT_14, lastText, 0.0)
                // Fixes the width at text width plus both paddings: a 74 px date gives 74 + 26 =
                // 100 px for min, pref and max.
                prefWidth = labelWidth + (TEXT_PADDING * 2)
                minWidth = prefWidth
                maxWidth = prefWidth
                prefHeight = 33.0
                minHeight = prefHeight
                maxHeight = prefHeight
                // Centers the text inside the new bounds right away, without waiting for a layout
                // pass.
                layoutInArea(textLabel, 0.0, 0.0, prefWidth, prefHeight, -1.0, HPos.CENTER, VPos.CENTER)
            }
        }
        get() = textLabel.text
    /**
     * Measures only the text and leaves out the padding.
     */
    val textWidth: Double
        get() = computeTextWidth(FontUtils.FONT_14, text, 0.0)

    init {
        id = "placeHolderDate"
        stylesheets.addAll(R.get("/styles/controls/chat_controls.css"))
        // Clicks pass through to the nodes underneath.
        isMouseTransparent = true
        styleClass.addAll("place-holder-date")

        children.add(textLabel)

        prefHeight = 33.0
        maxHeight = prefHeight
        minHeight = prefHeight
    }
}
