/*
 * Maps integer color codes to named parameter colors.
 */
package com.fenteno.desktop.data.enums

enum class ParameterColor(val colorRes: Int) {
    DEFAULT(0),
    RED(1),
    GREEN(2),
    ORANGE(3),
    BLUE(4);

    companion object {
        fun getInstanceByValue(color: Int): ParameterColor {
            // Matches on ordinal, not colorRes; the two are equal now, so 3 gives ORANGE and
            // unknown values give DEFAULT.
            return values().firstOrNull { it.ordinal == color } ?: DEFAULT
        }
    }
}
