/*
 * Converts session-type names to constants and back, with NULL written as an empty string.
 */
package com.fenteno.desktop.context.enums

import java.util.Locale

enum class XdgSessionType {
    NULL, X11, WAYLAND;

    override fun toString(): String = when (this) {
        X11 -> "x11"
        WAYLAND -> "wayland"
        NULL -> ""
    }

    companion object {
        /**
         * Needs an exact match after trimming and lowercasing, so " Wayland " gives WAYLAND but
         * "x11-ext" gives NULL.
         */
        fun createFromString(targetName: String): XdgSessionType = when (targetName.trim().lowercase(Locale.getDefault())) {
            "x11" -> X11
            "wayland" -> WAYLAND
            else -> NULL
        }
    }
}
