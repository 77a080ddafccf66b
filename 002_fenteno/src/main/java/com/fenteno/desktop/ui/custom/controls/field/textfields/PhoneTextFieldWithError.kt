/*
 * PhoneTextFieldWithError puts "+7" into an empty field when it gains focus. On every value
 * change, disallowed characters are turned into spaces, the cleaned text is written back to the
 * inner TextField and to valueField, and validation runs. A value passes when it fits the phone
 * pattern and has at least minLength characters once separators are removed; an empty value is
 * valid.
 */
package com.fenteno.desktop.ui.custom.controls.field.textfields

import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.utils.copyToBuffer

import java.util.regex.Pattern

class PhoneTextFieldWithError(maxLength: Int, private val minLength: Int) : TextFieldWithError(maxLength) {

    init {
        // Prefills the country code when an empty field gets focus
        (fieldSkinBase.content)?.run {
            focusedProperty()?.run {
                addListener { _, _, focused ->
                    if (focused && valueField.isEmpty()) {
                        valueField = "+7"
                    }
                }
            }
        }

        // Any character other than a hyphen, word character, space, parenthesis, plus sign or
        // letter becomes a space: "+7 (999)#12" becomes "+7 (999) 12".
        valueFieldProperty().addListener { _, _, newValue ->
            val validateText = newValue.replace(Regex("[^-\\w \\(\\)\\+\\pL]"), " ")
            (fieldSkinBase.content as TextField).text = validateText
            valueField = validateText

            validate()
        }
    }

    override fun validateAlgorithm(text: String): Boolean {
        val regEx = Pattern.compile("^\\+?(?:\\d{1,4}[-\\s]?)?(?:\\(\\d{1,5}\\)[-\\s]?)?\\d(?:[-\\s]?\\d{1,4})*").matcher(text)
        // An empty text is valid even though the pattern needs at least one digit.
        val result = regEx.matches() || text.isEmpty()
        // Removes hyphens, spaces, parentheses and plus signs: "+7 (999) 12" leaves "799912",
        // which is 6 characters.
        val significantSymbols = text.replace(Regex("[-\\s\\(\\)\\+]"), "")

        return if (!result) {
            setErrorSubtitle("profile.error.subtitle_phone".tr())
            false
        } else if (significantSymbols.length < minLength && text.isNotEmpty()) {
            setErrorSubtitle("profile.password_minimum_number_phone_length".tr(minLength))
            false
        } else {
            true
        }
    }

    override fun copyDisabledTextToBuffer() {
        val currentText = getCurrentText()
        copyToBuffer(currentText)
    }
}
