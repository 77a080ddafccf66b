/*
 * Lays out a message panel with a wrapping header, a centered paragraph of subtext and a row of
 * two fixed-size buttons. They sit in a column anchored to every edge of this pane, so the column
 * fills the size the parent gives it. Callers fill the panel through the setters, which only write
 * text, install handlers or request focus on the inner nodes. The second button is a LightLabel
 * painted with the current theme's colors, so changeThemeColors has to run after a theme switch to
 * repaint it.
 */
package com.fenteno.desktop.ui.stages.auth.views

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.scene.text.Text
import javafx.scene.text.TextAlignment
import javafx.scene.text.TextFlow

class ExceptionMessageView: AnchorPane() {

    /**
     * Anchoring all four sides at 0 stretches the column to the pane's full size; children stack
     * from the top and are centered horizontally.
     */
    private val messageContainer =  VBox().apply {
        id = "messageContainer"
        accessibleText = id
        alignment = Pos.TOP_CENTER
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
    }

    private val labelHeader = Label().apply {
        id = "labelHeader"
        accessibleText = id
        alignment = Pos.TOP_CENTER
        // Equal min and max widths fix the header at 400, so long text wraps onto more lines
        // instead of widening the panel.
        maxWidth = 400.0
        minWidth = 400.0
        isWrapText = true
        styleClass.addAll("size-14", "medium")
        VBox.setMargin(this, Insets(39.0, 0.0, 0.0, 0.0))
    }

    /**
     * A TextFlow holding one Text lets the subtext wrap within a 432 preferred width, with every
     * line centered.
     */
    private val subtextFlow = TextFlow().apply {
        id = "labelSubtext"
        accessibleText = id
        textAlignment = TextAlignment.CENTER
        prefWidth = 432.0
        minWidth = 432.0
        textAlignment = TextAlignment.CENTER
        VBox.setMargin(this, Insets(27.0, 0.0, 0.0, 0.0))
    }

    private val labelSubtext = Text().apply {
        styleClass.addAll("size-14", "color-grey-80")
        fill = Colors.GREY_80
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
    }

    /**
     * Two 210-wide buttons plus 12 spacing come to exactly 432, which matches this row's minimum
     * width.
     */
    private val buttonsContainer =  HBox().apply {
        id = "buttonsContainer"
        accessibleText = id
        alignment = Pos.CENTER
        spacing = 12.0
        VBox.setMargin(this, Insets(40.0, 0.0, 0.0, 0.0))
        minWidth = 432.0
    }

    private val baseNotificationButtonFirst = Button().apply {
        id = "baseNotificationButtonFirst"
        accessibleText = id
        minHeight = 33.0
        maxHeight = 33.0
        minWidth = 210.0
        maxWidth = 210.0
        styleClass.addAll("size-14", "color-grey", "corner-radius-4", "medium" )
    }



    /**
     * Its three colors are read from the theme active at construction, so they stay unchanged
     * after a theme change until changeThemeColors runs.
     */
    private val baseNotificationButtonSecond = LightLabel("", FontUtils.getFont(FontUtils.Style.REGULAR, 14.0), Colors.WHITE).apply {
        id = "baseNotificationButtonSecond"
        accessibleText = id
        prefHeight = 33.0
        prefWidth = 210.0
        minHeight = 33.0
        maxHeight = 33.0
        minWidth = 210.0
        maxWidth = 210.0
        setCornerRadius(4.0)
        setRegularColor(Themes.getCurrentThemeRegularColor())
        setHoverColor(Themes.getCurrentThemeHoverColor())
        setActiveColor(Themes.getCurrentThemeActiveColor())
        addStateChecker(hoverProperty(), pressedProperty())
        activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
        VBox.setMargin(this, Insets(16.0, 0.0, 0.0, 0.0))
    }

    init {
        subtextFlow.children.addAll(labelSubtext)
        messageContainer.children.addAll(labelHeader, subtextFlow, buttonsContainer)
        buttonsContainer.children.addAll(baseNotificationButtonFirst, baseNotificationButtonSecond)
        children.addAll(messageContainer)
    }

    fun setHeaderText(text: String) {
        labelHeader.text = text
    }

    fun setSubText(text: String) {
        labelSubtext.text = text
    }

    fun setButtonFirstText(text: String) {
        baseNotificationButtonFirst.text = text
    }

    fun setButtonSecondText(text: String) {
        baseNotificationButtonSecond.text = text
    }

    /**
     * setOnAction replaces any earlier handler and fires on any activation of the Button,
     * including from the keyboard.
     */
    fun setButtonFirstAction(action: () -> Unit) {
        baseNotificationButtonFirst.setOnAction { action() }
    }

    /**
     * Being a label, this button has no action event, so only a primary mouse click runs the
     * action; each call replaces the previous handler.
     */
    fun setButtonSecondAction(action: () -> Unit) {
        baseNotificationButtonSecond.setOnMouseClicked { if (it.button == MouseButton.PRIMARY) action() }
    }

    fun setButtonFirstRequestFocus() {
        baseNotificationButtonFirst.requestFocus()
    }

    fun setButtonSecondRequestFocus() {
        baseNotificationButtonSecond.requestFocus()
    }

    /**
     * Only the second button is recolored; the first Button relies on its CSS classes.
     */
    fun changeThemeColors(){
        baseNotificationButtonSecond.setRegularColor(Themes.getCurrentThemeRegularColor())
        baseNotificationButtonSecond.setHoverColor(Themes.getCurrentThemeHoverColor())
        baseNotificationButtonSecond.setActiveColor(Themes.getCurrentThemeActiveColor())
    }

    /**
     * Replaces the default 40 gap above the button row; the other three insets stay 0.
     */
    fun setButtonsTopMargin(value: Double) {
        VBox.setMargin(buttonsContainer, Insets(value, 0.0, 0.0, 0.0))
    }
}
