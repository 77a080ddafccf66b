/*
 * Renders a left and a right text on one line, each with its own font and colour, on top of the
 * selectable canvas label it extends. recalculateLayout sets wrapWidth and calls
 * calculateTempString, which clips both texts, loads them into layout as spans and stores the
 * joined string in computedText. paintText then draws each span run by slicing computedText. copy
 * exports the selection, or both raw texts when nothing is selected.
 */
package com.fenteno.desktop.base.ui.controls.labels

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.textspans.SideHelpEmptyTextSpan
import com.fenteno.desktop.base.ui.controls.textspans.SideHelpTextSpan
import com.fenteno.desktop.base.ui.utils.AppCanvasControlsUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.sun.javafx.text.TextRun
import javafx.geometry.Insets
import javafx.scene.control.OverrunStyle
import javafx.scene.paint.Color
import javafx.scene.shape.LineTo
import javafx.scene.shape.MoveTo
import javafx.scene.text.Font
import kotlin.math.roundToInt

open class DoubleLabel : SelectableLabel {
    constructor(
        leftText: String = "",
        rightText: String = "",
        fontLeft: Font = FontUtils.FONT_12,
        fontRight: Font =  FontUtils.getFont(FontUtils.Style.MEDIUM, 12.0),
        leftColor: Color = Colors.GREY_90,
        rightColor: Color = Colors.GREY_90,
        topPadding: Double = 0.0,
        rightPadding: Double = 0.0,
        bottomPadding: Double = 0.0,
        leftPadding: Double = 0.0
    ) : this() {
        // A node under construction has no parent, so the setters skip their resize branch, and
        // assigning the fonts after the texts triggers no layout with the default fonts.
        padding = Insets(topPadding, rightPadding, bottomPadding, leftPadding)
        this.rightText = rightText
        this.leftText = leftText
        this.leftColor = leftColor
        this.rightColor = rightColor
        this.leftFont = fontLeft
        this.rightFont = fontRight

    }

    constructor() : super() {
        text = "null"
    }

    var rightText: String = ""
        set(value) {
            // onSetText runs before the new value is stored, and a resize to the current size is
            // requested only once the label is attached to a parent.
            onSetText()
            field = value

            if (parent != null) {
                resize(width, height)
            }
        }
    var rightColor = Colors.GREY_80

    var leftText: String = ""
        set(value) {
            onSetText()
            fieldTypeName = value
            field = value

            if (parent != null) {
                resize(width, height)
            }
        }
    var leftColor = Colors.GREY_90

    var rightFont = FontUtils.getFont(FontUtils.Style.MEDIUM, 12.0)
    var leftFont = FontUtils.FONT_12


    override fun getSelectRangeOffsets(): Pair<Double, Double>
        = 8.0 to 8.0

    override fun calculateTempString(): String {
        // The left text may take up to wrapWidth / 1.5 - 2, and the right text gets the smaller of
        // half the width and what the clipped left text leaves. Example: a wrapWidth of 150 allows
        // 98 on the left, and a left text 60 wide lets the right use min(75, 90) = 75.
        val leftClipText = computeClippedText(leftFont, leftText, OverrunStyle.ELLIPSIS, "...", wrapWidth / 1.5 - 2)
        val rightClipText = computeClippedText(rightFont, rightText, OverrunStyle.ELLIPSIS, "...",
            minOf(wrapWidth / 2.0, wrapWidth - computeTextWidth(leftFont, leftClipText, 0.0)))
        // With one side empty only the other span is laid out; when both are empty, this branch
        // runs with an empty right string.
        if(leftText.isEmpty()) {
            layout.setContent(arrayOf(SideHelpTextSpan(rightClipText, rightFont, rightColor)))
            return rightClipText
        } else if(rightText.isEmpty()) {
            layout.setContent(arrayOf(SideHelpTextSpan(leftClipText, leftFont, leftColor)))
            return leftClipText
        }
        val leftWidth = computeTextWidth(leftFont, leftClipText, 0.0)
        val rightWidth = computeTextWidth(rightFont, rightClipText, 0.0)

        // The empty span fills the gap between the two text widths and pushes the right text to
        // the edge: with a wrapWidth of 150, a left of 60 and a right of 40, it is 50 wide.
        layout.setContent(arrayOf(
            SideHelpTextSpan(leftClipText, leftFont, leftColor),
            SideHelpEmptyTextSpan((wrapWidth-(leftWidth+rightWidth))),
            SideHelpTextSpan(rightClipText, rightFont, rightColor)
        ))

        return "$leftClipText $rightClipText"
    }

