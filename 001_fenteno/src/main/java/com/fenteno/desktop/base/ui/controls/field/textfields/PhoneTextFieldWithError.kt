/*
 * Phone field that fills in +7 when it gains focus while empty, and turns disallowed characters
 * into spaces on every value change. It then validates after each change. Empty text is accepted.
 * Otherwise the text must match the phone pattern and keep at least minLength characters once
 * separators, brackets and plus signs are removed.
 */
package com.fenteno.desktop.base.ui.controls.field.textfields

import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import java.util.regex.Pattern

/**
 * Optional plus, optional country code of up to four digits, optional bracketed code of up to five
 * digits, then digit groups split by single hyphens or spaces; for example, +7 (495) 123-45-67
 * matches.
 */
private const val PATTERN_PHONE = "^\\+?(?:\\d{1,4}[-\\s]?)?(?:\\(\\d{1,5}\\)[-\\s]?)?\\d(?:[-\\s]?\\d{1,4})*"

class PhoneTextFieldWithError(maxLength: Int, private val minLength: Int) : TextFieldWithError(maxLength) {
    override fun validateAlgorithm(text: String): Boolean {
        val regEx = Pattern.compile(PATTERN_PHONE).matcher(text)
        val result = regEx.matches() || text.isEmpty()
        // For +7 (495) 123-45-67 this leaves 74951234567, which is eleven characters.
        val significantSymbols = text.replace(Regex("[-\\s\\(\\)\\+]"), "")
        return if (!result) {
            setErrorSubtitle(localeService.tr("profile.error.subtitle_phone"))
            false
        } else if (significantSymbols.length < minLength && text.isNotEmpty()) {
            setErrorSubtitle(localeService.tr("profile.password_minimum_number_phone_length", minLength))
            false
        } else {
            true
        }
    }

    init {
        // The ?. chain skips attaching this listener when the skin has no content.
        fieldSkinBase.content?.focusedProperty()?.addListener { _, _, focused ->
            if (focused && valueField.isEmpty()) {
                valueField = "+7"
            }

        }

        valueFieldProperty().addListener { _, _, newValue ->
            @Suppress("RegExpSuspiciousBackref")
            val validateText =
                newValue.replace(Regex("[^-\\w \\(\\)\\+\\pL]"), " ")
            (fieldSkinBase.content as TextField).text = validateText
            valueField = validateText
            validate()
        }
    }

    override fun copyDisabledTextToBuffer() {
        // Copies the current text, unlike the password and masked fields.
        getCurrentText().copyToBuffer()
    }
}
