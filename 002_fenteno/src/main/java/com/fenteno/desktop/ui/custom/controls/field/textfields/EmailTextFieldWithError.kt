/*
 * Validates email input with a single regex and, when the field is disabled, copies the inner
 * TextField's text.
 */
package com.fenteno.desktop.ui.custom.controls.field.textfields

import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.utils.copyToBuffer

import java.util.regex.Pattern

class EmailTextFieldWithError(maxLength: Int) : TextFieldWithError(maxLength) {

    override fun validateAlgorithm(text: String): Boolean {
        val regEx = Pattern.compile(
            "^((\\w|[-+])+(\\.[\\w-]+)*@[\\w-]+((\\.([\\d\\p{Alpha}])+)+))?\$"
        ).matcher(text)
        val result = regEx.matches()

        if (!result) {
            setErrorSubtitle("profile.error.subtitle_email".tr())
        }

        return result
    }

    override fun copyDisabledTextToBuffer() {
        (fieldSkinBase.content as? TextField?)?.also {
            copyToBuffer(it.text)
        }
    }
}
