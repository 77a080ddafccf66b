/*
 * Email field that accepts text matching an address pattern, or empty text because the whole
 * pattern is optional. On a mismatch it sets a localized error subtitle.
 */
package com.fenteno.desktop.base.ui.controls.field.textfields

import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import java.util.regex.Pattern

class EmailTextFieldWithError(maxLength: Int) : TextFieldWithError(maxLength) {
    override fun validateAlgorithm(text: String): Boolean {
        val regEx = Pattern
            .compile(
                "^((\\w|[-+])+(\\.[\\w-]+)*@[\\w-]+((\\.([\\d\\p{Alpha}])+)+))?\$"
            ).matcher(text)
        val result = regEx.matches()
        if (!result) {
            setErrorSubtitle(localeService.tr("profile.error.subtitle_email"))
        }
        return result
    }

    /**
     * Copies the inner field's text; nothing is copied when the content is not a TextField.
     */
    override fun copyDisabledTextToBuffer() {
        (fieldSkinBase.content as? TextField)?.text?.copyToBuffer()
    }
}
