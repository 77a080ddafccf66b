/*
 * Contract for one laid-out part of a chat message. Implementers are sized and placed, then turn
 * coordinates into character indices, spans and click events, and supply selection and copy text.
 * setLocation and destroy are no-ops by default, so implementers may leave them out.
 */
package com.fenteno.desktop.ui.custom.chat.part

import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel

import java.util.ArrayList

import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node

interface IChatPart {

	val innerText: String

	var text: String

	val partRectBounds: RectBounds

	val textSpans: ArrayList<ChatSpan>

	val linesCount: Int

	val boundsHeight: Double

	val boundsWidth: Double

	val lastLineWidth: Double

	val lastLineHeight: Double

	fun setWidth(width: Double): Double

	fun createSpans()

	/**
	 * No-op by default.
	 */
	fun setLocation(x: Double, y: Double) {

	}

	fun setRect(x: Double, y: Double, maxX: Double, maxY: Double)

	fun getContent(): Node?

	fun select(startIndex: Int, endIndex: Int)

	fun clearSelection()

	fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event?

	fun doubleClick(x: Double, y: Double): Pair<Int, Int>

	fun getCharIndex(x: Double, y: Double): Int?

	fun getCharIndexForSelection(x: Double, y: Double): Int?

	fun getLineIndexByCharIndex(charIndex: Int): Int?

	fun getSelectionText(start: Int, end: Int, isForQuote: Boolean): String?

	fun getTextForCopy(): String

	fun getSpanTypeFromCursor(x: Double, y: Double): ChatSpan?


	fun destroy() {

	}

}
