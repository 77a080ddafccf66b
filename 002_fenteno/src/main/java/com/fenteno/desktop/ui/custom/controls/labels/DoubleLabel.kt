/*
 * Canvas label that lays out a left and a right text on one line, clips each with an ellipsis and
 * pushes the right one to the far edge with an empty spacer span. recalculateLayout sets the wrap
 * width, then calculateTempString builds the layout spans and the plain string they stand for.
 * paintText walks the layout runs, cuts each run's text out of that string and draws it in its
 * span's font and colour. Selection copying works on that same string, but with no selection the
 * full unclipped texts are copied.
 */
package com.fenteno.desktop.ui.custom.controls.labels

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.controls.canvas.AppCanvasControlsUtils
import com.fenteno.desktop.ui.custom.controls.textspans.SideHelpEmptyTextSpan
import com.fenteno.desktop.ui.custom.controls.textspans.SideHelpTextSpan
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.clampMin
import com.fenteno.desktop.utils.copyToBuffer
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.scene.text.TextSpan
import com.sun.javafx.text.TextRun
import javafx.geometry.Insets
import javafx.scene.control.OverrunStyle
import javafx.scene.paint.Color
import javafx.scene.shape.LineTo
import javafx.scene.shape.MoveTo
import javafx.scene.shape.PathElement
import javafx.scene.text.Font
import kotlin.math.roundToInt

/**
 * Лейбл с текстом слева и справа с возможностью копирования
 */
open class DoubleLabel : SelectableLabel {
    var rightText = ""
        set(value) {
            onSetText()
            field = value
            // The resize happens only while the label is attached to a parent, so setting texts in
            // the constructor does not trigger one.
            if (parent != null) {
                resize(width, height)
            }
        }
    var rightColor = Colors.GREY_80
    var leftText = ""
        set(value) {
            onSetText()
            fieldTypeName = value
            field = value
            if (parent != null) {
                resize(width, height)
            }
        }
    var leftColor = Colors.GREY_90
    var rightFont: Font = FontUtils.getFont(FontUtils.Style.MEDIUM, 12.0)
    var leftFont: Font = FontUtils.FONT_12

    constructor() : super() {
        text = "null"
    }
    constructor(
        leftText: String = "",
        rightText: String = "",
        fontLeft: Font = FontUtils.FONT_12,
        fontRight: Font = FontUtils.getFont(FontUtils.Style.MEDIUM, 12.0),
        leftColor: Color = Colors.GREY_90,
        rightColor: Color = Colors.GREY_90,
        topPadding: Double = 0.0,
        rightPadding: Double = 0.0,
        bottomPadding: Double = 0.0,
        leftPadding: Double = 0.0
    ) : this() {
        padding = Insets(topPadding, rightPadding, bottomPadding, leftPadding)
        this.rightText = rightText
        this.leftText = leftText
        this.leftColor = leftColor
        this.rightColor = rightColor
        leftFont = fontLeft
        rightFont = fontRight
    }

    override fun calculateTempString(): String {
        // The left text may take up to two thirds of the wrap width minus 2px and the right text
        // up to half of it; for example, a wrapWidth of 300 gives 198px and 150px.
        val leftClipText = computeClippedText(
            leftFont, leftText, OverrunStyle.ELLIPSIS,
            "...", wrapWidth/1.5 - 2
        )
        val rightClipText = computeClippedText(
            rightFont, rightText, OverrunStyle.ELLIPSIS,
            "...", wrapWidth/2.0
        )
        // With one side empty, the layout holds a single span and the returned string is just that
        // side's clipped text; if both are empty, this branch yields an empty string.
        if (leftText.isEmpty()) {
            layout.setContent(arrayOf(SideHelpTextSpan(rightClipText, rightFont, rightColor)))
            return rightClipText
        }
        if (rightText.isEmpty()) {
            layout.setContent(arrayOf(SideHelpTextSpan(leftClipText, leftFont, leftColor)))
            return leftClipText
        }
        val leftWidth = computeTextWidth(leftFont, leftClipText, 0.0)
        val rightWidth = computeTextWidth(rightFont, rightClipText, 0.0)
        // The spacer takes the width left over after both measured texts, so the right text ends
        // at the wrap edge; for example, wrapWidth 300, left 120 and right 80 give a 100px gap.
        layout.setContent(arrayOf<TextSpan>(
            SideHelpTextSpan(leftClipText, leftFont, leftColor),
            SideHelpEmptyTextSpan(wrapWidth - (leftWidth + rightWidth)),
            SideHelpTextSpan(rightClipText, rightFont, rightColor)
        ))
        // paintText slices this string by run start and end offsets, so it lists the texts in span
        // order, with the single space between them where the spacer span is.
        return "$leftClipText $rightClipText"
    }

