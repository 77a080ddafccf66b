/*
 * Draws a single text label onto the control's canvas context `gr2d`, using a JavaFX `TextLayout`
 * to wrap and position the text. A `resize` call runs `calculateSize`, which calls
 * `recalculateLayout` to set the wrap width and alignment, clip the text and load it into the
 * layout; it then stores the new size and redraws. Drawing goes through `draw` to `paintText`,
 * which fills each layout run, strokes an underline when `UNDERLINE` is on, and in `LINKED` state
 * moves `interactArea` to the text box. Mouse handlers switch `UNDERLINE` and the cursor from that
 * area, and any state change redraws through `onStateChange`.
 */
package com.fenteno.desktop.ui.custom.controls.labels

import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.canvas.BaseCanvasControl
import com.fenteno.desktop.base.ui.controls.canvas.CanvasControlsUtils
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.controls.canvas.AppCanvasControlsUtils
import com.fenteno.desktop.commonutils.clampMin
import com.sun.javafx.scene.text.FontHelper
import com.sun.javafx.scene.text.TextLayout
import com.sun.javafx.text.TextRun
import com.sun.javafx.tk.Toolkit
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Orientation
import javafx.scene.Cursor
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color
import javafx.scene.shape.LineTo
import javafx.scene.shape.MoveTo
import javafx.scene.text.Font
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Lightweight text label drawn on a canvas, with optional link behaviour
 * (underline on hover, clickable area).
 *
 * Methods can be overridden in subclasses to customise layout and rendering.
 */
open class LightLabel() : BaseCanvasControl() {

    /**
     * Applies one padding value to all four sides by delegating to the per-side constructor.
     */
    constructor(
        text: String = "",
        font: Font = Font.getDefault(),
        textColor: Color = Color.BLACK,
        padding: Double = 0.0
    ) : this(text, font, textColor, padding, padding, padding, padding)

    /**
     * Assigns the properties after the no-arg constructor's init block has run, so the layout
     * still holds empty text until a later resize recomputes it.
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

    /**
     * Area in local coordinates where a `LINKED` label reacts to hover and clicks. On first read
     * it takes the control's current full width and height, and `paintText` later narrows it to
     * the drawn text box.
     */
    private var interactArea: RectBounds? = null
        get() {
            if (field == null) {
                field = RectBounds(0.0, 0.0, width, height)
            }
            return field
        }

    private var onClick: (() -> Unit)? = null

    fun setOnClick(value: () -> Unit) {
        onClick = value
    }

    /**
     * Width left for text after horizontal padding, set by `recalculateLayout`.
     * `calculateTempString` also uses it as the clipping width, and a value of 0 or less turns
     * clipping off.
     */
    protected var wrapWidth: Float = 0f

    /**
     * Vertical offset applied to the text, used for animations
     */
    protected var animateDeltaY: Double = 0.0
        set(value) {
            field = value
            // Redraws on every change so each animation step shows, moving the glyphs and the
            // underline but not `interactArea`.
            redraw(cornerRadius, cornerRadius)
        }

    /**
     * Wrap width 0 means no wrapping until `recalculateLayout` sets a real width.
     */
    protected open val layout: TextLayout =
        Toolkit.getToolkit()
            .textLayoutFactory
            .createLayout()
            .apply {
                setWrapWidth(0F)
                setLineSpacing(0.1f)
                setContent("", FontHelper.getNativeFont(gr2d.font))
            }

    var font: Font
        get() = gr2d.font
        set(value) {
            // The font lives on the graphics context, so the layout only picks it up the next time
            // the content is set again.
            gr2d.font = value
        }

    var text = ""
        set(value) {
            // The hook runs before the new value is stored, so an override still sees the old
            // `text`.
            onSetText()
            field = value
            // Wrapping and clipping are redone only once the control has a parent; before that the
            // new text waits for the first resize.
            if (parent != null) {
                resize(width, height)
            }
        }

    override fun maxWidth(height: Double): Double {
        return Double.MAX_VALUE
    }

    override fun minWidth(height: Double): Double {
        return 1.0
    }

    protected open fun onSetText() {}

    /**
     * Text color
     */
    var textColor: Color = Color.BLACK
        set(value) {
            field = value
            redraw(cornerRadius, cornerRadius)
        }

    /**
     * Padding around the text
     */
    var padding: Insets = Insets(0.0, 0.0, 0.0, 0.0)

    var cornerRadius: Double = 0.0

    /**
     * The string that is actually laid out and drawn. In `paintText`, each run's start and end
     * offsets index into this string, not into `text`.
     */
    protected var computedText = ""

