/*
 * Shows an integer count in a 24-high pill whose width grows with the number of digits. Setting
 * count updates the text, fixes the control's size and then centers the text inside it with
 * layoutInArea. The text is shifted vertically by a per-OS offset. Counts of zero or below
 * collapse the width to 0.
 */
package com.fenteno.desktop.ui.custom.controls.chat

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.style.R
import com.sun.jna.Platform

import javafx.geometry.HPos
import javafx.geometry.VPos
import javafx.scene.Cursor
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.Text
import javafx.scene.layout.Region

class HintCounter(hintCount: Int = 0) : Region() {
    private val counterText = Text("").apply {
        id = "counterText"
        fontSmoothingType = FontSmoothingType.LCD
        font = FontUtils.getFont(FontUtils.Style.MEDIUM, 13.0) // FONT-500-13
        fill = Colors.WHITE
    }

    companion object {
        /**
         * Vertical shift passed to layoutInArea for the text. It is 1.0 on macOS and -0.5 on every
         * other platform.
         */
        val DELTA_Y_HINT_COUNTER_TEXT =
            when {
                Platform.isWindows() -> -0.5
                Platform.isMac() -> 1.0
                Platform.isLinux() -> -0.5
                else -> -0.5
            }

        const val HINT_MARKER_SIZE = 24.0
    }

    var count: Int = 0
        set(value) {
            // Assigning the current value does nothing. The count starts at 0 and the constructor
            // value is assigned through this setter in init.
            if (field != value) {
                field = value
                counterText.text = value.toString()

                // The width is the measured text plus 16, but never under 24. For example, digits
                // measuring 30 give 46, digits measuring 6 give 24, and a count of 0 gives 0.
                val ovalWidth = getHintCountOvalWidth(value)

                // Equal pref, min and max values pin the size, so a parent layout cannot stretch
                // or shrink the pill.
                prefWidth = ovalWidth
                minWidth = prefWidth
                maxWidth = prefWidth

                prefHeight = HINT_MARKER_SIZE
                minHeight = prefHeight
                maxHeight = prefHeight

                layoutInArea(
                    counterText, 0.0, DELTA_Y_HINT_COUNTER_TEXT, prefWidth, HINT_MARKER_SIZE,
                    0.0, HPos.CENTER, VPos.CENTER
                )
            }
        }

    private fun getHintCountOvalWidth(hintCount: Int) =
        if (hintCount > 0) {
            val unreadTextWidth = computeTextWidth(FontUtils.getFont(FontUtils.Style.BOLD, 13.0), hintCount.toString(), 0.0)
            maxOf(unreadTextWidth + 16, HINT_MARKER_SIZE)
        } else {
            0.0
        }

    init {
        this.id = "hintCounter"
        this.stylesheets.add(R["/styles/controls/chat_controls.css"])
        styleClass.add("hint-counter")

        this.children.add(counterText)
        // With the default of 0 the setter returns early, so the text stays empty and no size is
        // set.
        count = hintCount
        setOnMouseMoved {
            this.cursor = Cursor.HAND
        }
    }
}
