/*
 * Turns the validate field's icon into a show/hide switch for a password. A click flips masked,
 * returns focus to the field, and swaps the icon state and tooltip, while a text listener shows
 * the icon only when the field holds text.
 */
package com.fenteno.desktop.base.ui.controls.field.skins

import com.fenteno.desktop.ui.custom.controls.field.skins.ValidateFieldSkin
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.field.PasswordField
import com.fenteno.desktop.ui.custom.controls.field.ValidateField
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip

class PasswordFieldSkin(control: PasswordField) : ValidateFieldSkin(control) {
	init {
		(skinnable as ValidateField).iconed = false
		icon.setLocalizedTooltip("profile.password_show_password")
		icon.setOnMouseClicked {
			val skinnable = skinnable as ValidateField
			skinnable.masked = !skinnable.masked
			skinnable.requestFocus()
			
			// If the field is masked after the flip, the password is hidden again, so the icon
			// leaves ACTIVE and offers to show it.
			if (skinnable.masked) {
				icon.deActivateState(State.ACTIVE)
				icon.setLocalizedTooltip("profile.password_show_password")
			} else {
				icon.activateState(State.ACTIVE)
				icon.setLocalizedTooltip("profile.password_hide_password")
			}
			
		}
		textField.textProperty().addListener { _, _, _ ->
			val skinnable = skinnable as ValidateField
			skinnable.iconed = textField.text.isNotEmpty()
		}
	}
}
