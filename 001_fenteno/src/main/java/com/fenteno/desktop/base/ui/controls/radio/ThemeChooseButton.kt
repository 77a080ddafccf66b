/*
 * Draws one theme choice on a single canvas: a rounded square in the theme's active colour at the
 * top, the translated theme label under it, and a radio circle at the bottom. A primary click
 * inside the circle's bounds calls check(). check() and unCheck() flip isChecked at once and start
 * a 150 ms timeline that moves fillProperty toward green or grey. Every change of that property
 * redraws only the circle. DPI changes and resizes repaint all three parts, locale changes repaint
 * only the label, and onDestroy undoes the listener registrations made in init.
 */
package com.fenteno.desktop.base.ui.controls.radio

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.objects.Theme
import com.sun.javafx.geom.RectBounds
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Paint
import javafx.scene.text.TextAlignment
import javafx.util.Duration
import javax.inject.Inject
import java.lang.Math.rint

/**
 * Класс кнопки выбора темы.
 */
class ThemeChooseButton(
    val theme: Theme,
    override var isChecked: Boolean = false
) : Canvas(), IRadioCheckable, IOnCanvas, IDpiCheck {

    /**
     * Shared drawing context; each draw step clears only its own band before painting, so the
     * square, label and circle can be repainted independently.
     */
    private val gr = this.graphicsContext2D

    /**
     * Hit area of the radio circle, filled in init from the initial width; at the preferred width
     * of 60 it spans x 18..42 and y 96..120, the same box the outer ring is stroked in.
     */
    private val radioButtonRect = RectBounds(
        0.0f,
        0.0f,
        0.0f,
        0.0f
    )

    @Inject
    lateinit var screenDpiChangeListener: IScreenDpiChangeListener

    @Inject
    lateinit var localeService: ILocale

    /**
     * Current colour of the ring and dot; it starts green for a checked button and grey otherwise,
     * and after that only the timeline in radioButtonAnimationStart changes it.
     */
    private val fillProperty: ObjectProperty<Paint> = SimpleObjectProperty(if (isChecked) Colors.GREEN else Colors.GREY_80)
    /**
     * Repaints the circle on every interpolated value, which is how the 150 ms fade becomes
     * visible.
     */
    private val fillPropertyListener = ChangeListener<Paint> { _, _, _ ->
        drawRadioButton()
    }
    /**
     * While the 150 ms animation of a checked button runs, mouse clicks on it are ignored.
     */
    private var animationInProcess = false

    override fun onScreenDPIChange() {
        draw()
    }

    init {
        // Injection has to come first: the listener registration below and drawThemeName, reached
        // through draw, both read the injected fields.
        BaseUIComponent.baseUIComponent.inject(this)
        screenDpiChangeListener.addListener(this)
        // Size is set before the hit area and the first draw because both centre on rint(width /
        // 2).
        width = PREF_ITEM_WIDTH
        height = ITEM_HEIGHT
        radioButtonRect.setBounds(
            (rint(width / 2) - RADIO_BUTTON_SMALL_RADIUS).toFloat(),
            RADIO_BUTTON_BIG_TOP_Y.toFloat(),
            (rint(width / 2) - RADIO_BUTTON_SMALL_RADIUS).toFloat() + RADIO_BUTTON_BIG_RADIUS.toFloat(),
            (RADIO_BUTTON_BIG_TOP_Y + RADIO_BUTTON_BIG_RADIUS).toFloat()
        )

        fillProperty.addListener(fillPropertyListener)

        setOnMouseClicked {
            // A click is dropped only while an animation runs on an already checked button; an
            // unchecked button, or a checked one whose animation has ended, calls check() again.
            // Coordinates here are local to the canvas, unlike in isClickOnRadioButton.
            if (it.button == MouseButton.PRIMARY && (!animationInProcess || !isChecked) &&
                radioButtonRect.contains(it.x.toFloat(), it.y.toFloat())
            ) {
                check()
            }
        }

        draw()
    }

    override fun draw() {
        drawColorRectangle()
        drawThemeName()
        drawRadioButton()
    }

    /**
     * Clears a box 5 px larger than the square on every side, starting at y = -5, then fills the
     * square; at width 60 the square spans x 2..58 and y 0..56.
     */
    private fun drawColorRectangle() {
        gr.fill = theme.activeThemeColor.active
        gr.clearRect(
            rint(width / 2) - COLOR_RECTANGLE_SIZE / 2 - 5.0,
            -5.0,
            COLOR_RECTANGLE_SIZE + 10.0,
            COLOR_RECTANGLE_SIZE + 10.0
        )
        gr.fillRoundRect(
            rint(width / 2) - COLOR_RECTANGLE_SIZE / 2,
            COLOR_RECTANGLE_TOP_Y,
            COLOR_RECTANGLE_SIZE,
            COLOR_RECTANGLE_SIZE,
            COLOR_RECTANGLE_ARC,
            COLOR_RECTANGLE_ARC
        )
    }

    private fun drawThemeName() {
        // Clears the band from y 70 to 90 across the full width, then draws the label centred
        // horizontally and vertically on y 75.
        gr.clearRect(0.0, THEME_NAME_TOP_Y - 5.0, width, 25.0 - 5.0)
        gr.font = FontUtils.FONT_14
        gr.fill = Colors.GREY_90
        gr.textAlign = TextAlignment.CENTER
        gr.textBaseline = VPos.CENTER
        gr.fillText(localeService.tr(theme.localizedThemeLabel), rint(width / 2), THEME_NAME_TOP_Y)
    }

    private fun drawRadioButton() {
        // Clears a 34 px square around the 24 px ring so the previous ring and dot vanish before
        // repainting.
        gr.clearRect(
            rint(width / 2) - RADIO_BUTTON_SMALL_RADIUS - 5.0,
            RADIO_BUTTON_BIG_TOP_Y - 5.0,
            RADIO_BUTTON_BIG_RADIUS + 10.0,
            RADIO_BUTTON_BIG_RADIUS + 10.0
        )

        gr.lineWidth = 1.5
        // Checked: the ring plus a 12 px filled dot centred in it (at width 60 the ring starts at
        // 18,96 and the dot at 24,102, both centred on 30,108). Unchecked: only the ring. Both use
        // the current animated colour.
        if (isChecked) {
            gr.stroke = fillProperty.value
            gr.strokeOval(
                rint(width / 2) - RADIO_BUTTON_SMALL_RADIUS,
                RADIO_BUTTON_BIG_TOP_Y,
                RADIO_BUTTON_BIG_RADIUS,
                RADIO_BUTTON_BIG_RADIUS
            )

            gr.fill = fillProperty.value
            gr.fillOval(
                rint(width / 2) - RADIO_BUTTON_SMALL_RADIUS / 2,
                RADIO_BUTTON_SMALL_TOP_Y,
                RADIO_BUTTON_SMALL_RADIUS,
                RADIO_BUTTON_SMALL_RADIUS
            )
        } else {
            gr.stroke = fillProperty.value
            gr.strokeOval(
                rint(width / 2) - RADIO_BUTTON_SMALL_RADIUS,
                RADIO_BUTTON_BIG_TOP_Y,
                RADIO_BUTTON_BIG_RADIUS,
                RADIO_BUTTON_BIG_RADIUS
            )
        }
    }

    private fun radioButtonAnimationStart() {
        // Set before the timeline starts and cleared only in onFinished; the click handler reads
        // it to drop clicks during the animation.
        animationInProcess = true
        val animationDuration = Duration.millis(150.0)
        // The target colour is taken from isChecked, which check() and unCheck() have already
        // changed, so the ring fades from the colour it shows now to green or grey with EASE_IN.
        playFX(Timeline(
            KeyFrame(
                animationDuration,
                KeyValue(
                    fillProperty,
                    if (isChecked) Colors.GREEN else Colors.GREY_80,
                    Interpolator.EASE_IN
                )
            )
        ).apply {
            onFinished = EventHandler {
                animationInProcess = false
            }
        })
    }

    override fun check() {
        // isChecked is set before the animation so the dot state changes on the first repaint and
        // the timeline picks the matching target colour.
        isChecked = true
        radioButtonAnimationStart()
    }

    override fun unCheck() {
        isChecked = false
        radioButtonAnimationStart()
    }

    override fun isClickOnRadioButton(event: MouseEvent): Boolean {
        // The event is treated as being in parent coordinates and is mapped into this canvas
        // before the hit test against radioButtonRect.
        val targetPoint = parentToLocal(event.x, event.y)
        return radioButtonRect.contains(targetPoint.x.toFloat(), targetPoint.y.toFloat())
    }

    override fun resize(width: Double, height: Double) {
        super.resize(width, height)
        draw()
    }

    /**
     * Minimum and preferred width are both 60 and the maximum is 129, so a layout may widen the
     * button but not narrow it.
     */
    override fun minWidth(height: Double): Double {
        return PREF_ITEM_WIDTH
    }

    override fun prefWidth(height: Double): Double {
        return PREF_ITEM_WIDTH
    }

    override fun maxWidth(height: Double): Double {
        return MAX_ITEM_WIDTH
    }

    override fun isResizable(): Boolean {
        return true
    }

    override fun onLocaleChange() {
        // Only the label depends on the locale, so only its band is redrawn.
        drawThemeName()
    }

    override fun onDestroy() {
        // Undoes both registrations made in init.
        fillProperty.removeListener(fillPropertyListener)
        screenDpiChangeListener.removeListener(this)
    }

    companion object {
        const val PREF_ITEM_WIDTH = 60.0
        const val MAX_ITEM_WIDTH = 129.0
        const val ITEM_HEIGHT = 121.0
        const val COLOR_RECTANGLE_SIZE = 56.0
        const val COLOR_RECTANGLE_ARC = 16.0
        const val RADIO_BUTTON_BIG_RADIUS = 24.0
        const val RADIO_BUTTON_SMALL_RADIUS = 12.0
        const val COLOR_RECTANGLE_TOP_Y = 0.0
        const val THEME_NAME_TOP_Y = 75.0
        /**
         * Vertical layout: the square starts at y 0, the label is centred at 75, the ring top is
         * at 96 and the dot top at 102. The RADIUS constants are used as the ovals' width and
         * height.
         */
        const val RADIO_BUTTON_BIG_TOP_Y = THEME_NAME_TOP_Y + 21.0
        const val RADIO_BUTTON_SMALL_TOP_Y = RADIO_BUTTON_BIG_TOP_Y + 6.0
    }

}
