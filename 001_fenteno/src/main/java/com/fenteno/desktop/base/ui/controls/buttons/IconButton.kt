/*
 * Draws one icon image on a canvas control and can add a rounded outline, with both picked from
 * the state flags. The hover, disable and pressed properties are registered as state checkers.
 * checkState folds their current values into the flags, and onStateChange redraws. The preferred
 * width and height are taken from the image for the current state, so an icon must be set before
 * the button is sized or drawn; otherwise getCurrentImage throws.
 */
package com.fenteno.desktop.base.ui.controls.buttons

import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.canvas.BaseCanvasControl
import com.fenteno.desktop.base.ui.controls.canvas.CanvasControlsUtils
import com.fenteno.desktop.style.objects.Icon

import javafx.beans.Observable
import javafx.scene.image.Image
import javafx.scene.input.MouseButton
import javafx.scene.paint.Color

import kotlin.math.floor

open class IconButton : BaseCanvasControl() {

    /**
     * Each outline color is picked by getOutlineColor from the current state, and each setter
     * redraws at once. A null color for the current state means no outline is stroked.
     */
    var regularOutlineColor: Color? = null
        set(value) {
            field = value
            redraw()
        }
    var hoverOutlineColor: Color? = null
        set(value) {
            field = value
            redraw()
        }
    var activeOutlineColor: Color? = null
        set(value) {
            field = value
            redraw()
        }
    var icon: Icon? = null
        set(value) {
            field = value
            redraw()
        }
    /**
     * These are fixed icon offsets in control coordinates. When set, they override the alignment
     * flags in getIconPosition; setting them does not redraw.
     */
    var anchorXIcon: Double? = null
    var anchorYIcon: Double? = null


    init {
        addStateChecker(*arrayOf<Observable>(hoverProperty(), disableProperty(), pressedProperty()))
    }

    override fun checkState(): Int {
        var stateFlags = stateFlags
        stateFlags = stateFlags.turnState(State.DISABLE, disableProperty().get())
        stateFlags = stateFlags.turnState(State.HOVER, hoverProperty().get())
        stateFlags = stateFlags.turnState(State.PRESSED, pressedProperty().get())
        return stateFlags
    }

    fun setOnMouseLeftClicked(event: () -> Unit) {
        setOnMouseClicked {
            if(MouseButton.PRIMARY == it.button) event()
        }
    }

    protected fun getOutlineColor(): Color? {
        return when {
            // Pressed or active is checked before hover, so a pressed button under the mouse still
            // gets the active outline.
            getState(State.PRESSED) || getState(State.ACTIVE) -> activeOutlineColor
            getState(State.HOVER) -> hoverOutlineColor
            else -> regularOutlineColor
        }
    }

    override fun onStateChange() = redraw()

    override fun draw() {
        val (x, y) = getIconPosition()
        gr2d.drawImage(getCurrentImage(), x, y)
        getOutlineColor()?.let {
            gr2d.stroke = it
            gr2d.lineWidth = 2.0
            gr2d.strokeRoundRect(0.0, 0.0, width, height, 16.0, 16.0)
        }
    }

    override fun computeWidth(height: Double): Double {
        val image = getCurrentImage()
        return image.width
    }

    override fun computeHeight(width: Double): Double {
        val image = getCurrentImage()
        return image.height
    }

    /**
     * Disabled is checked first, so a disabled button shows the disabled image even while it is
     * hovered.
     */
    protected open fun getCurrentImage(): Image {
        return icon?.let {
            return when {
                getState(State.DISABLE) -> it.disabledImage
                getState(State.PRESSED) || getState(State.ACTIVE) -> it.activeImage
                getState(State.HOVER) -> it.hoverImage
                else -> it.regular
            }
        } ?: throw IllegalArgumentException("Icon is not defined")
    }

    /**
     * Each axis uses its anchor when one is set and otherwise uses the alignment bits. The default
     * centers the icon and floors the result: a 20-pixel-high image in a 45-pixel control lands at
     * y = floor(22.5 - 10) = 12.
     */
    protected fun getIconPosition(): Pair<Double, Double> {
        val y = anchorYIcon ?: run {
            when (stateFlags and CanvasControlsUtils.ICON_VALIGN_MASK) {
                State.ICON_VALIGN_BOTTOM.value -> height - getCurrentImage().height
                State.ICON_VALIGN_TOP.value -> 0.0
                else -> floor(height / 2 - getCurrentImage().height / 2)
            }
        }
        val x = anchorXIcon ?: run {
            when (stateFlags and CanvasControlsUtils.ICON_HALIGN_MASK) {
                State.ICON_HALIGN_LEFT.value -> 0.0
                State.ICON_HALIGN_RIGHT.value -> width - getCurrentImage().width
                else -> floor(width / 2 - getCurrentImage().width / 2)
            }
        }
        return x to y
    }

    override fun onScreenDPIChange() {
        super.onScreenDPIChange()
        draw()
    }

    open fun onDestroy() {
        setOnMouseClicked(null)
    }
}
