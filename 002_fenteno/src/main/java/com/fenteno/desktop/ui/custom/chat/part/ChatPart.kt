/*
 * Base for one laid-out piece of a chat message. Subclasses build textSpans and size the part; the
 * joined span text is laid out by a PrismTextLayout and painted run by run onto a canvas. Emoji
 * are drawn from an image, links and emails in link colour with an underline on hover, and plain
 * text in its span colour. Hit tests subtract partRectBounds to turn canvas coordinates into
 * layout coordinates. Indices handed back to callers are shifted by the first span's
 * startPosition, so they count from the start of the message rather than from this part.
 */
package com.fenteno.desktop.ui.custom.chat.part

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.ui.custom.events.EmailClickEvent
import com.fenteno.desktop.ui.custom.events.LinkClickEvent
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.emoji.EmojiController
import com.sun.javafx.text.PrismTextLayout
import com.sun.javafx.text.TextRun

import java.util.ArrayList

import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.canvas.GraphicsContext
import javafx.scene.paint.Color
import javafx.scene.shape.LineTo
import javafx.scene.shape.MoveTo
import javafx.scene.shape.PathElement

import kotlin.math.roundToInt

abstract class ChatPart constructor(val innerText: String = "") {

	val textSpans: ArrayList<ChatSpan> = arrayListOf()

	val layout = PrismTextLayout()

	init {
		// Wrapping starts disabled (0) and line spacing is fixed at 1.5.
		layout.wrapWidth = 0f
		layout.lineSpacing = 1.5f
	}

	var text: String = ""

	/**
	 * Joins span texts in list order. paintContent and doubleClick index this string with layout
	 * positions, so it must be rebuilt whenever textSpans change.
	 */
	protected fun createText(){
		text = ""
		for (span in textSpans){
			text += span.text
		}
	}


