/*
 * Draws ToggleSwitch as a rounded rectangle track with a circular knob and keeps both in step with
 * the control. The constructor builds the shapes from the control's size and colour values, then
 * registers mouse handlers and property listeners. A primary click flips the control's state, and
 * the state listener runs a 100 ms timeline that slides the knob and fades the track fill and knob
 * stroke; inProcess blocks further clicks until that timeline ends. Colour and enabled changes
 * repaint at once through colorized, which picks one of four paints from enabled and state.
 */
package com.fenteno.desktop.base.ui.controls.toggle

import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.style.Colors
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.scene.control.Skin
import javafx.scene.control.SkinBase
import javafx.scene.input.MouseButton
import javafx.scene.paint.Paint
import javafx.scene.shape.Circle
import javafx.scene.shape.Rectangle
import javafx.util.Duration

class ToggleSwitchSkin(control: ToggleSwitch) : SkinBase<ToggleSwitch>(control), Skin<ToggleSwitch> {

    /**
     * STATE_CHANGE animates and COLOR_CHANGE repaints immediately; enabled changes are also sent
     * as COLOR_CHANGE because they only swap the palette.
     */
    enum class PropertyEvent { STATE_CHANGE, COLOR_CHANGE }

    private val prefWidth = skinnable.switchWidth
    private val prefHeight = 18.0

    /**
     * Milliseconds, shared by all three key frames so the knob movement and the colour fade end
     * together.
     */
    private val animationDuration = 100.0

    private val circle = Circle()
    private val rct = Rectangle()

    /**
     * True from the start of a state animation until its onFinished handler runs; both click
     * handlers ignore clicks while it is set.
     */
    private var inProcess: Boolean = false

    /**
     * Follows the knob's diameter, 16 with the default radius 8, rather than the track height; the
     * pref sizes below reuse these min values.
     */
    override fun computeMinHeight(width: Double, topInset: Double, rightInset: Double, bottomInset: Double, leftInset: Double): Double = circle.radius * 2

    override fun computeMinWidth(height: Double, topInset: Double, rightInset: Double, bottomInset: Double, leftInset: Double): Double = skinnable.switchWidth

    override fun computePrefWidth(height: Double, topInset: Double, rightInset: Double, bottomInset: Double, leftInset: Double): Double = computeMinWidth(height, topInset, rightInset, bottomInset, leftInset)

    override fun computePrefHeight(width: Double, topInset: Double, rightInset: Double, bottomInset: Double, leftInset: Double): Double = computeMinHeight(width, topInset, rightInset, bottomInset, leftInset)

    init {
        initGraphics()
        registerListeners()
    }

    private fun initGraphics() {
        circle.styleClass.add("circle")

        rct.styleClass.add("rectangle")

        // Sizes are read once here and no listener updates them later. Arc sizes equal to the
        // height make each end of the track a full semicircle.
        rct.height = skinnable.backsideHeight
        rct.width = skinnable.switchWidth
        rct.arcHeight = skinnable.backsideHeight
        rct.arcWidth = skinnable.backsideHeight

        circle.fill = Colors.WHITE
        circle.strokeWidth = 2.0

        circle.radius = skinnable.circleRadius
        // getCenterCircle reads rct.width and circle.radius, so both must be set before this line.
        // The knob is placed at its end position directly, with no animation.
        circle.translateX = getCenterCircle()

        colorized()

        // The circle is added after the rectangle so it is drawn on top of it.
        children.setAll(rct, circle)
    }

    /**
     * enabled chooses between the normal and the disabled pair of colours, and state chooses
     * within the pair; the same paint goes to the track fill and the knob stroke.
     */
    private fun colorized() {
        if (skinnable.enabled) {
            if (skinnable.state) {
                rct.fill = skinnable.colorOn
                circle.stroke = skinnable.colorOn
            } else {
                rct.fill = skinnable.colorOff
                circle.stroke = skinnable.colorOff
            }
        } else {
            if (skinnable.state) {
                rct.fill = skinnable.colorDisabledOn
                circle.stroke = skinnable.colorDisabledOn
            } else {
                rct.fill = skinnable.colorDisabledOff
                circle.stroke = skinnable.colorDisabledOff
            }
        }
    }

