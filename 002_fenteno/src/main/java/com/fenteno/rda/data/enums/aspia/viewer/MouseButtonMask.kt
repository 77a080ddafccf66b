/*
 * Mouse flags, one bit each from 1 to 64, with EMPTY as 0.
 */
package com.fenteno.rda.data.enums.aspia.viewer

enum class MouseButtonMask(val value:Int) {
    EMPTY(0),
    LEFT_BUTTON(1 shl 0),
    MIDDLE_BUTTON(1 shl 1),
    RIGHT_BUTTON(1 shl 2),
    WHEEL_UP(1 shl 3),
    WHEEL_DOWN(1 shl 4),
    BACK_BUTTON(1 shl 5),
    FORWARD_BUTTON(1 shl 6);

    companion object {
        /**
         * Scans for an equal value, so combined masks such as 3 (left plus middle) or null fall
         * back to EMPTY.
         */
        fun getInstanceByValue(value: Int?): MouseButtonMask {
            MouseButtonMask.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return EMPTY
        }
    }

}
