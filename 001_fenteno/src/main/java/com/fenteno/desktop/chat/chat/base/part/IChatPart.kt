/*
 * Describes one laid-out block of message text: its spans, bounds and line metrics, plus hit
 * testing, selection, clicking and copying. Positions come in as double coordinates, characters
 * are addressed by integer index, and many lookups have nullable results. setLocation and destroy
 * have empty default bodies, so an implementer only needs to override them when it has layout or
 * resources to handle.
 */
package com.fenteno.desktop.chat.chat.base.part

import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node
import java.util.ArrayList

interface IChatPart {
    val innerText: String
    val partRectBounds: RectBounds
    val textSpans: ArrayList<ChatSpan>
    val linesCount: Int
    val boundsHeight: Double
    val boundsWidth: Double
    val lastLineWidth: Double
    val lastLineHeight: Double

    fun getContent(): Node?
    fun setWidth(width: Double): Double
    fun createSpans()
    fun setLocation(x: Double, y: Double) {}
    fun setRect(x: Double, y: Double, maxX: Double, maxY: Double)
    fun select(startIndex: Int, endIndex: Int)
    fun clearSelection()
    fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event?
    fun doubleClick(x: Double, y: Double): Pair<Int?, Int?>
    fun getCharIndex(x: Double, y: Double): Int?
    fun getCharIndexForSelection(x: Double, y: Double): Int?
    fun getLineIndexByCharIndex(charIndex: Int): Int?
    fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String?
    fun getTextForCopy(): String
    fun getSpanTypeFromCursor(x: Double, y: Double): ChatSpan?
    fun destroy() {}
    var text: String
}
