/*
 * A phone-number input whose check accepts an empty value, or digits with an optional leading plus
 * and one optional parenthesised group.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.desktop.base.ui.utils.tr

import java.util.regex.Pattern

/**
 * Valid поле для ввода номера телефона
 */
class PhoneValidField : ValidateField() {

    private val textForEmpty = bottomHolderValue

    override fun validateAlgorithm(text: String): Boolean = with(text) {
        // Each of the two outer digit runs needs at least one digit, so 1 fails while 12 and
        // +7(495)1234567 match.
        val wh = "^((\\+?)([0-9]+)(\\([0-9]+\\))?([0-9]+))?$"

        val compile = Pattern.compile(wh)
        val regEx = compile.matcher(text)
        return regEx.matches()
    }

    override fun onNotValid() {
        bottomHolderValue = if (valueField.isNotEmpty()) tr("profile.phone_not_valid") else ""
    }
}
