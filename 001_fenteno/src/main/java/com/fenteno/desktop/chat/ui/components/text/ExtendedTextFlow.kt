/*
 * A TextFlow placed inside a mouse-transparent Pane together with a selection Path, which is added
 * before the flow and so is drawn beneath it. Callers place contentLayout, and relocate moves that
 * wrapper instead of the flow. setContent stores the plain text and adds the span nodes.
 * setupWidth then measures each wrapped line through rangeShape and hitTest and fills textLines,
 * which the height, width and line-count values are all derived from. The text has to be set
 * before setupWidth, because line slicing indexes into it.
 */
package com.fenteno.desktop.chat.ui.components.text

import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.commonutils.clampMax
import java.util.Objects
import javafx.geometry.Insets
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.layout.Pane
import javafx.scene.shape.LineTo
import javafx.scene.shape.MoveTo
import javafx.scene.shape.Path
import javafx.scene.shape.PathElement
import javafx.scene.text.TextFlow

class ExtendedTextFlow : TextFlow() {
    /**
     * Line slicing indexes text with character positions from hitTest on these nodes, so text has
     * to line up with their content.
     */
    private var spanObjects: List<Node> = listOf()
    private var text = ""

    val textLines = arrayListOf<TextLineModel>()

    private val selectionPath = Path().apply {
        id = "selectionPath"
    }

    private val textBlockLayout = object : Pane() {
        init {
            id = "textBlockLayout"
            // Neither the wrapper nor its children, including this flow, receive mouse events.
            isMouseTransparent = true
        }

        override fun toString(): String {
            return "$id ${hashCode()} $text"
        }
    }
    val textBoundHeight: Double
        get() {
            var h = 0.0
            // Measures from the top of the first line to the bottom of the last: lines spanning y
            // 0–18 and 18–36 give 36. With no lines it is 0.
            if (textLines.size > 0) h = textLines.last().lineBounds.maxY - textLines.first().lineBounds.y
            return h
        }
    val textBoundWidth: Double  get() = maxLineWidth

    init {
        Insets(0.0, 0.0, 0.0, 0.0)
        textBlockLayout.children.addAll(selectionPath, this)
    }

    fun setContent(textContent: String, contentSpanObjects: List<Node>) {
        text = textContent
        spanObjects = contentSpanObjects
        // Nodes are appended, so calling this again keeps the earlier spans.
        children.addAll(spanObjects)
    }

    val contentLayout: Pane get() = textBlockLayout

    override fun relocate(x: Double, y: Double) {
        // The flow itself stays at the wrapper's origin.
        textBlockLayout.relocate(x, y)
    }

    fun setupWidth(newWidth: Double) {
        // The width is assigned before the line shapes are read from the flow.
        width = newWidth

        computeTextLinesRect()
        val maxLineWidth = maxLineWidth

        // The preferred width is the smaller of the two: 300 requested and a widest line of 220
        // gives 220.
        prefWidth = if (newWidth > maxLineWidth) maxLineWidth else newWidth
        textBlockLayout.prefWidth = prefWidth
    }

    fun lastLineWidth(): Double = textLines.lastOrNull()?.lineBounds?.width ?: 0.0
    fun lastLineHeight(): Double = textLines.lastOrNull()?.lineBounds?.height ?: 0.0

    private fun computeTextLinesRect() {
        val lines = arrayListOf<TextLineModel>()
        // This is the outline of the whole text range, made of one rectangle of path elements per
        // wrapped line.
        val textRange = rangeShape(0, text.length)

        // Each line rectangle is five path elements; keep its starting MoveTo and the LineTo of the opposite corner
        val _tLine = textRange.filterIndexed { i, _ -> i % 5 == 0 || (i + 3) % 5 == 0 }
        // With an odd number of elements no lines are built, and textLines ends up empty.
        if (_tLine.size % 2 == 0) {
            var startX = 0.0
            var startY = 0.0
            var maxX = 0.0
            var maxY = 0.0

            var lineCharStart = 0
            for (i in 0.._tLine.lastIndex step 2) {
                with(_tLine[i] as MoveTo) {
                    startX = this.x
                    startY = this.y
                }
                with(_tLine[i + 1] as LineTo) {
                    maxX = this.x
                    maxY = this.y
                }
                // Hits 2px inside the line's right edge at mid-height to find its last character.
                // A line from (0,0) to (150,18) is probed at (148, 9).
                val hitInfo = hitTest(Point2D(maxX - 2.0, maxY - (maxY - startY) / 2))
                // The end is exclusive, so the hit character is included: a charIndex of 9 gives
                // characters 0–9, length 10, and the next line starts at 10.
                val partTextLine = text.substring(lineCharStart, hitInfo.charIndex + 1)
                lines.add(
                    TextLineModel(
                        RectBounds(startX, startY, maxX, maxY),
                        partTextLine.length,
                        partTextLine,
                        lineCharStart,
                        hitInfo.charIndex
                    )
                )
                lineCharStart = hitInfo.charIndex + 1
            }
        }
        // The list is swapped in only after every line has been built.
        textLines.clear()
        textLines.addAll(lines)
    }

    data class TextLineModel(
        val lineBounds: RectBounds,
        val length: Int,
        val textFragment: String,
        val startIndex: Int,
        val endIndex: Int
    ) {
        /**
         * Hash and equality cover the same five fields as the data class constructor.
         */
        override fun hashCode(): Int = Objects.hash(lineBounds, length, textFragment, startIndex, endIndex)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextLineModel) return false
            if (lineBounds != other.lineBounds) return false
            if (length != other.length) return false
            if (textFragment != other.textFragment) return false
            if (startIndex != other.startIndex) return false
            if (endIndex != other.endIndex) return false
            return true
        }
    }

    private val maxLineWidth: Double
        get() {
            // Line widths are folded through clampMax starting from 0.0, so with no lines the
            // result is 0.0.
            var maxLineWidth = 0.0
            textLines.forEach {
                maxLineWidth = clampMax(maxLineWidth, it.lineBounds.width)
            }
            return maxLineWidth
        }

    val linesCount: Int get() = textLines.size

    fun selectPath(path: Array<PathElement>) {
        // The selection is drawn as a fill with no stroke, and the elements are appended to any
        // already there.
        selectionPath.strokeWidth = 0.0
        selectionPath.fill = IChatFeedUtils.SELECTION_COLOR
        selectionPath.elements.addAll(path)
    }

    fun clearSelectedPath() {
        // Call this before selecting a new range, or the old shapes stay.
        selectionPath.elements.clear()
    }

    fun destroy() {
        // Afterwards the line-derived values report 0, and the selection path's elements are left
        // as they were.
        children.clear()
        textBlockLayout.children.clear()
        textLines.clear()
    }
}
