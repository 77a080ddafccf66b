/*
 * Classifies a desktop name by case-insensitive substring match and writes each constant back as a
 * lowercase name, with NULL as an empty string.
 */
package com.fenteno.desktop.context.enums

import java.util.Locale

enum class XdgCurrentDesktop {
    NULL,
    KDE,
    GNOME,
    MATE,
    LXDE,
    FLY;

    override fun toString(): String = when (this) {
        KDE -> "kde"
        GNOME -> "gnome"
        MATE -> "mate"
        LXDE -> "lxde"
        FLY -> "fly"
        NULL -> ""
    }

    companion object {
        /**
         * Checks run top to bottom and the first match wins, so "KDE:GNOME" yields KDE and a name
         * with none of the listed substrings yields NULL.
         */
        fun createFromString(targetName: String): XdgCurrentDesktop = when {
                targetName.lowercase(Locale.ROOT).contains("kde")   -> {
                    KDE
                }
                targetName.lowercase(Locale.ROOT).contains("gnome") -> {
                    GNOME
                }
                targetName.lowercase(Locale.ROOT).contains("mate")  -> {
                    MATE
                }
                targetName.lowercase(Locale.ROOT).contains("lxde")  -> {
                    LXDE
                }
                targetName.lowercase(Locale.ROOT).contains("fly")   -> {
                    FLY
                }
                else                                                 -> {
                    NULL
                }
            }
    }
}
