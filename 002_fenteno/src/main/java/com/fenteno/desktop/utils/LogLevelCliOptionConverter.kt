/*
 * Converts a command-line log level name to a log4j Level. The name must match a field declared on
 * Level, compared in upper case; otherwise conversion fails with a picocli error.
 */
package com.fenteno.desktop.utils

import org.apache.log4j.Level
import picocli.CommandLine
import java.util.Locale

class LogLevelCliOptionConverter : CommandLine.ITypeConverter<Level> {
  override fun convert(value: String): Level {
    return try {
      Level::class.java.getDeclaredField(value.uppercase(Locale.getDefault()))
      return Level.toLevel(value)
    } catch (e: NoSuchFieldException) {
      throw CommandLine.TypeConversionException("$value is not a valid argument")
    }
  }
}
