/*
 * Converts a command-line value into a log4j Level for picocli. A value is rejected with a
 * TypeConversionException unless its upper-cased form names a field declared on Level; otherwise
 * Level.toLevel parses it.
 */
package com.fenteno.desktop.context.impl.utils

import java.util.Locale

import org.apache.log4j.Level

import picocli.CommandLine

class LogLevelCliOptionConverter : CommandLine.ITypeConverter<Level> {
    override fun convert(value: String): Level {
        try {
            // Only names declared as Level constants are accepted
            Level::class.java.getDeclaredField(value.uppercase(Locale.ROOT))
        } catch (e: NoSuchFieldException) {
            throw CommandLine.TypeConversionException("$value is not a valid argument")
        }

        return Level.toLevel(value)
    }
}
