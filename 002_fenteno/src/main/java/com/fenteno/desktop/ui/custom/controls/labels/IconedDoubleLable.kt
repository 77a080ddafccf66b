/*
 * Extends the two-sided label with an icon drawn over it, chosen by interaction state and placed
 * either by alignment flags or by explicit anchors. The icon's width plus a 12px gap is subtracted
 * from the text width. When text and icon are both left-aligned, the same amount is added to the
 * text's x, so the text starts after the icon. Both constructors end up with SHOW_ICON active.
 */
package com.fenteno.desktop.ui.custom.controls.labels

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.canvas.CanvasControlsUtils
import com.fenteno.desktop.base.ui.controls.labels.DoubleLabel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.objects.Icon
import javafx.geometry.Insets
import javafx.scene.image.Image
import javafx.scene.paint.Color
import javafx.scene.text.Font
import kotlin.math.floor

class IconedDoubleLable : DoubleLabel {

    var icon: Icon? = null
    var anchorXIcon: Double? = null
    var anchorYIcon: Double? = null
    constructor(
        leftText: String = "",
        rightText: String = "",
        fontLeft: Font = FontUtils.FONT_12,
        fontRight: Font = FontUtils.getFont(FontUtils.Style.MEDIUM, 12.0),
        leftColor: Color = Colors.GREY_90,
        rightColor: Color = Colors.GREY_90,
        icon: Icon? = null,
        topPadding: Double = 0.0,
        rightPadding: Double = 0.0,
        bottomPadding: Double = 0.0,
        leftPadding: Double = 0.0
    ) : this() {
        // The no-arg constructor runs first, so SHOW_ICON is already active when these fields are
        // set.
        padding = Insets(topPadding, rightPadding, bottomPadding, leftPadding)
        this.rightText = rightText
        this.leftText = leftText
        this.leftColor = leftColor
        this.rightColor = rightColor
        this.leftFont = fontLeft
        this.rightFont = fontRight
        this.icon = icon
    }
    constructor(){
        activateState(State.SHOW_ICON)
    }
    /** Рисуем лейбл и поверх него иконку */
    override fun draw() {
        // super.draw runs first so the icon is painted on top of the label.
        super.draw()
        var (x, y) = getIconPosition()
        if (getState(State.SHOW_ICON)) {
            gr2d?.drawImage(currentImage, x, y)
        }
    }

    /** Получаем текущую картинку в зависимоти от состояния фигуры */
    private val currentImage: Image
        get() {
            // calculateTextAvailableWidth and getCoordText read this even with SHOW_ICON off, so
            // icon must be set before the label is laid out or drawn, otherwise they throw.
            if (icon == null) {
                throw java.lang.IllegalArgumentException("Icon is not defined")
            }
            // The order of priority is disabled, then pressed or active, then hover, and otherwise
            // the regular image.
            return if (getState(State.DISABLE)) {
                icon!!.disabledImage
            } else if (getState(State.PRESSED) || getState(State.ACTIVE)) {
                icon!!.activeImage
            } else if (getState(State.HOVER)) {
                icon!!.hoverImage
            } else {
                icon!!.regular
            }
        }

    /** Получаем координаты для отрисовки иконки */
    private fun getIconPosition(): Pair<Double, Double>{
        var x : Double
        var y : Double
        if(!getState(State.SHOW_ICON)){
            x = 0.0
            y = 0.0
        } else{
            // An explicit anchor overrides the alignment flags. With no vertical flag the icon is
            // centred and floored; for example, height 20 and a 16px image give y 2.
            y = anchorYIcon ?: when(stateFlags and CanvasControlsUtils.ICON_VALIGN_MASK){
                State.ICON_VALIGN_BOTTOM.value -> 0.0 + height - currentImage.height - padding.bottom
                State.ICON_VALIGN_TOP.value -> 0.0 + padding.top
                else -> floor(height /2 - currentImage.height/2)
            }
            // Horizontally, the default position is the left padding.
            x = anchorXIcon ?: when(stateFlags and CanvasControlsUtils.ICON_HALIGN_MASK){
                State.ICON_HALIGN_CENTER.value -> floor(width / 2 - currentImage.width/2)
                State.ICON_HALIGN_RIGHT.value -> 0.0 + width - currentImage.width - padding.right
                else -> 0.0 + padding.left
            }
        }
        return Pair(x, y)
    }

    /** Высчитываем доступную ширину с учетом отступов и ширины иконки */
    override fun calculateTextAvailableWidth(width: Double): Float {
        // A negative width yields 0. Otherwise prefWidth is taken before the argument, and
        // padding, icon width and the 12px gap are subtracted; for example, a prefWidth of 200
        // with 4px side padding and a 16px icon leaves 164.
        return if(width<0) 0f
        else (((prefWidth?:width) - padding.left - padding.right - currentImage.width - 12).toFloat())
    }

    override fun getCoordText(): Pair<Double, Double> {
        val (x, y) = super.getCoordText()
        var x_text = x
        var y_text = y
        // The 12px shift matches the gap reserved in calculateTextAvailableWidth.
        if(getState(State.TEXT_HALIGN_LEFT) && getState(State.ICON_HALIGN_LEFT)) x_text += currentImage.width + 12
        return Pair(x_text, y_text)
    }

}