    /**
     * Shift of the knob from the centred position: with width 28 and radius 8, on gives 14 − 8 = 6
     * and off gives 8 − 14 = −6, so the knob's edge, 6 + 8 = 14 from centre, meets the track's
     * right or left end.
     */
    private fun getCenterCircle() : Double {
        return if (skinnable.state) {
            rct.width / 2 - circle.radius
        } else {
            circle.radius - rct.width / 2
        }
    }

    fun registerListeners() {
        // Both shapes get the same handler, so a click on either the track or the knob toggles the
        // state.
        rct.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY && skinnable.enabled && !inProcess) skinnable.state = !skinnable.state
        }

        circle.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY && skinnable.enabled && !inProcess) skinnable.state = !skinnable.state
        }

        // Calling stateProperty and enabledProperty here creates the control's lazy properties.
        // The one-argument lambdas register InvalidationListeners, and each handler reads the
        // value again, so later changes keep being reported.
        skinnable.stateProperty().addListener { observable -> handleControlPropertyChanged(PropertyEvent.STATE_CHANGE) }
        skinnable.colorOnProperty().addListener { observable -> handleControlPropertyChanged(PropertyEvent.COLOR_CHANGE) }
        skinnable.colorOffProperty().addListener { observable -> handleControlPropertyChanged(PropertyEvent.COLOR_CHANGE) }
        skinnable.colorDisabledOnProperty().addListener { observable -> handleControlPropertyChanged(PropertyEvent.COLOR_CHANGE) }
        skinnable.colorDisabledOffProperty().addListener { observable -> handleControlPropertyChanged(PropertyEvent.COLOR_CHANGE) }
        skinnable.enabledProperty().addListener { observable -> handleControlPropertyChanged(PropertyEvent.COLOR_CHANGE) }
    }

    private fun handleControlPropertyChanged(property: PropertyEvent) {
        when (property) {
            PropertyEvent.STATE_CHANGE -> animPlay()
            PropertyEvent.COLOR_CHANGE -> colorized()
        }
    }

    private fun animPlay() {
        inProcess = true

        val colorOn: Paint
        val colorOff: Paint

        // The palette is fixed from enabled when the animation starts, and the target colour comes
        // from the already-flipped state.
        if (skinnable.enabled) {
            colorOn = skinnable.colorOn
            colorOff = skinnable.colorOff
        } else {
            colorOn = skinnable.colorDisabledOn
            colorOff = skinnable.colorDisabledOff
        }

        val timeline = Timeline()
        // Key values hold only end points; Timeline starts from the current translateX, fill and
        // stroke, so the knob slides from wherever it is to the new end position.
        val circlePosition = KeyValue(circle.translateXProperty(), getCenterCircle(), Interpolator.EASE_OUT)
        val fillRect = KeyValue(rct.fillProperty(), if (skinnable.state) colorOn else colorOff, Interpolator.EASE_IN)
        val strokeCircle = KeyValue(circle.strokeProperty(), if (skinnable.state) colorOn else colorOff, Interpolator.EASE_IN)

        timeline.keyFrames.addAll(
                KeyFrame(Duration.millis(animationDuration), circlePosition),
                KeyFrame(Duration.millis(animationDuration), fillRect),
                KeyFrame(Duration.millis(animationDuration), strokeCircle)
        )

        timeline.setOnFinished {
            // Sets fill and stroke from the four-colour rule, so the final colours match it
            // exactly. Then clicks are allowed again.
            colorized()
            inProcess = false
        }
        timeline.playFX()
    }
}