    /**
     * Текст формируем в [calculateTempString]
     */
    override fun setLayoutContent() {
    }

    override fun recalculateLayout(width: Double) {
        // wrapWidth is set first because calculateTempString clips both texts against it.
        wrapWidth = calculateTextAvailableWidth(width)
        layout.wrapWidth = wrapWidth
        computedText = calculateTempString()
    }

    override fun paintText() {
        val (cX, cY) = coordText
        var visibleTxtX = 0.0
        visibleTxtX = layout.bounds.width
        // textColor is only a fallback, since each SideHelpTextSpan run replaces the fill and font
        // with its own.
        gr2d?.fill = textColor
        gr2d?.stroke = gr2d?.fill
        for (glyph in layout.runs) {
            val tempSpan = glyph.textSpan
            if (tempSpan is SideHelpTextSpan) {
                gr2d?.fill = tempSpan.color
                gr2d?.font = tempSpan.textFont
                glyph as TextRun
                gr2d?.fillText(
                    computedText.substring(glyph.start, glyph.end),
                    (cX + glyph.location.x).roundToInt().toDouble(),
                    (cY + glyph.location.y + animateDeltaY).roundToInt()
                        .toDouble()
                )
                visibleTxtX = clampMin(visibleTxtX, glyph.location.x.toDouble())
            }
        }
        if (getState(State.UNDERLINE)) {
            // Подчеркивание
            gr2d?.beginPath()
            // The underline geometry comes from the layout over the whole computed string. Each
            // LineTo strokes its own segment and starts a new path, and y is rounded and shifted
            // by 0.5 so a 1px line falls on pixel centres.
            for (pe in layout.getRange(
                0, computedText.length, TextLayout.TYPE_UNDERLINE, cX.toFloat(), (cY + animateDeltaY).toFloat()
            )
            ) {
                pe as PathElement
                if (pe is MoveTo) {
                    gr2d?.moveTo(
                        pe.x,
                        pe.y.roundToInt() - 0.5 + AppCanvasControlsUtils.UNDERLINE_LINK_DELTA
                    )
                } else if (pe is LineTo) {
                    gr2d?.lineTo(
                        pe.x,
                        pe.y.roundToInt() - 0.5 + AppCanvasControlsUtils.UNDERLINE_LINK_DELTA
                    )
                    gr2d?.closePath()
                    gr2d?.stroke()
                    gr2d?.beginPath()
                }
            }
        }
        // The interactive area starts visibleTxtX to the right of the text origin and spans the
        // layout's width and height.
        if (getState(State.LINKED) && interactArea != null) {
            interactArea?.setBounds(
                cX + visibleTxtX,
                cY,
                cX + visibleTxtX + layout.bounds.width,
                cY + layout.bounds.height
            )
        }
    }

    override fun copy(): String {
        // A selection counts only when neither index is -1, and its end index is capped at
        // computedText.length so substring stays in range. With no selection, both full, unclipped
        // texts are joined with a space.
        val copyText = if (selectIndexStart != -1 && selectIndexEnd != -1) {
            var max = clampMax(selectIndexStart, selectIndexEnd)
            if (max > computedText.length) max = computedText.length
            computedText.substring(clampMin(selectIndexStart, selectIndexEnd), max)
        } else "$leftText $rightText"
        val result = if (copyText === computedText) "$leftText $rightText" else copyText
        copyToBuffer(result)
        return result
    }

    override fun getSelectRangeOffsets(): Pair<Double, Double> {
        // Returns the same fixed 8.0 for both values, whatever the text or size.
        return Pair(8.0, 8.0)
    }

}
