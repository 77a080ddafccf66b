/*
 * Makes the field's trailing icon a show/hide toggle for the password: each click flips the
 * control's masked flag, returns focus to the field, and swaps the icon's active state and tooltip
 * to match.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.ui.custom.controls.field.PasswordField

class PasswordFieldSkin(control: PasswordField) : ValidateFieldSkin(control) {
    init {
        skinnable.iconed = false

        icon.setLocalizedTooltip("profile.password_show_password")
        icon.setOnMouseClicked {
            skinnable.masked = !skinnable.masked
            skinnable.requestFocus()

            if (skinnable.masked) {
                icon.deActivateState(State.ACTIVE)
                icon.setLocalizedTooltip("profile.password_show_password")
            } else {
                icon.activateState(State.ACTIVE)
                icon.setLocalizedTooltip("profile.password_hide_password")
            }
        }

        // The icon starts hidden and appears only while the field holds text.
        textField.textProperty()
            .addListener { _, _, _ ->
                skinnable.iconed = textField.text.isNotEmpty()
            }
    }
}
