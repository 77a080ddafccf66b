/*
 * Shared UI constants: dialog sizes and paddings, input length limits, shortcut labels,
 * text-splitting patterns and stop-symbol sets. The non-const values are computed once, when the
 * object is first initialized. They come from the file separator, the JavaFX toolkit's
 * transparent-window support and the OS reported by JNA.
 */
package com.fenteno.desktop.base.ui.utils

import com.sun.javafx.tk.Toolkit
import com.sun.jna.Platform

import java.io.File

import javafx.application.ConditionalFeature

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

    const val MAC_CMD_BUTTON = "\u2318"
    const val CTRL_PLUS_COMBINATION = "Ctrl+"

    val PATH_SEPARATOR = File.separator

    val TRANSPARENT_WINDOW_SUPPORT = Toolkit.getToolkit().isSupported(ConditionalFeature.TRANSPARENT_WINDOW)

    /**
     * macOS gets no offset on either axis; every other OS, including unrecognized ones, gets 1.0
     * for X and 2.0 for Y.
     */
    val DELTA_X: Double = when {
        Platform.isWindows() -> 1.0
        Platform.isMac() -> 0.0
        Platform.isLinux() -> 1.0
        else -> 1.0
    }

    val DELTA_Y: Double = when {
        Platform.isWindows() -> 2.0
        Platform.isMac() -> 0.0
        Platform.isLinux() -> 2.0
        else -> 2.0
    }

    const val MIN_Y_WINDOWS_PADDING = 20.0
    const val MIN_X_WINDOWS_PADDING = 8.0

    /**
     * The break pattern treats '-' as a separator but the word pattern allows it inside a word, so
     * "well-known" is split in two by the first and matched whole by the second.
     */
    const val SPELL_BREAK_PATTERN = "[\\s\\t\\n\\r!.,?:\\\\/='\"\\^\\[\\]@;%()«»-]+"
    const val SPELL_WORD_PATTERN = "[^\\s\\t\\n\\r!.,?:\\\\/='\"\\^\\[\\]@;%()«»]+"
    /**
     * Each string is a character set; the NO_DOTS and NO_DASH variants are the same set without
     * '.' and without '-' respectively.
     */
    const val STOP_SYMBOLS = "\n\r\b\t \\~!@#$%^&*()_+`№;%:?-=[]{};<.>,/￼\"\'"
    const val STOP_SYMBOLS_NO_DOTS = "\n\r\b\t \\~!@#$%^&*()_+`№;%:?-=[]{};<>,/￼\"\'"
    const val STOP_SYMBOLS_NO_DASH = "\n\r\b\t \\~!@#$%^&*()_+`№;%:?=[]{};<.>,/￼\"\'"
}
