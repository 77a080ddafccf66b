/*
 * Adapts the validate-field skin for email input by adding a "confirm" text button at the right of
 * its pane. A click on that button fires an event of the control's onAwayClickEvent type on the
 * control itself. The icon is switched to an attention image, and its horizontal shift is bound to
 * the text width and the field width, so it follows the typed text.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.EmailValidField
import com.fenteno.desktop.ui.custom.controls.field.ValidateField

import javafx.beans.binding.Bindings
import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.layout.AnchorPane
import javafx.scene.text.Text

class EmailValidFieldSkin(control: EmailValidField): ValidateFieldSkin(control) {
    val confirmButton = Text(tr("app.confirm")).apply {
        styleClass.add("text")

        onMouseClicked = EventHandler {
            (skinnable as ValidateField).fireEvent(Event(control.onAwayClickEvent))
        }
    }
    init {
        (skinnable as ValidateField).styleClass.add("email-field")
        with(icon) {
            styleClass.remove("hoverable")
            prefHeight = 18.0
        }
        // Recomputed when the text or the width changes: a 100 px text in a 200 px field with 10
        // px side padding gives a shift of the icon width minus 74, rounded up.
        icon.translateXProperty().bind(
            Bindings.createDoubleBinding({
                Math.ceil(
                    textField.font.computeTextWidth(textField.text, 0.0)
                            - (skinnable as ValidateField).widthProperty().value
                            + (skinnable as ValidateField).padding.left
                            + (skinnable as ValidateField).padding.right
                            + ValidateFieldSkin.Const.ICON_WIDTH.value + 6
                )
            }, textField.textProperty(),(skinnable as ValidateField).widthProperty()
        ))
        icon.icon = Icons["min-attention"]

        confirmButton.styleClass.add("lbl-button")
        // Anchored 15 px from the top at the pane's right edge, so the button stays there when the
        // field resizes.
        AnchorPane.setRightAnchor(confirmButton,0.0)
        AnchorPane.setTopAnchor(confirmButton,15.0)

        pane.children.add(confirmButton)
    }
}
