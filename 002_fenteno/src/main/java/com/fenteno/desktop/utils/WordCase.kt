/*
 * Enumerates three word case values: NOMINATIV, GENETIV and PLURAL.
 */
package com.fenteno.desktop.utils

enum class WordCase {
    NOMINATIV,
    GENETIV,
    PLURAL
}
