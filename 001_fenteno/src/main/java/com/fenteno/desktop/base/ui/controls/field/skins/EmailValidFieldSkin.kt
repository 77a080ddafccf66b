/*
 * Extends the validating text field skin for email input. It adds a localized confirm text at the
 * top right of the pane, which fires the control's onAwayClickEvent when clicked. It also shows an
 * attention icon whose horizontal offset is bound to the width of the typed text.
 */
package com.fenteno.desktop.base.ui.controls.field.skins

import com.fenteno.desktop.ui.custom.controls.field.skins.ValidateFieldSkin
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.field.EmailValidField
import com.fenteno.desktop.ui.custom.controls.field.ValidateField
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.style.Icons
import javafx.beans.binding.Bindings
import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.layout.AnchorPane
import javafx.scene.text.Text
import kotlin.math.ceil

class EmailValidFieldSkin(
    control: EmailValidField
) : ValidateFieldSkin(control) {
    /**
     * Property initializers run before the init block, so this Text already exists when init
     * styles it and adds it to the pane.
     */
    val confirmButton = Text().apply {
        styleClass.add("text")
        onMouseClicked = EventHandler {
            (skinnable as ValidateField).fireEvent(Event(control.onAwayClickEvent))
        }
    }

    init {
        BaseUIComponent.baseUIComponent.inject(this)

        (skinnable as ValidateField).styleClass.add("email-field")
        // Removing "hoverable" stops the icon from getting that style class's hover look.
        icon.styleClass.remove("hoverable")
        icon.prefHeight = 18.0

        // Offset = ceil(textWidth − fieldWidth + left and right padding + ICON_WIDTH + 6). For
        // example, text width 100, field width 200 and padding 10 each give ICON_WIDTH − 74. It
        // recomputes on text or width changes only, not on font changes.
        icon.translateXProperty().bind(Bindings.createDoubleBinding({
            val font = textField.font
            val widthText = computeTextWidth(font, textField.text, 0.0)
            val widthField = (skinnable as ValidateField).width

            return@createDoubleBinding ceil(widthText - widthField + (skinnable as ValidateField).padding.left +
                    (skinnable as ValidateField).padding.right + Const.ICON_WIDTH.value + 6)
        },
            textField.textProperty(), (skinnable as ValidateField).widthProperty()))

        icon.icon = Icons["min-attention"]

        confirmButton.apply {
            text = localeService.tr("app.confirm")
            styleClass.add("lbl-button")
            // These anchors take effect only if pane is an AnchorPane.
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 15.0)
        }

        pane.children.add(confirmButton)
    }
}
