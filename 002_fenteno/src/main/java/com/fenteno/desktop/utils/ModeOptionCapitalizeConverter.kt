/*
 * Converts a command-line value to a Mode by upper-casing only its first character before calling
 * Mode.valueOf. For example, "light" becomes "Light", while the rest of the value keeps its
 * original case.
 */
package com.fenteno.desktop.utils

import com.fenteno.desktop.base.ui.utils.Mode
import picocli.CommandLine
import java.util.Locale

class ModeOptionCapitalizeConverter : CommandLine.ITypeConverter<Mode> {
    override fun convert(value: String): Mode {
        val capitalizeValue = if (value.isNotEmpty()) {
            val firstLetter = if (value[0].isLowerCase()) {
                value[0].titlecase(Locale.getDefault())
            } else {
                value[0].toString()
            }
            firstLetter + value.substring(1)
        } else {
            value
        }
        return Mode.valueOf(capitalizeValue)
    }
}
