/*
 * Draws one theme choice on a canvas: a rounded square in the theme's active color, the localized
 * theme name under it, and a radio ring at the bottom. Each part clears its own area before it
 * repaints, so any part can be redrawn alone. Checking or unchecking animates a paint property
 * over 150 ms between Colors.GREEN and Colors.GREY_80. A listener on that property repaints the
 * ring on every change. Construction registers with WindowsDpiCheck, and onDestroy removes that
 * registration and the paint listener, so onDestroy must run when the button is discarded.
 */
package com.fenteno.desktop.ui.custom.controls.radio

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.objects.Theme
import com.fenteno.desktop.base.ui.utils.dpicheck.IDpiCheck
import com.fenteno.desktop.base.ui.utils.dpicheck.WindowsDpiCheck
import com.fenteno.desktop.base.ui.utils.playFX
import com.sun.javafx.geom.RectBounds
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Paint
import javafx.scene.text.TextAlignment
import javafx.geometry.VPos
import javafx.util.Duration
import kotlin.math.round

class ThemeChooseButton(
    val theme: Theme,
    override var isChecked: Boolean = false
): Canvas(), IRadioCheckable, IOnCanvas, IDpiCheck {
    /**
     * Shapes sizes
     * */
    companion object {
        /**
         * Standard item height
         * */
        const val ITEM_HEIGHT = 121.0

        /**
         * Size of theme color rectangle.
         * */
        const val COLOR_RECTANGLE_SIZE = 56.0
        const val COLOR_RECTANGLE_ARC = 16.0

        const val RADIO_BUTTON_BIG_RADIUS = 24.0
        const val RADIO_BUTTON_SMALL_RADIUS = 12.0

        /**
         * Y positions of theme color rectangle, theme label and radio button.
         * */
        const val COLOR_RECTANGLE_TOP_Y = 0.0
        const val THEME_NAME_TOP_Y = 75.0
        const val RADIO_BUTTON_BIG_TOP_Y = 96.0
        /**
         * The RADIUS constants are passed as oval widths, so they act as diameters; the dot is
         * centered in the ring at 96 + (24 - 12) / 2 = 102.
         */
        const val RADIO_BUTTON_SMALL_TOP_Y = RADIO_BUTTON_BIG_TOP_Y + (RADIO_BUTTON_BIG_RADIUS - RADIO_BUTTON_SMALL_RADIUS) / 2

        const val PREF_ITEM_WIDTH = 60.0
        const val MAX_ITEM_WIDTH = 129.0
    }

    private var gr: GraphicsContext = graphicsContext2D

    private var radioButtonRect = RectBounds(0f, 0f, 0f, 0f)

    /**
     * Starts at the color that matches the initial checked state, so no animation is needed at
     * creation.
     */
    private val fillProperty: ObjectProperty<Paint> = SimpleObjectProperty<Paint>(if (isChecked) Colors.GREEN else Colors.GREY_80)
    private val fillPropertyListener: ChangeListener<Paint> = ChangeListener { _, _, _ ->
        drawRadioButton()
    }

    /**
     * While true, clicks on this canvas are ignored; direct calls to check or unCheck still start
     * another animation.
     */
    private var animationInProcess = false

    init {
        WindowsDpiCheck.addListener(this)

        width = PREF_ITEM_WIDTH
        height = ITEM_HEIGHT

        // Computed once here from the initial width of 60: round(30) - 12 = 18, giving x 18 to 42
        // and y 96 to 120.
        radioButtonRect.setBounds(
            (round(width * .5) - RADIO_BUTTON_SMALL_RADIUS).toFloat(),
            RADIO_BUTTON_BIG_TOP_Y.toFloat(),
            (round(width * .5) - RADIO_BUTTON_SMALL_RADIUS).toFloat() + RADIO_BUTTON_BIG_RADIUS.toFloat(),
            (RADIO_BUTTON_BIG_TOP_Y + RADIO_BUTTON_BIG_RADIUS).toFloat()
        )

        fillProperty.addListener(fillPropertyListener)

        // Uses local coordinates and only ever checks; unchecking the other buttons is done by the
        // enclosing group's handler.
        onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY && !animationInProcess) {
                if (radioButtonRect.contains(it.x.toFloat(), it.y.toFloat())) {
                    check()
                }
            }
        }

        draw()
    }

    override fun onScreenDPIChange() {
        draw()
    }

    override fun draw() {
        drawColorRectangle()
        drawThemeName()
        drawRadioButton()
    }

    private fun drawColorRectangle() {
        gr.fill = theme.activeThemeColor.active

        // With width 60 the square spans x 2 to 58, and the cleared area adds a 5 margin on each
        // side to remove antialiased edges.
        gr.clearRect(
            round(width * .5) - COLOR_RECTANGLE_SIZE * .5 - 5.0,
            COLOR_RECTANGLE_TOP_Y - 5.0,
            COLOR_RECTANGLE_SIZE + 10.0,
            COLOR_RECTANGLE_SIZE + 10.0
        )
        gr.fillRoundRect(
            round(width * .5) - COLOR_RECTANGLE_SIZE * .5,
            COLOR_RECTANGLE_TOP_Y,
            COLOR_RECTANGLE_SIZE,
            COLOR_RECTANGLE_SIZE,
            COLOR_RECTANGLE_ARC,
            COLOR_RECTANGLE_ARC
        )
    }

    private fun drawThemeName() {
        // Clears a 20-high band starting 5 above the name's center line, across the full width.
        gr.clearRect(0.0, THEME_NAME_TOP_Y - 5.0, width, 20.0)

        gr.font = FontUtils.FONT_14
        gr.fill = Colors.GREY_90
        // Center alignment with a center baseline makes the given point the middle of the text.
        gr.textAlign = TextAlignment.CENTER
        gr.textBaseline = VPos.CENTER

        gr.fillText(
            theme.localizedThemeLabel,
            round(width * .5),
            THEME_NAME_TOP_Y,
        )
    }

    private fun drawRadioButton() {
        // Clears a 34-wide square starting 5 left of and above the ring, so the 1.5 stroke is
        // fully erased.
        gr.clearRect(
            round(width * .5) - RADIO_BUTTON_SMALL_RADIUS - 5.0,
            RADIO_BUTTON_BIG_TOP_Y - 5.0,
            RADIO_BUTTON_BIG_RADIUS + 10.0,
            RADIO_BUTTON_BIG_RADIUS + 10.0
        )

        gr.lineWidth = 1.5

        if (isChecked) {
            gr.stroke = fillProperty.get()
            gr.strokeOval(
                round(width * .5) - RADIO_BUTTON_SMALL_RADIUS,
                RADIO_BUTTON_BIG_TOP_Y.toDouble(),
                RADIO_BUTTON_BIG_RADIUS,
                RADIO_BUTTON_BIG_RADIUS
            )

            gr.fill = fillProperty.get()
            // With width 60 the dot spans x 24 to 36 and y 102 to 114, centered inside the ring at
            // 18 to 42 and 96 to 120.
            gr.fillOval(
                round(width * .5) - RADIO_BUTTON_SMALL_RADIUS * .5,
                RADIO_BUTTON_SMALL_TOP_Y.toDouble(),
                RADIO_BUTTON_SMALL_RADIUS,
                RADIO_BUTTON_SMALL_RADIUS
            )
        }
        else {
            gr.stroke = fillProperty.get()
            gr.strokeOval(
                round(width * .5) - RADIO_BUTTON_SMALL_RADIUS,
                RADIO_BUTTON_BIG_TOP_Y.toDouble(),
                RADIO_BUTTON_BIG_RADIUS,
                RADIO_BUTTON_BIG_RADIUS
            )
        }
    }

    private fun radioButtonAnimationStart() {
        animationInProcess = true
        val duration = Duration.millis(150.0)
        val animationFrames = arrayOf(
            KeyFrame(
                duration,
                KeyValue(fillProperty, if (isChecked) Colors.GREEN else Colors.GREY_80, Interpolator.EASE_IN)
            )
        )

        val animation = Timeline(*animationFrames)
        animation.onFinished = EventHandler {
            // Clears the flag only when the animation ends, which re-enables click handling.
            animationInProcess = false
        }

        animation.playFX()
    }

    override fun check() {
        isChecked = true

        radioButtonAnimationStart()
    }

    override fun unCheck() {
        isChecked = false

        radioButtonAnimationStart()
    }

    override fun isClickOnRadioButton(event: MouseEvent): Boolean {
        // The event comes in the group's coordinates, which are this node's parent space, so it is
        // converted to local space before the hit test.
        val coordinates = this.parentToLocal(event.x, event.y)

        return radioButtonRect.contains(coordinates.x.toFloat(), coordinates.y.toFloat())
    }

    override fun resize(width: Double, height: Double) {
        // Redrawing after a resize recenters every part on the new width.
        super.resize(width, height)
        draw()
    }

    override fun minWidth(height: Double) = PREF_ITEM_WIDTH

    override fun prefWidth(height: Double) = PREF_ITEM_WIDTH

    /**
     * Lets the button widen to 129 when the group gives it extra room.
     */
    override fun maxWidth(height: Double) = MAX_ITEM_WIDTH

    override fun isResizable() = true

    override fun onLocaleChange() {
        // Only the name depends on the locale, so only that band is repainted.
        drawThemeName()
    }

    override fun onDestroy() {
        // Removing both listeners drops the static DPI registration and stops repaints from the
        // paint property.
        fillProperty.removeListener(fillPropertyListener)
        WindowsDpiCheck.removeListener(this)
    }
}
