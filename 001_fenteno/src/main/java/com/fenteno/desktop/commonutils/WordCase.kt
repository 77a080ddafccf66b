/*
 * Defines three constant word forms, with no fields or behavior of their own.
 */
package com.fenteno.desktop.commonutils

/**
 * Падеж слова.
 */
enum class WordCase {
    NOMINATIV,
    GENETIV,
    PLURAL
}