    /**
     * Kept in a field so `onDestroy` can remove this same handler instance.
     */
    private val filterMouseClickEvents = EventHandler { event: MouseEvent ->
        filterClickEvent(event)
    }

    init {
        resizeable = true
        // `text` still holds its initializer here, because the secondary constructors assign it
        // only after this block.
        computedText = text
        gr2d.lineWidth = 1.0
        layout.setContent(computedText, FontHelper.getNativeFont(gr2d.font))
        // For `LINKED` labels, hovering inside `interactArea` shows a hand cursor and turns on
        // `UNDERLINE`, which redraws through `onStateChange`. For other labels, a click callback
        // alone gives a hand cursor.
        setOnMouseMoved { event ->
            if (getState(State.LINKED)) {
                val bounds = interactArea!!
                if (bounds.contains(event.x, event.y)) {
                    cursor = Cursor.HAND
                    activateState(State.UNDERLINE)
                } else {
                    cursor = Cursor.DEFAULT
                    deActivateState(State.UNDERLINE)
                }
            } else if (onClick != null) {
                cursor = Cursor.HAND
            }
        }
        setOnMouseExited {
            if (getState(State.LINKED)) {
                deActivateState(State.UNDERLINE)
            }
            cursor = Cursor.DEFAULT
        }
        addEventFilter(MouseEvent.MOUSE_CLICKED, filterMouseClickEvents)
        addStateChecker(cursorProperty())
    }

    override fun computeHeight(width: Double): Double {
        // Without a preferred height, the height is the laid-out text height plus vertical
        // padding.
        return prefHeight ?: (layout.bounds.height + padding.top + padding.bottom)
    }

    /**
     * Override the method if you need to change the computed width
     *
     * @default returns the preferred width if set, otherwise the current width
     */
    override fun computeWidth(height: Double): Double {
        return prefWidth ?: (width)
    }

    override fun getContentBias(): Orientation {
        return Orientation.HORIZONTAL
    }

    override fun onStateChange() {
        redraw(cornerRadius, cornerRadius)
    }

    /**
     * Override the method if you need to select a different clipping style
     * (for example, not ellipsis, but something else)
     */
    protected open fun calculateTempString(): String {
        // Clips with an ellipsis only when `CLIPPING_TEXT` is on and some width is known. For
        // example, a wrap width of 0 after a width of 0 leaves the full text.
        return if (getState(State.CLIPPING_TEXT) && wrapWidth > 0) {
            computeClippedText(gr2d.font, text, OverrunStyle.ELLIPSIS, "...", wrapWidth.toDouble())
        } else {
            text
        }
    }

    /**
     * Override the method if you need to change the text position
     *
     * @default returns the left padding for x and a y depending on the vertical alignment
     */
    protected open fun getCoordText(): Pair<Double, Double> {
        val sX = padding.left

        // Takes the vertical-alignment bits of the state flags. For example, with height 40 and
        // text height 15, centred gives floor(20 − 7.5) = 12, top gives `padding.top`, and bottom
        // gives 25 − `padding.bottom`.
        val sY = when (stateFlags and CanvasControlsUtils.TEXT_VALIGN_MASK) {
            State.TEXT_VALIGN_TOP.value -> {
                padding.top
            }
            State.TEXT_VALIGN_BOTTOM.value -> {
                height - layout.bounds.height - padding.bottom
            }
            else -> {
                floor(height / 2 - layout.bounds.height / 2)
            }
        }
        return Pair(sX, sY)
    }

    override fun checkState(): Int {
        // Mirrors the JavaFX hover and pressed properties into the state flags.
        return stateFlags.turnState(State.HOVER, hoverProperty().get())
            .turnState(State.PRESSED, pressedProperty().get())
    }

    /**
     * Override the method if you need to change the text rendering
     */
    override fun draw() {
        // Empty text draws nothing, so `interactArea` is not updated either.
        if (text.isEmpty()) return
        paintText()
    }

    protected open fun filterClickEvent(event: MouseEvent) {
        // The callback runs on every click before the area check. For `LINKED` labels, a click
        // outside `interactArea` is then consumed.
        onClick?.invoke()
        if (getState(State.LINKED)) {
            if (!interactArea!!.contains(event.x, event.y)) {
                event.consume()
            }
        }
    }