    /**
     * Left empty because calculateTempString already sets the layout content.
     */
    override fun setLayoutContent() {}

    override fun recalculateLayout(width: Double) {
        wrapWidth = calculateTextAvailableWidth(width)
        layout.setWrapWidth(wrapWidth)
        computedText = calculateTempString()
    }

    override fun paintText() {
        var (cX, cY) = getCoordText()
        var visibleTxtX = 0.0 //for linked cursor

        visibleTxtX = layout.bounds.width.toDouble()
        gr2d.fill = textColor
        gr2d.stroke = gr2d.fill

        // Only SideHelpTextSpan runs are drawn, each with its own colour and font, at whole-pixel
        // positions.
        layout.runs.forEach {
            val tempSpan = it.textSpan
            if(tempSpan is SideHelpTextSpan) {
                gr2d.fill = tempSpan.color
                gr2d.font = tempSpan.textFont
                it as TextRun
                val s = computedText.substring(it.start, it.end)
                gr2d.fillText(
                    s,
                    (cX + it.location.x).roundToInt().toDouble(),
                    (cY + it.location.y + animateDeltaY).roundToInt().toDouble()
                )
                visibleTxtX = visibleTxtX.clampMin(it.location.x.toDouble())
            }
        }

        if (getState(State.UNDERLINE)) {
            gr2d.beginPath()
            // 2 selects the underline shape of the range
            val range = layout.getRange(0, computedText.length, 2, cX.toFloat(), (cY + animateDeltaY).toFloat())
            range.forEach {
                if (it is MoveTo) {
                    // Rounding y and subtracting 0.5 puts the 1-pixel stroke on a pixel centre, so
                    // the line stays sharp.
                    gr2d.moveTo((it.x).toDouble(), ((it.y.roundToInt() - 0.5) + AppCanvasControlsUtils.UNDERLINE_LINK_DELTA))
                } else if (it is LineTo) {
                    gr2d.lineTo((it.x).toDouble(), ((it.y.roundToInt() - 0.5) + AppCanvasControlsUtils.UNDERLINE_LINK_DELTA))
                    // Each segment is stroked and a new path is begun, so every MoveTo/LineTo pair
                    // draws as a separate line.
                    gr2d.closePath()
                    gr2d.stroke()
                    gr2d.beginPath()
                }
            }
        }

        if (getState(State.LINKED)) {
            interactArea?.setBounds(
                cX + visibleTxtX,
                cY,
                cX + visibleTxtX + layout.bounds.width,
                cY + layout.bounds.height
            )
        }
    }

    override fun copy(): String {
        // An index of -1 on either end means there is no selection, and the unclipped texts joined
        // by a space are copied.
        val s =
            if(selectIndexStart == -1 || selectIndexEnd == -1) {
                "$leftText $rightText"
            } else {
                var max = selectIndexStart.clampMax(selectIndexEnd)
                if(max > computedText.length) max = computedText.length
                computedText.substring(selectIndexStart.clampMin(selectIndexEnd), max)
            }

        var copyText = s
        // A selection covering all of computedText can come back from substring as the same
        // instance; in that case the unclipped texts are copied instead of the ellipsized ones.
        if(copyText === computedText) {
            copyText = leftText +" " +rightText
        }
        copyText.copyToBuffer()
        return copyText
    }
}