	/**
	 * Canvas offset of this part: added when painting and subtracted in every hit test.
	 */
	val partRectBounds: RectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)

	abstract fun setWidth(width: Double): Double

	abstract val height: Double

	abstract fun createSpans()

	abstract fun setRect(x: Double, y: Double, maxX: Double, maxY: Double)

	open fun lastLineWidth(): Double {
		// Throws when the layout has no lines.
		return layout.lines.last().bounds.width
	}


	open fun paintContent(grContext: GraphicsContext, selectable: Boolean, color: Color) {
		// In selectable mode the selected-text fill is set once and the branches below leave fill
		// untouched; otherwise each run sets its own colour.
		if (selectable) {
			grContext.fill = ChatFeedUtils.COLOR_DEFAULT_SELECTED_TEXT
		}
		layout.runs.forEach { glyphList ->
			val tempSpan = glyphList.textSpan
			if (tempSpan is EmojiChatItem) {
				val pair = EmojiController.getEmojiView(tempSpan.shortCode)
				// A 32x32 source region is scaled to the span's size at the run's position.
				grContext.drawImage(
					pair.first,
					pair.second.coord.first.toDouble() / 4,
					pair.second.coord.second.toDouble() / 4,
					32.0,
					32.0,
					glyphList.location.x + partRectBounds.x,
					glyphList.location.y + partRectBounds.y,
					tempSpan.size,
					tempSpan.size
				)
			} else if (tempSpan is LinkChatItem|| tempSpan is EmailChatItem) {
				val run = glyphList as TextRun
				if (!selectable) {
					grContext.fill = ChatFeedUtils.COLOR_CHAT_LINK
				}
				grContext.stroke = grContext.fill
				grContext.font = (tempSpan as ChatSpan).textFont
				// Baseline is the run's top plus the 14pt font size, rounded to whole pixels so
				// glyphs sit on pixel boundaries.
				grContext.fillText(
					text.substring(run.start, run.end),
					(run.location.x + partRectBounds.x).roundToInt().toDouble(),
					(run.location.y + FontUtils.FONT_14.size + partRectBounds.y).roundToInt().toDouble()
				)
				if ((tempSpan as LinkChatItem).hovered) {
					grContext.beginPath()
					grContext.lineWidth = 1.0
					val list = layout.getRange(
						run.start,
						run.end,
						2,
						partRectBounds.x.toFloat(),
						partRectBounds.y.toFloat()
					)
					// underline is drawn segment by segment along the link's range
					list.forEach {
						when (it) {
							is MoveTo -> grContext.moveTo(it.x, it.y.roundToInt() - 0.5 + ChatFeedUtils.UNDERLINE_LINK_DELTA)
							is LineTo -> {
								grContext.lineTo(it.x, it.y.roundToInt() - 0.5 + ChatFeedUtils.UNDERLINE_LINK_DELTA)
								// Each segment is closed, stroked and a new path begun, so
								// underline pieces on different lines are never joined.
								grContext.closePath()
								grContext.stroke()
								grContext.beginPath()
							}
						}
					}
				}
			} else if (tempSpan is TextChatItem) {
				val run = glyphList as TextRun
				if (!selectable) {
					// A span without its own colour falls back to the colour passed in.
					grContext.fill = tempSpan.color ?: color
				}
				grContext.font = tempSpan.textFont
				grContext.fillText(
					text.substring(run.start, run.end),
					(run.location.x + partRectBounds.x).roundToInt().toDouble(),
					(run.location.y + grContext.font.size + partRectBounds.y).roundToInt().toDouble()
				)
			}
		}
	}

	open fun getShape(start: Int, end: Int): Array<PathElement>? {
		// Both bounds are first made part-local by subtracting the first span's startPosition. For
		// example, startPosition 10 with start 15 and end 12 passes 5 and 2 to clampMin and
		// clampMax.
		return layout.getRange(
			clampMin(start - textSpans.first().startPosition, end - textSpans.first().startPosition),
			clampMax(start - textSpans.first().startPosition, end - textSpans.first().startPosition),
			1,
			partRectBounds.x.toFloat(),
			partRectBounds.y.toFloat()
		)
	}


	// selects the word under the cursor, or a single separator character
	open fun doubleClick(x: Double, y: Double): Pair<Int, Int> {
		val hitInfo = layout.getHitInfo(x.toFloat() - partRectBounds.x.toFloat(), y.toFloat() - partRectBounds.y.toFloat())
		val endIndex: Int
		val startIndex: Int
		// Example: hit at 5 in an 8-char text with a separator at 2. The back scan stops at 2, so
		// start is 3; the forward scan runs to 8. The result is (3, 8) plus startPosition, with
		// the end exclusive.
		var curIndex = hitInfo.charIndex
		if (UNAVAILABLE_SYMBOLS_FOR_STATUSES.contains(text[curIndex])) {
			startIndex = curIndex + textSpans.first().startPosition
			endIndex = startIndex + 1
		} else {
			while (curIndex != 0 && !UNAVAILABLE_SYMBOLS_FOR_STATUSES.contains(text[curIndex])) {
				curIndex--
			}
			// Reaching index 0 without meeting a separator means the word begins at the start of
			// the part.
			startIndex = if (curIndex == 0 && !UNAVAILABLE_SYMBOLS_FOR_STATUSES.contains(text[curIndex])) {
				textSpans.first().startPosition
			} else {
				(curIndex + 1 + textSpans.first().startPosition)
			}
			curIndex = hitInfo.charIndex + 1
			while (curIndex < text.length && !UNAVAILABLE_SYMBOLS_FOR_STATUSES.contains(text[curIndex])) {
				curIndex++
			}
			endIndex = (curIndex + textSpans.first().startPosition)
		}
		return (startIndex to endIndex)
	}

	open fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event? {
		val span = getSpanTypeFromCursor(coordinates.x, coordinates.y)
		return when (span) {
			is LinkChatItem -> {
				LinkClickEvent(span.string)
			}
			is EmailChatItem -> {
				EmailClickEvent(span.string)
			}
			else -> {
				null
			}
		}
	}

	open fun getCharIndex(x: Double, y: Double): Int? {
		// Converts to a message-wide index; never null in this implementation.
		val desiredIndex = layout.getHitInfo(x.toFloat() - partRectBounds.x.toFloat(), y.toFloat() - partRectBounds.y.toFloat()).charIndex + textSpans.first().startPosition
		return desiredIndex
	}

	open fun getCharIndexForSelection(x: Double, y: Double): Int? {
		var desiredIndex =
			getCharIndex(x, y) ?: return null
		var offsetX = x.toFloat() - partRectBounds.x.toFloat()
		val lineIndex = getLineIndexByCharIndex(desiredIndex - textSpans.first().startPosition)?: return null
		// Within 3px of the line's right edge the index moves one past the hit character, so
		// dragging to the end of a line selects its last character. With width 120 and offset 118,
		// 118 > 117, so the index is incremented.
		if (offsetX > layout.lines[lineIndex].bounds.width - 3) {
			desiredIndex++
		}
		return desiredIndex
	}

	open fun getLineIndexByCharIndex(charIndex: Int): Int? {
		// Out-of-range indices give null.
		if (!(charIndex in 0..text.lastIndex)) return null
		var currentLength: Int = 0
		var desiredLine: Int = 0
		layout.lines.forEach { line ->
			currentLength += line.length
			// return@forEach only skips the increment for that line; iteration continues. Later
			// lines always exceed too, so the count stays fixed. With line lengths 5, 5, 5 and
			// charIndex 7, the result is 1.
			if (currentLength > charIndex) return@forEach
			desiredLine++
		}
		return desiredLine
	}

	open fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String?{
		// Never returns null here; gives an empty string when no span contributes.
		var resultText: String? = ""
		textSpans.forEach { span ->
			val tempText = span.getSelectionText(start, end, isForQuote)
			if (tempText != null){
				resultText += tempText
			}
		}
		return resultText
	}

	open fun getSpanTypeFromCursor(x: Double, y: Double): ChatSpan? {
		val charIndex = getCharIndex(x, y) ?: return null
		val offsetX = x.toFloat() - partRectBounds.x.toFloat()
		val lineIndex = getLineIndexByCharIndex(charIndex - textSpans.first().startPosition)?: return null
		var resultSpan: ChatSpan? = null
		textSpans.forEach { span ->
			if (resultSpan == null && charIndex in span.startPosition..(span.end()-1)){
				resultSpan = span
				return@forEach
			}
		}
		// Points right of the line's maxX return null, so clicking blank space after a short line
		// hits no span.
		return if (resultSpan != null && offsetX < layout.lines[lineIndex].bounds.maxX) {
			resultSpan
		} else {
			null
		}
	}

}
