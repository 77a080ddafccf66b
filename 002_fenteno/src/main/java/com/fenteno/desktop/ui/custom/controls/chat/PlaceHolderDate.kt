/*
 * Shows a grey 14-point line of text centered in a box 33 high, with 13 of padding on each side,
 * and lets mouse events pass through. Setting text measures it, pins the width to that measure
 * plus 26 and lays the Text across the box. For example, text measuring 60 gives a width of 86.
 */
package com.fenteno.desktop.ui.custom.controls.chat

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils

import javafx.geometry.HPos
import javafx.geometry.VPos
import javafx.scene.layout.Region
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.Text

class PlaceHolderDate : Region() {

    private val textLabel = Text("").apply {
        id = "textLabel"
        font = FontUtils.FONT_14
        fill = ChatFeedUtils.COLOR_GREY_TEXT
        fontSmoothingType = FontSmoothingType.LCD
    }

    companion object {
        private const val TEXT_PADDING = 13.0
    }

    var text: String = ""
        get() = textLabel.text
        set(value) {
            // The getter reads textLabel, but this check uses the backing field. That field starts
            // as "" and only this setter writes it, so a first assignment of "" changes nothing.
            if (field != value) {
                field = value
                textLabel.text = field
                val textWidth = computeTextWidth(FontUtils.FONT_14, field, 0.0)

                prefWidth = textWidth + 2 * TEXT_PADDING
                minWidth = prefWidth
                maxWidth = prefWidth

                prefHeight = 33.0
                minHeight = prefHeight
                maxHeight = prefHeight

                // The -1.0 baseline offset has no effect here because the vertical alignment is
                // CENTER, not BASELINE.
                layoutInArea(
                    textLabel, 0.0, 0.0, prefWidth, prefHeight,
                    -1.0, HPos.CENTER, VPos.CENTER
                )
            }
        }

    /**
     * Measures the text again on each read and excludes the 26 of padding.
     */
    val textWidth: Double
        get() = computeTextWidth(FontUtils.FONT_14, text, 0.0)

    init {
        this.id = "placeHolderDate"
        this.stylesheets.add(R["/styles/controls/chat_controls.css"])
        this.isMouseTransparent = true
        styleClass.add("place-holder-date")

        children.add(textLabel)
        // The height is pinned before any text exists, so the box is 33 high even while it has no
        // width.
        prefHeight = 33.0
        maxHeight = prefHeight
        minHeight = prefHeight
    }
}
