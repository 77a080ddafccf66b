/*
 * Password field that checks length, allowed characters and, for confirmation fields, equality
 * with the value held in confirmStringProperty. The stored value must first reach minLength
 * characters; then the FieldType selects the pattern. New and confirmed passwords need six or more
 * word characters, while the current password may contain any number of them. Each failed check
 * sets its own localized error subtitle before returning false. A change to confirmStringProperty
 * re-runs validate while the field has text.
 */
package com.fenteno.desktop.base.ui.controls.field.textfields

import com.fenteno.desktop.base.ui.controls.field.skins.PasswordTextFieldWithErrorSkin
import com.fenteno.desktop.ui.custom.controls.field.skins.TextFieldWithErrorSkin
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import java.util.regex.Pattern
import javafx.beans.property.SimpleStringProperty

class PasswordTextFieldWithError(maxLength: Int, val type: FieldType, val minLength: Int) :
    TextFieldWithError(maxLength) {
    override var skinBase: TextFieldWithErrorSkin? = null

    /**
     * The skin is created on first access and cached in skinBase, and the style classes are reset
     * to the masked-password class at that time.
     */
    override val fieldSkinBase: PasswordTextFieldWithErrorSkin
        get() {
            if (skinBase == null) {
                val skin = PasswordTextFieldWithErrorSkin(this, textFieldHeight)
                styleClass.clear()
                styleClass.add("masked-password-field")

                skinBase = skin
            }

            return skinBase as PasswordTextFieldWithErrorSkin
        }

    var confirmStringProperty: SimpleStringProperty = SimpleStringProperty("")

    init {
        // Adds the same class at construction, before any skin exists.
        styleClass.add("masked-password-field")
    }

    object PatternPassword {
        /**
         * Example: abc_12 matches, while abc12 (five characters) and abc-123 (hyphen) do not.
         */
        const val NEW_PASSWORD = "^((\\w){6,})\$"
        /**
         * Also matches the empty string.
         */
        const val CURRENT_PASSWORD = "^((\\w)*)\$"
    }

    override fun setFocusOnTabPressed() {

    }

    override fun validateAlgorithm(text: String): Boolean {
        // Length is measured on valueField, while the patterns are matched against the text
        // argument.
        if (valueField.length >= minLength) {
            return when (type) {
                FieldType.NEW_PASSWORD -> {
                    validateSymbols(text, PatternPassword.NEW_PASSWORD)
                }

                // Symbols are checked first; if they fail, && skips the equality check and its
                // subtitle.
                FieldType.CONFIRMED_PASSWORD -> {
                    validateSymbols(
                        text, PatternPassword.NEW_PASSWORD
                    ) && validateConfirmPassword()
                }

                FieldType.CURRENT_PASSWORD -> validateSymbols(text, PatternPassword.CURRENT_PASSWORD)
            }
        } else {
            setErrorSubtitle(localeService.tr("profile.password_minimum_password_length"))
            return false
        }
    }

    private fun validateSymbols(newPass: String, pattern: String): Boolean {
        val compileRegEx = Pattern.compile(pattern)
        val matcher = compileRegEx.matcher(newPass)
        val result: Boolean
        if (!matcher.matches()) {
            setErrorSubtitle(localeService.tr("profile.error.subtitle_password_symbols"))
            result = false
        } else
            result = true
        return result
    }

    private fun validateConfirmPassword(): Boolean {
        val result: Boolean
        if (valueField != confirmStringProperty.value) {
            setErrorSubtitle(localeService.tr("profile.password_confirmation_does_not_match_password"))
            result = false
        } else
            result = true
        return result
    }

    /**
     * Copies an empty string instead of the password.
     */
    override fun copyDisabledTextToBuffer() {
        "".copyToBuffer()
    }

    init {
        // Lets a change in the value to be matched revalidate this field; an empty field is left
        // alone.
        confirmStringProperty.addListener { observable, oldValue, newValue ->
            if (valueField.isNotEmpty())
                validate()
        }
    }
}
