/*
 * A rounded outlined button built from a stacked rectangle and a centered label, whose outline and
 * text colour track the mouse. It uses the regular colour when idle or after the mouse exits, the
 * hover colour on enter and on release, and the active colour while pressed. The colours start
 * from the current theme, and hover and active fall back to the regular theme colour when the
 * theme gives none.
 */
package com.fenteno.desktop.auth.ui.custom.controls

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.style.Themes

import javafx.scene.layout.StackPane
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle

class AuthButton: StackPane() {
    private var regularColor: Color = Themes.currentThemeRegularColor
    /**
     * The elvis fallback means a theme without a hover colour shows no visible hover change.
     */
    private var hoverColor: Color = Themes.currentThemeHoverColor ?: Themes.currentThemeRegularColor
    private var activeColor: Color = Themes.currentThemeActiveColor ?: Themes.currentThemeRegularColor
    private val background: Rectangle
    val label: LightLabel

    init {
        background = Rectangle()
        label = LightLabel(
            "auth", FontUtils.getFont(
                FontUtils.Style.REGULAR,
                14.0
            ), regularColor
        )
        label.prefHeight = 32.0
        label.addStateChecker(label.hoverProperty(), label.pressedProperty())
        label.activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)

        // SETTINGS
        background.arcWidth = 8.0
        background.arcHeight = 8.0
        background.fill = Color.WHITE
        background.stroke = regularColor
        background.strokeWidth = 1.0
        // Bound to the pane size minus one, so a 100 by 32 pane gives a 99 by 31 rectangle that
        // follows every resize.
        background.widthProperty().bind(widthProperty().subtract(1))
        background.heightProperty().bind(heightProperty().subtract(1))
        maxWidth = Double.MAX_VALUE

        handleRegular()
        children.addAll(background, label)
        setOnMouseEntered { handleHover() }
        setOnMouseExited { handleRegular() }
        setOnMousePressed { handleActive() }
        setOnMouseReleased { handleHover() }
    }

    /**
     * Only the regular setter repaints at once; the hover and active setters just store the
     * colour, which appears on the next mouse enter or press.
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
        label.textColor = regularColor
    }

    private fun handleHover() {
        background.stroke = hoverColor
        label.textColor = hoverColor
    }

    private fun handleActive() {
        background.stroke = activeColor
        label.textColor = activeColor
    }
}
