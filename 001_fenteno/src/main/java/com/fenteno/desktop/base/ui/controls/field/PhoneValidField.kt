/*
 * Accepts an empty value or a phone-like string: an optional plus, digits, optional bracketed
 * digits, then more digits, for example "+1(555)1234".
 */
package com.fenteno.desktop.base.ui.controls.field

import com.fenteno.desktop.ui.custom.controls.field.ValidateField
import java.util.regex.Pattern

class PhoneValidField: ValidateField() {

    private val textForEmpty = bottomHolderValue

    override fun validateAlgorithm(text: String): Boolean {
        val regEx = Pattern.compile("^((\\+?)([0-9]+)(\\([0-9]+\\))?([0-9]+))?$").matcher(text)

        return regEx.matches()
    }

    override fun onNotValid() {

    }

}
