/*
 * A message panel that fills its anchor pane with a fixed-width, wrapped header, a centered
 * subtext and a row of two buttons. After construction, callers fill it through setters for the
 * texts, the actions, the focus and the top margin of the button row. The first button is a
 * standard Button styled through CSS classes. The second is a LightLabel made to behave like a
 * button: it reacts to hover and press and takes its colours from the current theme, which
 * changeThemeColors copies in again.
 */
package com.fenteno.desktop.auth.views

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Themes

import javafx.event.EventHandler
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
    private val messageContainer:VBox
    private val labelHeader:Label
    private val subtextFlow:TextFlow
    private val labelSubtext:Text
    private val buttonsContainer:HBox
    private val baseNotificationButtonFirst:Button
    private val baseNotificationButtonSecond:LightLabel

    init {
        messageContainer = VBox()
        messageContainer.id = "messageContainer"
        messageContainer.accessibleText = "messageContainer"
        messageContainer.alignment = Pos.TOP_CENTER
        // Anchoring all four sides at zero stretches the VBox over the whole pane, so its
        // TOP_CENTER alignment centres the children horizontally within the full width.
        setBottomAnchor(messageContainer, 0.0)
        setLeftAnchor(messageContainer, 0.0)
        setRightAnchor(messageContainer, 0.0)
        setTopAnchor(messageContainer, 0.0)

        labelHeader = Label()
        labelHeader.id = "labelHeader"
        labelHeader.accessibleText = "labelHeader"
        labelHeader.alignment = Pos.TOP_CENTER
        // Equal min and max widths pin the header at 400, so a long header wraps onto more lines
        // instead of widening the panel.
        labelHeader.maxWidth = 400.0
        labelHeader.minWidth = 400.0
        labelHeader.isWrapText = true
        labelHeader.styleClass.addAll("size-14", "medium")
        VBox.setMargin(labelHeader, Insets(39.0, 0.0, 0.0, 0.0))

        // The subtext is a TextFlow wrapping a single Text, so it can wrap at 432 with centred
        // lines while the Text sets its own fill and font. The id labelSubtext is set on the flow,
        // not on the Text.
        subtextFlow = TextFlow()
        subtextFlow.id = "labelSubtext"
        subtextFlow.accessibleText = "labelSubtext"
        subtextFlow.textAlignment = TextAlignment.CENTER
        subtextFlow.prefWidth = 432.0
        subtextFlow.minWidth = 432.0
        subtextFlow.textAlignment = TextAlignment.CENTER
        VBox.setMargin(subtextFlow, Insets(27.0, 0.0, 0.0, 0.0))

        labelSubtext = Text()
        labelSubtext.fill = Colors.GREY_80
        labelSubtext.font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)

        buttonsContainer = HBox()
        buttonsContainer.id = "buttonsContainer"
        buttonsContainer.accessibleText = "buttonsContainer"
        buttonsContainer.alignment = Pos.CENTER
        buttonsContainer.spacing = 12.0
        VBox.setMargin(buttonsContainer, Insets(40.0, 0.0, 0.0, 0.0))
        // This matches the subtext width: two 210-wide buttons plus the 12 spacing add up to
        // exactly 432.
        buttonsContainer.minWidth = 432.0

        baseNotificationButtonFirst = Button()
        baseNotificationButtonFirst.id = "baseNotificationButtonFirst"
        baseNotificationButtonFirst.accessibleText = "baseNotificationButtonFirst"
        baseNotificationButtonFirst.minHeight = 33.0
        baseNotificationButtonFirst.maxHeight = 33.0
        baseNotificationButtonFirst.minWidth = 210.0
        baseNotificationButtonFirst.maxWidth = 210.0
        baseNotificationButtonFirst.styleClass.addAll("size-14", "color-grey", "corner-radius-4", "medium")

        // Unlike the first button, its 210 by 33 size is only preferred, not fixed. Its hover and
        // pressed states drive the theme colours assigned below.
        baseNotificationButtonSecond = LightLabel(
            "",
            FontUtils.getFont(FontUtils.Style.REGULAR, 14.0),
            Colors.WHITE
        )
        baseNotificationButtonSecond.id = "baseNotificationButtonSecond"
        baseNotificationButtonSecond.accessibleText = "baseNotificationButtonSecond"
        baseNotificationButtonSecond.prefHeight = 33.0
        baseNotificationButtonSecond.prefWidth = 210.0
        baseNotificationButtonSecond.cornerRadius = 4.0
        baseNotificationButtonSecond.regularColor = Themes.currentThemeRegularColor
        baseNotificationButtonSecond.hoverColor = Themes.currentThemeHoverColor
        baseNotificationButtonSecond.activeColor = Themes.currentThemeActiveColor
        baseNotificationButtonSecond.addStateChecker(baseNotificationButtonSecond.hoverProperty(), baseNotificationButtonSecond.pressedProperty())
        baseNotificationButtonSecond.activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
        VBox.setMargin(baseNotificationButtonSecond, Insets(16.0, 0.0, 0.0, 0.0))

        subtextFlow.children.addAll(labelSubtext)
        messageContainer.children.addAll(labelHeader, subtextFlow, buttonsContainer)
        buttonsContainer.children.addAll(baseNotificationButtonFirst, baseNotificationButtonSecond)
        children.addAll(messageContainer)
    }

    fun setHeaderText(text:String) {
        labelHeader.text = text
    }
    fun setSubText(text:String) {
        labelSubtext.text = text
    }
    fun setButtonFirstText(text:String) {
        baseNotificationButtonFirst.text = text
    }
    fun setButtonSecondText(text:String) {
        baseNotificationButtonSecond.text = text
    }
    fun setButtonFirstAction(action:() -> Unit) {
        // A Button's action event fires on a mouse click and also on keyboard activation, unlike
        // the second button's handler.
        baseNotificationButtonFirst.onAction = EventHandler {  action() }
    }
    fun setButtonSecondAction(action:() -> Unit) {
        // Replaces any earlier click handler. Only primary-button clicks run the action, so
        // secondary or middle clicks do nothing.
        baseNotificationButtonSecond.onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) action()
        }
    }
    fun setButtonFirstRequestFocus() {
        baseNotificationButtonFirst.requestFocus()
    }
    fun setButtonSecondRequestFocus() {
        baseNotificationButtonSecond.requestFocus()
    }
    /**
     * The theme colours are copied once at construction, so after a theme switch this must be
     * called for the second button to pick up the new colours.
     */
    fun changeThemeColors() {
        baseNotificationButtonSecond.regularColor = Themes.currentThemeRegularColor
        baseNotificationButtonSecond.hoverColor = Themes.currentThemeHoverColor
        baseNotificationButtonSecond.activeColor = Themes.currentThemeActiveColor
    }

    fun setButtonsTopMargin(value:Double) {
        // Replaces the 40 top margin set during construction rather than adding to it.
        VBox.setMargin(buttonsContainer, Insets(value, 0.0, 0.0, 0.0))
    }

}
