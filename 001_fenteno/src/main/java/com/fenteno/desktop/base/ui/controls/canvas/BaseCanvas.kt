/*
 * An abstract canvas that paints a background fill, with optional rounded corners, and then calls
 * `draw()` to paint on top. A repaint follows any change of a color, parent, visibility, size or
 * screen DPI. The `init` block injects its services before it registers with the DPI listener, and
 * `dispose` must be called to unregister. For layout, `prefWidth` and `prefHeight` override the
 * subclass's `computeWidth` and `computeHeight`.
 */
package com.fenteno.desktop.base.ui.controls.canvas

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.style.Colors
import javafx.beans.InvalidationListener
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.paint.Color
import javax.inject.Inject

/**
 * Base canvas
 * Standard implementation of the canvas.
 */
abstract class BaseCanvas
    : Canvas(), IOnCanvas, IDpiCheck {

    // The graphics context is fetched once and reused for every repaint.
    protected val gr2d: GraphicsContext = this.graphicsContext2D

    /**
     * determining the possibility of resizing the canvas
     * by default it is false
     * */
    var resizeable = false

    /**
     * the regular fill color that can be set in the canvas
     * */
    var regularColor: Color = Colors.TRANSPARENT
        set(value) {
            // Each color setter repaints at once, but `redraw` does nothing while the canvas has
            // no parent or a zero size.
            field = value
            redraw()
        }

    /**
     * optional color when hovering
     * */
    var hoverColor: Color? = null
        set(value) {
            field = value
            redraw()
        }

    /**
     * optional color when activating an element
     * */
    var activeColor: Color? = null
        set(value) {
            field = value
            redraw()
        }

    /**
     * optional color for an element in the DisabledProperty state
     * */
    var disableColor: Color? = null
        set(value) {
            field = value
            redraw()
        }

    /**
     * set the width of the canvas
     * */
    var prefWidth: Double? = null
        set(value) {
            // A non-null value also sets the actual width right away. A null value leaves the
            // width alone, and layout then falls back to `computeWidth`.
            field = value
            if (value != null)
                width = value
        }

    /**
     * set the height of the canvas
     * */
    var prefHeight: Double? = null
        set(value) {
            field = value
            if (value != null)
                height = value
        }

    @Inject
    lateinit var screenDpiChangeListener: IScreenDpiChangeListener

    @Inject
    lateinit var logService: ILogService

    init {
        // Injection must run first: reading `screenDpiChangeListener` before it throws for an
        // uninitialized lateinit property.
        BaseUIComponent.baseUIComponent.inject(this)

        // The y coordinate passed to text drawing then marks the top of the text, not its
        // baseline.
        this.gr2d.textBaseline = VPos.TOP

        screenDpiChangeListener.addListener(this)

        this.parentProperty().addListener(InvalidationListener { this.redraw() })
        this.visibleProperty().addListener(InvalidationListener {
            // Hidden canvases are not repainted, so becoming visible triggers the repaint they
            // missed.
            if (isVisible) {
                this.redraw()
            }
        })
    }

    abstract fun computeWidth(height: Double): Double
    abstract fun computeHeight(width: Double): Double

    protected open fun getFillColor(): Color {
        return this.regularColor
    }

    /**
     * arc - radius for border rounding on left and right, up and down
     * */
    protected fun redraw(arcWidth: Double = 0.0, arcHeight: Double = 0.0) {
        if (this.parent == null || this.width <= 0 || this.height <= 0)
            return

        clear()

        val backgroundColor: Color = getFillColor()

        // A transparent fill leaves the canvas cleared instead of painting it.
        if (backgroundColor == Colors.TRANSPARENT) {
            clear()
        } else {
            gr2d.fill = backgroundColor
            // With the default arcs of 0, the rectangle has square corners, and every repaint
            // started in this class uses those defaults.
            gr2d.fillRoundRect(0.0, 0.0,
                    this.width, this.height,
                    arcWidth, arcHeight)
        }

        // Subclass drawing comes after the background so that it lands on top.
        draw()
    }

    protected open fun clear() {
        gr2d.clearRect(0.0, 0.0, width, height)
    }

    // Layout panes only stretch the canvas to a new size when this returns true.
    override fun isResizable(): Boolean {
        return resizeable
    }

    // For example, a `prefHeight` of 30 gives 30 for any width, while null asks
    // `computeHeight(width)`.
    override fun prefHeight(width: Double): Double {
        return this.prefHeight ?: this.computeHeight(width)
    }

    override fun prefWidth(height: Double): Double {
        return this.prefWidth ?: this.computeWidth(height)
    }

    // A resize to the same size skips the repaint, while any change in width or height sets both
    // and repaints once.
    override fun resize(width: Double, height: Double) {
        if (this.width != width || this.height != height) {
            this.width = width
            this.height = height
            this.redraw()
        }
    }

    override fun onScreenDPIChange() {
        redraw()
    }

    // Subclasses that override this must still unregister from the DPI listener.
    open fun dispose() {
        screenDpiChangeListener.removeListener(this)
    }


}
