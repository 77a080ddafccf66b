/*
 * Defines parameter colors keyed by integer.
 */
package com.fenteno.desktop.app.enums

enum class ParameterColor(val colorRes: Int) {
    DEFAULT(0),
    RED(1),
    GREEN(2),
    ORANGE(3),
    BLUE(4);

    companion object {
        fun getInstanceByValue(color: Int): ParameterColor {
            // Lookup uses the ordinal, which here equals colorRes, so 3 gives ORANGE and unknown
            // values give DEFAULT.
            return ParameterColor.entries.find { it.ordinal == color } ?: DEFAULT
        }
    }
}
