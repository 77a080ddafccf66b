/*
 * Adds the same icon drawing to a SelectableLabel. draw paints the base control, then draws the
 * picture from getCurrentImage at the point from getIconPosition. The icon-text gap is a fixed 12
 * px in both text overrides. The icon must be non-null before drawing or measuring, since
 * getCurrentImage throws otherwise.
 */
package com.fenteno.desktop.ui.custom.controls.labels

import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.canvas.CanvasControlsUtils
import com.fenteno.desktop.style.objects.Icon
import javafx.geometry.Insets
import javafx.scene.image.Image
import javafx.scene.paint.Color
import javafx.scene.text.Font
import kotlin.math.floor

/**
 * Класс Метка отрисовывает иконку и текст. Состояние активной иконка не будет меняться при наведении
 * управлять расположением текста возможно двумя способами - стилем(состоянием) и позицией
 * состояние - отвечает за общую схеме размешения(когда предоставлено только отступы и выравнивание)
 * позиция - полноценно заменяет состояние, только позиция иконки, в то время как текст все еще регулируется состоянием
 *
 * Необходимо учесть что методы позиции и состояния несовместимы(кроме выравнивания текста и иконки), и работают независимо друг от друга
 */

class IconedSelectableLable() : SelectableLabel() {
    var icon : Icon? = null
    /**
     * Non-null anchors override the state alignment on their own axis, independently of each
     * other.
     */
    var anchorXIcon: Double? = null
    var anchorYIcon: Double? = null

    init {
        activateState(State.SHOW_ICON)
    }

    /**
     * This constructor uses one padding value for all four sides.
     */
    constructor(text: String = "", font: Font = Font.getDefault(), textColor: Color = Color.BLACK, icon: Icon?, padding: Double = 0.0) :
            this(text, font, textColor, icon, padding, padding, padding, padding)

    constructor(text: String = "", font: Font = Font.getDefault(), textColor: Color = Color.BLACK, icon: Icon?,
                topPadding: Double = 0.0, rightPadding: Double = 0.0, bottomPadding: Double = 0.0, leftPadding: Double = 0.0) : this() {
        this.text = text
        this.font = font
        this.textColor = textColor
        this.padding = Insets(topPadding, rightPadding, bottomPadding, leftPadding)
        this.icon = icon
    }

    override fun draw() {
        super.draw()
        val (x, y) = getIconPosition()

        if (getState(State.SHOW_ICON)) {
            gr2d.drawImage(getCurrentImage(), x, y)
        }
    }
    /**
     * Disabled beats pressed or active, which beats hover, so hovering does not change an active
     * icon.
     */
    private fun getCurrentImage(): Image {
        if (icon == null) throw IllegalArgumentException("Icon is not defined")
        return if (getState(State.DISABLE)) icon!!.disabledImage
        else if (getState(State.PRESSED) || getState(State.ACTIVE)) icon!!.activeImage
        else if (getState(State.HOVER)) icon!!.hoverImage
        else icon!!.regular
    }
    private fun getIconPosition() : Pair<Double, Double> {
        if (!getState(State.SHOW_ICON)) return 0.0 to 0.0

        // When neither vertical bit is set, the icon is centred and floored to a whole pixel:
        // height 30 and a 16 px image give 7.
        val y =
            if (anchorYIcon != null) anchorYIcon!!
            else when(stateFlags and CanvasControlsUtils.ICON_VALIGN_MASK) {
                State.ICON_VALIGN_BOTTOM.value ->
                    (height - getCurrentImage().height - padding.bottom)
                State.ICON_VALIGN_TOP.value -> 0.0 + padding.top
                else -> (height/2 - getCurrentImage().height/2).let { floor(it) }
            }

        // Right alignment subtracts the right padding. With no horizontal bit set, the icon sits
        // at the left padding.
        val x =
            if (anchorXIcon != null) anchorXIcon!!
            else when(stateFlags and CanvasControlsUtils.ICON_HALIGN_MASK) {
                State.ICON_HALIGN_CENTER.value -> (width/2 - getCurrentImage().width/2).let { floor(it) }
                State.ICON_HALIGN_RIGHT.value -> (width - getCurrentImage().width - padding.right)
                else -> 0.0 + padding.left
            }
        return x to y
    }

    /**
     * The 12 px gap and the image width are subtracted for every alignment. Example: width 120,
     * padding 4 and 4, image 16 gives 84.
     */
    override fun calculateTextAvailableWidth(width: Double): Float {
        return if (width < 0.0) 0f
        else ((prefWidth ?: width) - padding.left - padding.right - getCurrentImage().width - 12).toFloat()
    }

    override fun getCoordText() : Pair<Double, Double> {
        val (x, y) = super.getCoordText()

        // Only left/left shifts the text past the icon and gap; every other combination keeps the
        // base x.
        val finX = if (getState(State.TEXT_HALIGN_LEFT) && getState(State.ICON_HALIGN_LEFT))
                        x + getCurrentImage().width + 12
                    else x
        return finX to y
    }
}
