/*
 * Validates input as an email address and copies the inner text field's content when the field is
 * disabled.
 */
package com.fenteno.desktop.base.ui.controls.field.textfields

import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import java.util.regex.Pattern

class EmailTextFieldWithError(maxLength: Int) : TextFieldWithError(maxLength) {

    override fun validateAlgorithm(text: String): Boolean {
        val pattern =
            Pattern.compile("^(([\\w+.-]+)(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)*(\\.[\\p{Alpha}]{2,}))?$")
        val matcher = pattern.matcher(text)
        return matcher.matches().also {
            if (!it) errorSubtitle = this.localeService.tr("profile.error.subtitle_email")
        }
    }

    /**
     * Does nothing when the skin's content is not a TextField.
     */
    override fun copyDisabledTextToBuffer() {
        (fieldSkinBase.content as? TextField)?.let { textField ->
            copyToBuffer(textField.text)
        }
    }

}
