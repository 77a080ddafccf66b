/*
 * Draws text on a canvas through a Prism text layout, and sizes itself from the layout bounds plus
 * padding. resize calls calculateSize, which rebuilds the layout for the given width (wrap width,
 * alignment and optional ellipsis clipping). It then sets width and height unless they are bound,
 * and redraws. Hover and pressed feed the state flags, and any state change redraws. tempStr holds
 * the displayed, possibly clipped, text that both the layout and paintText read.
 */
package com.fenteno.desktop.base.ui.controls.buttons

import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.canvas.BaseCanvasControl
import com.fenteno.desktop.base.ui.controls.canvas.CanvasControlsUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.commonutils.clampMin
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.text.PrismTextLayoutFactory
import com.sun.javafx.text.TextRun

import javafx.beans.Observable
import javafx.geometry.Insets
import javafx.geometry.Orientation
import javafx.scene.control.OverrunStyle
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javafx.scene.text.TextAlignment

import kotlin.math.floor
import kotlin.math.roundToInt

open class SolidButton() : BaseCanvasControl() {

    constructor(
        text: String = "",
        font: Font = Font.getDefault(),
        textColor: Color = Color.BLACK,
        padding: Double = 0.0
    ) : this(text, font, textColor, padding, padding, padding, padding)

    /**
     * Padding is stored as Insets in top, right, bottom, left order, and the single-padding
     * constructor passes one value to all four sides.
     */
    constructor(
        text: String = "",
        font: Font = Font.getDefault(),
        textColor: Color = Color.BLACK,
        topPadding: Double = 0.0,
        rightPadding: Double = 0.0,
        bottomPadding: Double = 0.0,
        leftPadding: Double = 0.0
    ) : this() {
        this.text = text
        this.font = font
        this.textColor = textColor
        this.padding = Insets(topPadding, rightPadding, bottomPadding, leftPadding)
    }

    var textColor: Color = Color.BLACK
    var padding: Insets = Insets(0.0, 0.0, 0.0, 0.0)

    var needAutoWidth = false
        set(value) {
            field = value
            redraw(borderRadius, borderRadius)
        }

    /**
     * The font lives in the canvas graphics context. Setting it does not reload the layout, which
     * picks up the font on the next text change or resize.
     */
    var font: Font
        get() {
            return gr2d.font
        }
        set(value) {
            gr2d.font = value
        }

    private var wrapWidth = 0f

    /**
     * The layout starts with line spacing 1.5 and wrap width 0. The init block and the text setter
     * reload its content with the current font.
     */
    private val layout = PrismTextLayoutFactory.getFactory().createLayout().apply {
        setWrapWidth(0f)
        setContent("", FontHelper.getNativeFont(gr2d.font))
        setLineSpacing(1.5f)
    }

    private var tempStr = ""

    /**
     * Setting text also resets tempStr, which drops any earlier clipping until the next resize. It
     * only redraws once the control has a parent.
     */
    var text = ""
        set(value) {
            field = value
            tempStr = value
            layout.setContent(tempStr, FontHelper.getNativeFont(gr2d.font))
            parent?.let {
                redraw(borderRadius, borderRadius)
            }
        }

    var borderRadius = 0.0
        set(value) {
            field = value
            parent?.let {
                redraw(borderRadius, borderRadius)
            }
        }


    init {
        resizeable = true
        gr2d.lineWidth = 1.0
        layout.setContent(tempStr, FontHelper.getNativeFont(gr2d.font))
        addStateChecker(*arrayOf<Observable>(hoverProperty(), pressedProperty()))
    }

    override fun minWidth(height: Double): Double = 1.0

    override fun maxWidth(height: Double): Double = Double.MAX_VALUE

    open override fun getContentBias(): Orientation = Orientation.HORIZONTAL

    override fun onStateChange() {
        redraw(borderRadius, borderRadius)
    }

    override fun checkState(): Int {
        var stateFlags = stateFlags
        stateFlags = stateFlags.turnState(State.HOVER, hoverProperty().get())
        stateFlags = stateFlags.turnState(State.PRESSED, pressedProperty().get())
        return stateFlags
    }

    override fun draw() {
        if (text.isEmpty()) return
        paintText()

    }


