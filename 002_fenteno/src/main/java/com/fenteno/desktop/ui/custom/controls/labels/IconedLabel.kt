/*
 * Draws a LightLabel with an icon painted over it. The icon picture comes from the state flags,
 * and its place comes either from fixed anchors or from the alignment bits in stateFlags. draw
 * lets the base class paint first, then asks getIconPosition for the point and getCurrentImage for
 * the picture. The text overrides make room for the icon using iconTextSpacing. The icon must be
 * set before drawing or measuring, because getCurrentImage throws when it is null.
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

class IconedLabel() : LightLabel() {
    var icon : Icon? = null
    /**
     * When non-null, each anchor replaces the alignment result on its own axis only, so x can be
     * fixed while y still follows the state.
     */
    var anchorXIcon: Double? = null
    var anchorYIcon: Double? = null

    /**
     * The gap is added only when text and icon are both left-aligned, or both right-aligned in
     * getCoordText.
     */
    private var iconTextSpacing = 12.0

    init {
        // The icon is shown by default; clearing SHOW_ICON skips drawing and makes getIconPosition
        // return 0,0.
        activateState(State.SHOW_ICON)
    }

    constructor(text: String = "", font: Font = Font.getDefault(), textColor: Color = Color.BLACK, icon: Icon?, padding: Double = 0.0) :
            this(text, font, textColor, icon, padding, padding, padding, padding, 12.0)

    constructor(text: String = "", font: Font = Font.getDefault(), textColor: Color = Color.BLACK, icon: Icon?,
                topPadding: Double = 0.0, rightPadding: Double = 0.0, bottomPadding: Double = 0.0, leftPadding: Double = 0.0,
                iconTextSpacing: Double = 12.0) : this() {
        this.text = text
        this.font = font
        this.textColor = textColor
        this.padding = Insets(topPadding, rightPadding, bottomPadding, leftPadding)
        this.icon = icon
        this.iconTextSpacing = iconTextSpacing
    }

    override fun draw() {
        super.draw()
        val (x, y) = getIconPosition()

        if (getState(State.SHOW_ICON)) {
            gr2d.drawImage(getCurrentImage(), x, y)
        }
    }
    /**
     * The checks run in priority order: disabled beats pressed or active, which beats hover, so an
     * active icon stays the same on hover.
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

        // Masking stateFlags keeps only the vertical icon bits. With neither top nor bottom set,
        // the icon is centred and floored, e.g. height 40 and a 16 px image give floor(20 - 8) =
        // 12.
        val y =
            if (anchorYIcon != null) anchorYIcon!!
            else when(stateFlags and CanvasControlsUtils.ICON_VALIGN_MASK) {
                State.ICON_VALIGN_BOTTOM.value ->
                    (height - getCurrentImage().height - padding.bottom)
                State.ICON_VALIGN_TOP.value -> 0.0 + padding.top
                else -> (height/2 - getCurrentImage().height/2).let { floor(it) }
            }

        val x =
            if (anchorXIcon != null) anchorXIcon!!
            else when(stateFlags and CanvasControlsUtils.ICON_HALIGN_MASK) {
                // Example for right alignment: width 100, image 24 and right padding 4 give x =
                // 72. With no bit set, the icon sits at the left padding.
                State.ICON_HALIGN_CENTER.value -> (width/2 - getCurrentImage().width/2).let { floor(it) }
                State.ICON_HALIGN_RIGHT.value -> (width - getCurrentImage().width - padding.right)
                else -> 0.0 + padding.left
            }
        return x to y
    }

    /**
     * A negative width yields 0, and a set prefWidth takes priority over the given width. Example:
     * width 200, padding 8 and 8, image 24, left/left gives 200 - 16 - 24 - 12 = 148.
     */
    override fun calculateTextAvailableWidth(width: Double): Float {
        return if (width < 0.0) 0f
        else ((prefWidth ?: width) - padding.left - padding.right - getCurrentImage().width -
                (if (getState(State.TEXT_HALIGN_LEFT) && getState(State.ICON_HALIGN_LEFT)) iconTextSpacing else 0.0)).toFloat()
    }

    override fun getCoordText() : Pair<Double, Double> {
        val (x, y) = super.getCoordText()

        // Left/left pushes the text past the icon plus the gap, and right/right moves it left by
        // the gap only. Any other combination keeps the base x.
        val finX =
            if (getState(State.TEXT_HALIGN_LEFT) && getState(State.ICON_HALIGN_LEFT)) {
                x + getCurrentImage().width + iconTextSpacing
            }
            else if (getState(State.TEXT_HALIGN_RIGHT) && getState(State.ICON_HALIGN_RIGHT)) {
                x - iconTextSpacing
            } else x
        return finX to y
    }
}
