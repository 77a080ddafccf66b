/*
 * Canvas header for a section of the chat list. It draws one line of grey, medium 14 px text,
 * clipped with an ellipsis, and redraws on resize or whenever the text position changes.
 */
package com.fenteno.desktop.chat.list.base.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.style.Colors

import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.text.TextAlignment

class CellSectionViewHolder(var text: String) : Canvas(), IOnCanvas {
	private val leftPadding = 16.0
	private val rightPadding = 16.0

	/**
	 * Setting either coordinate redraws at once. Assigning text does not, so call draw()
	 * afterwards.
	 */
	var textX = leftPadding
		set(value) {
			field = value
			draw()
		}
	var textY = 24.0
		set(value) {
			field = value
			draw()
		}

	init {
		graphicsContext2D.textAlign = TextAlignment.LEFT
		graphicsContext2D.textBaseline = VPos.CENTER
		graphicsContext2D.fill = Colors.GREY_80
		graphicsContext2D.font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)

		isFocusTraversable = false
	}

	override fun resize(width: Double, height: Double) {
		this.width = width
		this.height = height

		draw()
	}

	override fun draw() {
		with(graphicsContext2D) {
			save()

			clearRect(0.0, 0.0, getWidth(), getHeight())

			// Clears the whole canvas first, then clips the text to the width minus 32 px of
			// padding; a 200 px canvas leaves 168 px.
			fillText(
				computeClippedText(
					font,
					text,
					OverrunStyle.ELLIPSIS,
					"...",
					width - leftPadding - rightPadding
				), textX, textY
			)

			restore()
		}
	}
}
