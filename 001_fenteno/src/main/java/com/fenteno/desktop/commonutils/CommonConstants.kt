/*
 * Shared constants: the OS path separator, the main window's minimum size and a quote delimiter.
 */
package com.fenteno.desktop.commonutils

import java.io.File

object CommonConstants {
    val PATH_SEPARATOR: String = File.separator
    const val MAINWINDOW_MIN_WIDTH = 740.0
    const val MAINWINDOW_MIN_HEIGHT = 620.0
    const val QUOTE_DELIMITER = "===================="
}