    protected open fun paintText() {
        // Each text run is drawn at its layout offset plus the text origin, rounded to whole
        // pixels. The run's start and end index tempStr, not text.
        val (cX, cY) = getCoordText()

        var visibleTxtX = 0.0
        visibleTxtX = layout.bounds.width.toDouble()

        gr2d.fill = textColor
        gr2d.stroke = gr2d.fill

        layout.runs.forEach {
            it as TextRun
            gr2d.fillText(
                tempStr.substring(it.start, it.end),
                (cX + it.location.x).roundToInt().toDouble(),
                (cY + it.location.y).roundToInt().toDouble() //maybe inaccuracy
            )
            visibleTxtX = visibleTxtX.clampMin(it.location.x.toDouble())
        }
    }

    /**
     * Without prefWidth the current width is returned, so the width is set by resize rather than
     * measured from the content.
     */
    override fun computeWidth(height: Double): Double {
        return prefWidth ?: width
    }

    override fun computeHeight(width: Double): Double {
        return prefHeight ?: layout.bounds.height + padding.top + padding.bottom
    }

    private fun getCoordText(): Pair<Double, Double> {
        val x = padding.left
        val y = when (stateFlags and CanvasControlsUtils.TEXT_VALIGN_MASK) {
            // Bottom alignment keeps padding.bottom. The default centers the layout block and
            // ignores vertical padding: a height of 40 with a layout height of 15 gives y =
            // floor(20 - 7.5) = 12.
            State.TEXT_VALIGN_BOTTOM.value -> height - layout.bounds.height - padding.bottom
            State.TEXT_VALIGN_TOP.value -> padding.top
            else -> floor(height / 2 - (layout.bounds.height.toDouble() / 2))
        }
        return x to y
    }

    override fun resize(width: Double, height: Double) {
        calculateSize(width).let {
            if (!this.widthProperty().isBound) this.width = it.first
            if (!this.heightProperty().isBound) this.height = it.second
        }
        redraw(borderRadius, borderRadius)
    }

    /**
     * Width cases are checked in order. Auto width stores the content width (text plus horizontal
     * padding) as prefWidth; otherwise an existing prefWidth wins, a non-positive width falls back
     * to the content width, and any other width is used as given. Height is prefHeight, or else
     * the layout height plus vertical padding.
     */
    private fun calculateSize(width: Double): Pair<Double, Double> {
        recalculateLayout(width)
        val w: Double = when {
            needAutoWidth -> {
                prefWidth = layout.bounds.width + padding.left + padding.right
                prefWidth!!
            }
            prefWidth != null -> prefWidth!!
            width <= 0.0 -> layout.bounds.width + padding.left + padding.right
            else -> width
        }
        val h = prefHeight ?: (layout.bounds.height + padding.top + padding.bottom)
        return w to h
    }

    private fun recalculateLayout(width: Double) {
        wrapWidth = calculateTextAvailableWidth(width)
        layout.setWrapWidth(wrapWidth)
        // The alignment flags map to TextAlignment ordinals, and no horizontal flag means left.
        layout.setAlignment(when (stateFlags and CanvasControlsUtils.TEXT_HALIGN_MASK) {
            State.TEXT_HALIGN_LEFT.value -> TextAlignment.LEFT.ordinal
            State.TEXT_HALIGN_CENTER.value -> TextAlignment.CENTER.ordinal
            State.TEXT_HALIGN_RIGHT.value -> TextAlignment.RIGHT.ordinal
            else -> TextAlignment.LEFT.ordinal
        })
        // Clipping replaces the text with an ellipsis version only when the wrap width is
        // positive; otherwise the full text is laid out.
        tempStr = if (getState(State.CLIPPING_TEXT) && wrapWidth > 0) {
            val font = gr2d.font
            computeClippedText(font, text, OverrunStyle.ELLIPSIS, "...", wrapWidth.toDouble())
        } else {
            text
        }
        layout.setContent(tempStr, FontHelper.getNativeFont(gr2d.font))
    }

    /**
     * Available width is prefWidth or the given width, minus horizontal padding (100 - 10 - 10 =
     * 80). A negative given width, or auto width, yields 0, which also turns clipping off.
     */
    private fun calculateTextAvailableWidth(width: Double): Float {
        return ((prefWidth ?: width) - padding.left - padding.right).let {
            if (width < 0.0 || needAutoWidth) 0f
            else it.toFloat()
        }
    }

    override fun onScreenDPIChange() {
        super.onScreenDPIChange()
        draw()
    }
}
