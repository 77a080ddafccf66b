package com.fenteno.desktop.chat.ui.components.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.R

import javafx.scene.Cursor
import javafx.scene.layout.Region
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.Text
import javafx.geometry.HPos
import javafx.geometry.VPos
import kotlin.math.max

class HintCounter(
    context: IApplicationContext,
    hintCount: Int = 0
) : Region() {
    companion object {
        const val HINT_MARKER_SIZE = 24.0
    }

    private val counterText = Text("").apply {
        id = "counterText"
        fontSmoothingType = FontSmoothingType.LCD
        font = FontUtils.getFont(FontUtils.Style.MEDIUM, 13.0)
        fill = Colors.WHITE
    }

    var deltaYHintCounterText = -0.5

    // Starts unlike hintCount, so the assignment at the end of init runs the setter once.
    var count = hintCount.inv()
        set(value) {
            if (field != value) {
                field = value
                counterText.text = value.toString()
                val ovalWidth = getHintCountOvalWidth(value)
                this.prefWidth = ovalWidth
                this.minWidth = this.prefWidth
                this.maxWidth = this.prefWidth
                this.prefHeight = HINT_MARKER_SIZE
                this.minHeight = this.prefHeight
                this.maxHeight = this.prefHeight
                layoutInArea(
                    counterText,
                    0.0,
                    deltaYHintCounterText,
                    this.prefWidth,
                    HINT_MARKER_SIZE,
                    0.0,
                    HPos.CENTER,
                    VPos.CENTER
                )
            }
        }

    init {
        id = "hintCounter"
        stylesheets.addAll(R.get("/styles/controls/chat_controls.css"))
        styleClass.addAll("hint-counter")
        children.add(counterText)
        val os = context.os
        deltaYHintCounterText = when(os){
            IApplicationContext.OS.WINDOWS->-0.5
            IApplicationContext.OS.MAC->1.0
            IApplicationContext.OS.LINUX->-0.5
            else->-0.5
        }
        count = hintCount
        setOnMouseMoved {
            cursor = Cursor.HAND
        }
    }

    private fun getHintCountOvalWidth(hintCount: Int): Double {
        return if(hintCount > 0) {
            val unreadTextWidth = computeTextWidth(FontUtils.getFont(FontUtils.Style.BOLD, 13.0), hintCount.toString(), 0.0)
            max(unreadTextWidth + 16, HINT_MARKER_SIZE)
        }
        else 0.0
    }

}
