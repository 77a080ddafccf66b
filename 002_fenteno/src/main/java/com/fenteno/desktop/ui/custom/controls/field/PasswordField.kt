/*
 * A masked password input that validates in one of three modes chosen by type: an existing
 * password, a new password, or a confirmation. Each check records an errorMessage as a side
 * effect. onNotValid later shows that message, or a required-field text when the input is empty.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.skins.PasswordFieldSkin

import java.util.regex.Pattern

import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty
import javafx.scene.control.Skin

/**
 * Поле ввода пароля
 */
class PasswordField : ValidateField() {
    var type = FieldType.CURRENT_PASSWORD

    private val confirmStringProperty: StringProperty = SimpleStringProperty("")
    var confirmString: String
        get() = confirmStringProperty.get()
        set(value) = confirmStringProperty.set(value)
    fun confirmStringProperty() = confirmStringProperty

    /**
     * Written by validateAlgorithm and its helpers and read by onNotValid; it holds the reason
     * from the latest check.
     */
    private var errorMessage: String = ""

    protected override fun createDefaultSkin(): Skin<*> = PasswordFieldSkin(this)

    init {
        isMasked = true

        // Re-validates when the comparison string changes, so a confirmation field reacts when the
        // value it must match changes, not only when its own text changes.
        confirmStringProperty().addListener { _, _, _ ->
            if (type == FieldType.CONFIRMED_PASSWORD) {
                validate()
            }
        }
    }

    override fun validateAlgorithm(text: String): Boolean = when(type) {
        // This mode always passes locally and only prepares the wrong-password message for
        // onNotValid.
        FieldType.CURRENT_PASSWORD -> {
            errorMessage = tr("profile.password_wrong_password")
            true
        }
        FieldType.NEW_PASSWORD -> validNewPass(text)
        FieldType.CONFIRMED_PASSWORD -> validConfirmPass()
    }

    override fun onNotValid() {
        bottomHolderValue =
                if(valueField.isNotEmpty())
                    errorMessage
                else tr("profile.required_field")
    }

    private fun validNewPass(newPass : String) : Boolean {
        return when {
            (valueField.length < 6) -> {
                errorMessage = tr("profile.password_minimum_password_length")
                false
            }
            // The whole input must be six or more word characters (ASCII letters, digits and
            // underscore), so abc_def1 passes and abc-def1 fails.
            !Pattern.compile("^((\\w){6,})\$").matcher(newPass).matches() -> {
                errorMessage = "Допустимы только цифры и символы латинского алфавита %ждем CON-1229%"
                false
            }
            else -> true
        }
    }

    private fun validConfirmPass() : Boolean {
        return when {
            (valueField != confirmString) -> {
                errorMessage = tr("profile.password_confirmation_does_not_match_password")
                false
            }
            else -> true
        }
    }

    enum class FieldType { CURRENT_PASSWORD, NEW_PASSWORD, CONFIRMED_PASSWORD }
}
