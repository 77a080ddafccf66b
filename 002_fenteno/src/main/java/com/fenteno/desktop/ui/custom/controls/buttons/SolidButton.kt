/*
 * Draws a button's text on a canvas, using a text layout that wraps, aligns and can clip the text
 * with an ellipsis. Sizing drives everything: resize calls calculateSize, which calls
 * recalculateLayout to set the wrap width and alignment, choose the painted string and reload the
 * layout, then picks width and height from the layout bounds and padding. draw then paints each
 * layout run at an offset chosen by the vertical alignment flags. The layout, tempStr and
 * wrapWidth are shared state that only recalculateLayout keeps in step, so painting reflects the
 * last resize.
 */
package com.fenteno.desktop.ui.custom.controls.buttons

import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.canvas.BaseCanvasControl
import com.fenteno.desktop.base.ui.controls.canvas.CanvasControlsUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.commonutils.clampMin
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun
import javafx.geometry.Insets
import javafx.geometry.Orientation
import javafx.scene.control.OverrunStyle
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javafx.scene.text.TextAlignment
import kotlin.math.floor
import kotlin.math.roundToInt

open class SolidButton : BaseCanvasControl {
	var text: String = ""
		set(value) {
			field = value
			// Setting text drops any earlier ellipsis clipping; clipping is applied again only on
			// the next resize.
			tempStr = value
			this.layout.setContent(tempStr, FontHelper.getNativeFont(gr2d.font))
			// Redraws only once the control is attached to a parent.
			if (parent != null) {
				redraw(borderRadius, borderRadius)
			}
		}
	var borderRadius: Double = 0.0
		set(value) {
			field = value
			if (parent != null) {
				redraw(borderRadius, borderRadius)
			}
		}
	var textColor: Color = Color.BLACK
	var padding = Insets(0.0, 0.0, 0.0, 0.0)
	var font: Font
		get() = gr2d.font
		set(value) {
			gr2d.font = value
		}
	var needAutoWidth: Boolean = false
		set(value) {
			field = value
			redraw(borderRadius, borderRadius)
		}
	private var wrapWidth = 0f
	/**
	 * Empty wrap width means no wrapping until recalculateLayout sets one.
	 */
	private val layout = PrismTextLayoutFactory.getFactory().createLayout().apply {
		setWrapWidth(0f)
		setContent("", FontHelper.getNativeFont(gr2d.font))
		setLineSpacing(1.5f)
	}

	// Text actually laid out and painted, possibly clipped with an ellipsis
	private var tempStr = ""

	constructor() : super() {
		this.isResizeable = true
		gr2d.lineWidth = 1.0
		this.layout.setContent(tempStr, FontHelper.getNativeFont(gr2d.font))

		// Hover and pressed are the inputs that checkState folds into the HOVER and PRESSED state
		// bits.
		this.addStateChecker(
			hoverProperty(),
			pressedProperty(),
		)
	}

	constructor(
		text: String = "",
		font: Font = Font.getDefault(),
		textColor: Color = Color.BLACK,
		padding: Double = 0.0,
	) : this(text, font, textColor, padding, padding, padding, padding)

	constructor(
		text: String = "",
		font: Font = Font.getDefault(),
		textColor: Color = Color.BLACK,
		topPadding: Double = 0.0,
		rightPadding: Double = 0.0,
		bottomPadding: Double = 0.0,
		leftPadding: Double = 0.0,
	) : this() {
		this.text = text
		this.font = font
		this.textColor = textColor
		this.padding = Insets(topPadding, rightPadding, bottomPadding, leftPadding)
	}

	override fun maxWidth(height: Double): Double {
		return Double.MAX_VALUE
	}

	override fun minWidth(height: Double): Double {
		return 1.0
	}

	/**
	 * Height depends on width, because a narrower width wraps the text onto more lines.
	 */
	override fun getContentBias(): Orientation = Orientation.HORIZONTAL

	override fun onStateChange() = redraw(borderRadius, borderRadius)

	override fun checkState(): Int = this.stateFlags.turnState(State.HOVER, hoverProperty().get())
		.turnState(State.PRESSED, pressedProperty().get())

	override fun draw() {
		if (text.isEmpty()) return
		paintText()
	}

