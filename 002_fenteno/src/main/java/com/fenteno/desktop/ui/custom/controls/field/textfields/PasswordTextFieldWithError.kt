/*
 * PasswordTextFieldWithError checks the minimum length first and then applies a pattern that
 * depends on the FieldType. A confirmation field must also equal the text held in
 * confirmStringProperty. When that property changes, validation runs again, but only if the field
 * is not empty, so a mismatch message follows edits made in the other field. Each failing check
 * sets its own translated error subtitle before returning false. The skin is built lazily, and the
 * password style class is put back after the styles are cleared. Disabled copying passes only an
 * empty string.
 */
package com.fenteno.desktop.ui.custom.controls.field.textfields

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.skins.PasswordTextFieldWithErrorSkin
import com.fenteno.desktop.ui.custom.controls.field.skins.TextFieldWithErrorSkin
import com.fenteno.desktop.utils.copyToBuffer

import java.util.regex.Pattern

import javafx.beans.property.SimpleStringProperty

class PasswordTextFieldWithError(
    maxLength: Int,
    val type: FieldType,
    val minLength: Int,
) : TextFieldWithError(maxLength) {

    override var skinBase: TextFieldWithErrorSkin? = null
    /**
     * Holds the text that a CONFIRMED_PASSWORD field must equal; a caller sets it.
     */
    var confirmStringProperty = SimpleStringProperty("")

    init {
        styleClass.add("masked-password-field")

        confirmStringProperty.addListener { _, _, _ ->
            if (valueField.isNotEmpty()) {
                validate()
            }
        }
    }

    override val fieldSkinBase: PasswordTextFieldWithErrorSkin
        get() {
            if (skinBase == null) {
                PasswordTextFieldWithErrorSkin(this, textFieldHeight).also {
                    styleClass.clear()
                    styleClass.add("masked-password-field")
                    skinBase = it
                }
            }
            return skinBase as PasswordTextFieldWithErrorSkin
        }

    override fun setFocusOnTabPressed() {}

    override fun validateAlgorithm(text: String): Boolean {
        // Length comes before any pattern: with minLength 8, a 5-character value gets the
        // minimum-length subtitle and no pattern runs.
        return if (valueField.length >= minLength) {
            when (type) {
                FieldType.NEW_PASSWORD -> validateSymbols(text, PatternPassword.NEW_PASSWORD)

                // The && short-circuits, so a symbol error is reported before any mismatch is
                // checked.
                FieldType.CONFIRMED_PASSWORD ->
                    validateSymbols(text, PatternPassword.NEW_PASSWORD) && validateConfirmPassword()

                FieldType.CURRENT_PASSWORD -> validateSymbols(text, PatternPassword.CURRENT_PASSWORD)
            }

        } else {
            setErrorSubtitle("profile.password_minimum_password_length".tr())
            false
        }
    }

    private fun validateSymbols(newPass: String, pattern: String): Boolean {
        // matches() requires the whole string to fit the pattern, and the pattern is compiled
        // again on every call.
        if (!Pattern.compile(pattern).matcher(newPass).matches()) {
            setErrorSubtitle("profile.error.subtitle_password_symbols".tr())

            return false
        }

        return true
    }

    private fun validateConfirmPassword(): Boolean {
        if (valueField != confirmStringProperty.get()) {
            setErrorSubtitle("profile.password_confirmation_does_not_match_password".tr())

            return false
        }

        return true
    }

    override fun copyDisabledTextToBuffer() {
        copyToBuffer("")
    }

    object PatternPassword {
        /**
         * Accepts any run of word characters, including an empty one; NEW_PASSWORD needs at least
         * six. For example, "abc-12" fails both because the hyphen is not a word character.
         */
        const val CURRENT_PASSWORD = "^((\\w)*)\$"
        const val NEW_PASSWORD = "^((\\w){6,})\$"
    }
}
