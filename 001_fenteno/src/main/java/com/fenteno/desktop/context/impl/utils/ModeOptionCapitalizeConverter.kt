/*
 * Turns a command-line value into a Mode constant for picocli. A lower-case first letter is
 * title-cased and the rest is left unchanged, so "work" becomes "Work" before the enum lookup.
 */
package com.fenteno.desktop.context.impl.utils

import com.fenteno.desktop.context.enums.Mode

import java.util.Locale

import picocli.CommandLine

class ModeOptionCapitalizeConverter : CommandLine.ITypeConverter<Mode> {
    override fun convert(value: String): Mode {
        val converted = if (value.isNotEmpty()) {
            val firstLetter = value[0]
            (if (firstLetter.isLowerCase()) {
                firstLetter.titlecase(Locale.getDefault())
            } else {
                firstLetter.toString()
            }) + value.substring(1)
        } else {
            value
        }
        // An empty or unmatched name makes valueOf throw IllegalArgumentException.
        return Mode.valueOf(converted)
    }
}
