/*
 * Mouse button and wheel flags, each a single bit, with a lookup by exact value.
 */
package com.fenteno.rda.core.data.enums.viewer

enum class MouseButtonMask(val value: Int) {
    EMPTY(0x0),
    LEFT_BUTTON(0x01),
    MIDDLE_BUTTON(0x02),
    RIGHT_BUTTON(0x04),
    WHEEL_UP(0x08),
    WHEEL_DOWN(0x10),
    BACK_BUTTON(0x20),
    FORWARD_BUTTON(0x40);

    companion object {
        /**
         * A null value or a combined mask such as 0x05 (left plus right) finds no constant, so the
         * lookup returns EMPTY.
         */
        fun getInstanceByValue(value: Int?): MouseButtonMask {
            return values().find {
                    (it.value == value)
                } ?: EMPTY
        }
    }

}