	override fun paintText() {
		val (cX, cY) = this.getCoordText()
		var visibleTxtX = 0.0
		visibleTxtX = this.layout.bounds.width.toDouble()
		gr2d.fill = this.textColor
		gr2d.stroke = gr2d.fill
		// Run offsets index into tempStr, the laid-out string, not text, so the substring must
		// come from tempStr.
		for (run in this.layout.runs) {
			run as TextRun
			// Positions are rounded to whole pixels.
			gr2d.fillText(
				tempStr.substring(run.start, run.end), (cX + run.location.x).roundToInt().toDouble(),
				(cY + run.location.y).roundToInt().toDouble(),
			)
			visibleTxtX = visibleTxtX.clampMin(run.location.x.toDouble())

		}
	}

	override fun computeWidth(height: Double): Double {
		// Width comes from prefWidth or the current width, never from the text.
		return this.prefWidth ?: width
	}

	override fun computeHeight(width: Double): Double {
		return this.prefHeight ?: (layout.bounds.height + padding.top + padding.bottom)
	}

	private fun getCoordText(): Pair<Double, Double> {
		// With height 40 and text height 16, the default centred case gives floor(20 - 8) = 12;
		// top uses padding.top and bottom places the text padding.bottom above the lower edge.
		return padding.left to when (this.stateFlags.and(CanvasControlsUtils.TEXT_VALIGN_MASK)) {
			State.TEXT_VALIGN_TOP.value -> padding.top
			State.TEXT_VALIGN_BOTTOM.value -> height - layout.bounds.height - padding.bottom
			else -> floor(height / 2 - layout.bounds.height.toDouble() / 2)
		}
	}

	override fun resize(width: Double, height: Double) {
		calculateSize(width).apply {
			// Bound width or height properties are left unchanged.
			if (!widthProperty().isBound) this@SolidButton.width = first
			if (!heightProperty().isBound) this@SolidButton.height = second
		}
		redraw(borderRadius, borderRadius)
	}

	private fun calculateSize(width: Double): Pair<Double, Double> {
		recalculateLayout(width)

		// Auto width wins, then prefWidth, then the given width; a width of zero or less falls
		// back to the natural text width plus horizontal padding.
		val w = if (needAutoWidth) {
			// This overwrites prefWidth with the unwrapped text width plus padding.
			prefWidth = layout.bounds.width + padding.left + padding.right
			prefWidth!!
		} else if (prefWidth != null) {
			prefWidth!!
		} else {
			if (width <= 0) {
				layout.bounds.width + padding.left + padding.right
			} else {
				width
			}
		}

		// Computed after recalculateLayout, so the height counts the wrapped lines at the new
		// width.
		val h = this.prefHeight ?: (layout.bounds.height + padding.top + padding.bottom)

		return w to h
	}

	private fun recalculateLayout(width: Double) {
		this.wrapWidth = calculateTextAvailableWidth(width)
		layout.setWrapWidth(wrapWidth)

		// The text layout takes the TextAlignment ordinal
		layout.setAlignment(
			when (this.stateFlags.and(CanvasControlsUtils.TEXT_HALIGN_MASK)) {
				State.TEXT_HALIGN_CENTER.value -> TextAlignment.CENTER.ordinal
				State.TEXT_HALIGN_RIGHT.value -> TextAlignment.RIGHT.ordinal
				else -> TextAlignment.LEFT.ordinal
			}
		)

		// Clipping needs both the CLIPPING_TEXT flag and a positive wrap width, so auto width
		// never clips.
		tempStr = if (getState(State.CLIPPING_TEXT) && wrapWidth > 0.0f) {
			computeClippedText(
				gr2d.font, this.text, OverrunStyle.ELLIPSIS, "...", wrapWidth
			)
		} else {
			this.text
		}

		// Reloading after tempStr changes keeps the layout bounds used by calculateSize in step
		// with the painted string.
		this.layout.setContent(tempStr, FontHelper.getNativeFont(gr2d.font))
	}

	private fun calculateTextAvailableWidth(width: Double): Float {
		// A negative width, or auto width, gives 0, which turns wrapping off. Otherwise, width 120
		// with padding 8 and 8 gives 104.
		if (width < 0 || needAutoWidth) return 0f
		return ((prefWidth ?: width) - padding.left - padding.right).toFloat()
	}

	override fun onScreenDPIChange() {
		super.onScreenDPIChange()
		// Repaints at once, without a new resize or layout pass.
		draw()
	}
}
