/*
 * Key flags, each a single bit, mapped back from an Int.
 */
package com.fenteno.rda.data.enums.aspia.viewer

enum class KeyEventMask(val value:Int) {
    UNKNOWN(0),
    CAPSLOCK(1 shl 0),
    NUMLOCK(1 shl 1),
    PRESSED(1 shl 2);

    companion object {
        /**
         * Exact match only, so 5 (CAPSLOCK plus PRESSED) or null gives UNKNOWN.
         */
        fun getInstanceByValue(value: Int?): KeyEventMask {
            KeyEventMask.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
