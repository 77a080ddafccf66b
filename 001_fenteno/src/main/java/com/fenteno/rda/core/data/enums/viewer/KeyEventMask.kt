/*
 * Key flag bits, each a single bit, with a lookup by exact value.
 */
package com.fenteno.rda.core.data.enums.viewer

enum class KeyEventMask(val value: Int) {
    UNKNOWN(0x0),
    CAPSLOCK(0x01),
    NUMLOCK(0x02),
    PRESSED(0x04);

    companion object {
        /**
         * A null value or combined bits such as 0x05 match no constant, so the lookup yields
         * UNKNOWN.
         */
        fun getInstanceByValue(value: Int?): KeyEventMask {
            return values().find {
                    (it.value == value)
                } ?: UNKNOWN
        }
    }
}