    /**
     * Override the method if you need to change the text rendering
     */
    protected open fun paintText() {
        val (cX, cY) = getCoordText()
        var visibleTxtX = 0.0
        // Starts at the layout width and is passed through `clampMin` with each run's x; the
        // result shifts the left edge of `interactArea`.
        visibleTxtX = layout.bounds.width.toDouble()
        gr2d.fill = textColor
        gr2d.stroke = gr2d.fill
        for (run in layout.runs) {
            run as TextRun
            // Draws each run separately at its layout position, shifted by the text origin and
            // `animateDeltaY`, and rounds to whole pixels.
            gr2d.fillText(
                computedText.substring(run.start, run.end),
                (cX + run.location.x).roundToInt().toDouble(),
                (cY + run.location.y + animateDeltaY).roundToInt().toDouble()
            )
            visibleTxtX = visibleTxtX.clampMin(run.location.x.toDouble())
        }
        if (getState(State.UNDERLINE)) {
            gr2d.beginPath()
            // Returns `MoveTo`/`LineTo` path elements for the whole `computedText`, offset to the
            // same origin used for the glyphs.
            val range = layout.getRange(
                0, computedText.length, 2, cX.toFloat(),
                (cY + animateDeltaY).toFloat()
            )
            for (pe in range) {
                if (pe is MoveTo) {
                    // Rounding y and subtracting 0.5 centres the 1-pixel line set in init on a
                    // pixel row, before the link offset is added.
                    gr2d.moveTo(
                        pe.x,
                        pe.y.roundToInt() - 0.5 + AppCanvasControlsUtils.UNDERLINE_LINK_DELTA
                    )
                } else if (pe is LineTo) {
                    gr2d.lineTo(
                        pe.x,
                        pe.y.roundToInt() - 0.5 + AppCanvasControlsUtils.UNDERLINE_LINK_DELTA
                    )
                    // Each `LineTo` closes one segment, strokes it and starts a new path, so every
                    // wrapped line gets its own underline.
                    gr2d.closePath()
                    gr2d.stroke()
                    gr2d.beginPath()
                }
            }
        }
        if (getState(State.LINKED)) {
            // Sizes the area from the full layout bounds, placed at the text origin plus
            // `visibleTxtX`.
            interactArea?.setBounds(
                cX + visibleTxtX,
                cY,
                cX + visibleTxtX + layout.bounds.width,
                cY + layout.bounds.height
            )
        }
    }

    /**
     * Override the method if you need to change the processing of the calculated size
     */
    override fun resize(width: Double, height: Double) {
        val (w, h) = calculateSize(width, height)
        // A bound dimension keeps its value, but the layout is still recomputed and redrawn.
        if (!this.widthProperty().isBound) this.width = w
        if (!this.heightProperty().isBound) this.height = h
        redraw(cornerRadius, cornerRadius)
    }

    protected open fun calculateSize(width: Double, height: Double): Pair<Double, Double> {
        // Runs first so the measured layout bounds below match the given width.
        recalculateLayout(width)
        // Without a preferred width, a width of 0 or less falls back to the natural text width.
        // For example, 80 of text with padding 4 and 4 gives 88.
        val w = prefWidth
            ?: if (width <= 0) {
                layout.bounds.width + padding.left + padding.right
            } else {
                width
            }
        val h = prefHeight ?: (layout.bounds.height + padding.top + padding.bottom)
        return Pair(w, h)
    }

    protected open fun calculateTextAvailableWidth(width: Double): Float {
        // Negative widths give 0, which `calculateTempString` treats as no clipping.
        return if (width < 0.0) {
            0.0f
        } else {
            ((prefWidth ?: width) - padding.left - padding.right).toFloat()
        }
    }

    protected open fun recalculateLayout(width: Double) {
        wrapWidth = calculateTextAvailableWidth(width)
        layout.setWrapWidth(wrapWidth)
        layout.setAlignment(
            when (stateFlags and CanvasControlsUtils.TEXT_HALIGN_MASK) {
                State.TEXT_HALIGN_LEFT.value -> {
                    0
                }
                State.TEXT_HALIGN_CENTER.value -> {
                    1
                }
                State.TEXT_HALIGN_RIGHT.value -> {
                    2
                }
                else -> {
                    0
                }
            }
        )

        // The wrap width must be set before this call, because `calculateTempString` clips against
        // `wrapWidth`.
        computedText = calculateTempString()
        setLayoutContent()
    }

    protected open fun setLayoutContent() {
        layout.setContent(computedText, FontHelper.getNativeFont(gr2d.font))
    }

    override fun onScreenDPIChange() {
        super.onScreenDPIChange()
        // Repaints the text after the base class has handled the new scale.
        draw()
    }

    fun onDestroy() {
        // Removes the click filter and the handlers installed in init.
        removeEventFilter(MouseEvent.MOUSE_CLICKED, filterMouseClickEvents)
        onMouseExited = null
        onMouseMoved = null
        onMouseClicked = null
    }

}
