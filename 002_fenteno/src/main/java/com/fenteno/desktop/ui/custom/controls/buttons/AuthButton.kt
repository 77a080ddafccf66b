/*
 * Draws an outlined button as a white rounded rectangle behind a text label, with the outline and
 * the text always sharing one colour. Colours start from the current theme. Mouse enter, exit,
 * press and release events switch both to the regular, hover or active colour. Hover and active
 * fall back to the theme's regular colour when the theme gives none.
 */
package com.fenteno.desktop.ui.custom.controls.buttons

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import javafx.scene.layout.StackPane
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle

class AuthButton : StackPane() {

    private var regularColor: Color = Themes.getCurrentThemeRegularColor()
    private var hoverColor: Color = Themes.getCurrentThemeHoverColor() ?: Themes.getCurrentThemeRegularColor()
    private var activeColor: Color = Themes.getCurrentThemeActiveColor() ?: Themes.getCurrentThemeRegularColor()

    private val background = Rectangle().apply {
        arcWidth = 8.0
        arcHeight = 8.0
        fill = Color.WHITE
        stroke = regularColor
        strokeWidth = 1.0
    }

    val label = LightLabel("auth", FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), regularColor).apply {
        maxWidth = Double.MAX_VALUE
        prefHeight = 32.0
        addStateChecker(hoverProperty(), pressedProperty())
        activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
    }

    init {
        // Keeps the rectangle one pixel smaller than the pane in each direction. The default
        // centred 1px stroke adds half a pixel on every side, so a 100x32 pane gets a 99x31
        // rectangle whose outline spans the full 100x32.
        background.widthProperty().bind(widthProperty().subtract(1))
        background.heightProperty().bind(heightProperty().subtract(1))

        handleRegular()

        children.addAll(background, label)

        setOnMouseEntered { handleHover() }
        setOnMouseExited { handleRegular() }
        setOnMousePressed { handleActive() }
        // After a release the hover colour stays until the mouse exits.
        setOnMouseReleased { handleHover() }
    }

    /**
     * Repaints at once in the new regular colour, whatever the mouse state. The hover and active
     * setters below only store their colour, which shows on the next matching mouse event.
     */
    fun setRegularColors(color: Color) {
        regularColor = color
        handleRegular()
    }

    fun setHoverColors(color: Color) {
        hoverColor = color
    }

    fun setActiveColors(color: Color) {
        activeColor = color
    }

    fun handleRegular() {
        background.stroke = regularColor
        label.setTextColor(regularColor)
    }

    private fun handleHover() {
        background.stroke = hoverColor
        label.setTextColor(hoverColor)
    }

    private fun handleActive() {
        background.stroke = activeColor
        label.setTextColor(activeColor)
    }
}
