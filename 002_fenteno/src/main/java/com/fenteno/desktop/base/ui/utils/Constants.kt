/*
 * Holds UI constants: text field length limits, shortcut labels, window paddings, per-OS offsets,
 * and the character sets and regex patterns used to split text into words. Most are compile-time
 * constants, but TRANSPARENT_WINDOW_SUPPORT is computed once, on first read, by asking the JavaFX
 * toolkit.
 */
package com.fenteno.desktop.base.ui.utils

import java.io.File
import javafx.application.ConditionalFeature
import javafx.application.Platform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.javafx.JavaFx

object Constants {
    const val PREF_CALLING_DIALOG_HEIGHT = 524.0
    const val PREF_CALLING_DIALOG_WIDTH = 720.0
    const val PADDING_SCREEN_BORDER = 16.0
    const val PADDING_DIALOG_INTERVAL = 8.0
    const val MAX_PASSWORD_SYMBOLS = 10
    const val MAX_PORT_SYMBOLS = 5
    const val MAX_SEARCH_SYMBOLS = 150
    const val MAX_SEARCH_SYMBOLS_ADD_TO_GROUP = 64
    const val MAX_GROUP_NAME_SYMBOLS = 200
    const val MAX_HOST_SYMBOLS = 200
    const val MAX_LOGIN_SYMBOLS = 127
    const val MAX_SOFT_PHONE_AUTHID_SYMBOLS = 100
    const val MAX_SOFT_PHONE_HOST_SYMBOLS = 100
    const val MAX_SOFT_PHONE_LOGIN_SYMBOLS = 100
    const val MAX_PROFILE_NUMBER_PHONE = 20
    const val MAX_PROFILE_DEFAULT_FIELD_SYMBOLS = 320
    const val MAX_PROFILE_NAME_FIELD_SYMBOLS = 20
    const val MAX_PROFILE_POST_FIELD_SYMBOLS = 50
    const val MAX_PROFILE_DEPARTMENT_FIELD_SYMBOLS = 100
    const val MAX_PROFILE_PASSWORD_FIELD_SYMBOLS = 127
    const val MIN_PROFILE_PASSWORD_FIELD_SYMBOLS = 6
    const val MAX_RDA_PASSWORD_SYMBOLS = 20
    const val MIN_RDA_PASSWORD_SYMBOLS = 4
    const val MIN_PROFILE_NUMBER_PHONE = 3
    const val MAX_PROXY_PASSWORD_SYMBOLS = 255
    const val MAC_CMD_BUTTON = "⌘"
    const val CTRL_PLUS_COMBINATION = "Ctrl+"
    val PATH_SEPARATOR: String = File.separator
    /**
     * The branch on the FX thread is needed because calling runBlocking on Dispatchers.JavaFx from
     * that thread would wait on work queued to the same thread.
     */
    val TRANSPARENT_WINDOW_SUPPORT: Boolean by lazy {
        if (Platform.isFxApplicationThread()) {
            com.sun.javafx.tk.Toolkit.getToolkit().isSupported(ConditionalFeature.TRANSPARENT_WINDOW)
        } else {
            runBlocking(Dispatchers.JavaFx) {
                com.sun.javafx.tk.Toolkit.getToolkit().isSupported(ConditionalFeature.TRANSPARENT_WINDOW)
            }
        }
    }
    /**
     * Only macOS gets 0. Windows, Linux and any other platform get 1.0 here and 2.0 in DELTA_Y,
     * chosen once when the object initializes.
     */
    val DELTA_X: Double = when {
        com.sun.jna.Platform.isWindows() -> 1.0
        com.sun.jna.Platform.isMac() -> 0.0
        com.sun.jna.Platform.isLinux() -> 1.0
        else -> 1.0
    }
    val DELTA_Y: Double = when {
        com.sun.jna.Platform.isWindows() -> 2.0
        com.sun.jna.Platform.isMac() -> 0.0
        com.sun.jna.Platform.isLinux() -> 2.0
        else -> 2.0
    }
    const val MIN_Y_WINDOWS_PADDING = 20.0
    const val MIN_X_WINDOWS_PADDING = 8.0
    /**
     * Matches runs of whitespace and punctuation, including the hyphen. SPELL_WORD_PATTERN negates
     * the same class but leaves out the hyphen, so hyphens can fall inside a matched word.
     */
    const val SPELL_BREAK_PATTERN = """[\s\t\n\r!.,?:\\/='"\^\[\]@;%()«»-]+"""
    const val SPELL_WORD_PATTERN = """[^\s\t\n\r!.,?:\\/='"\^\[\]@;%()«»]+"""
    /**
     * The _NO_DOTS variant drops '.' and the _NO_DASH variant drops '-' from this set.
     */
    const val STOP_SYMBOLS = "\n\r\b\t \\~!@#$%^&*()_+`№;%:?-=[]{};<.>,/￼\"'"
    const val STOP_SYMBOLS_NO_DOTS = "\n\r\b\t \\~!@#$%^&*()_+`№;%:?-=[]{};<>,/￼\"'"
    const val STOP_SYMBOLS_NO_DASH = "\n\r\b\t \\~!@#$%^&*()_+`№;%:?=[]{};<.>,/￼\"'"
}
