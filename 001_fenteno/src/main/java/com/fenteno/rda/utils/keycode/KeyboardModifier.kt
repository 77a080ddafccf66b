/*
 * Defines keyboard modifiers as single bits 25 through 30 of a Long, plus a mask covering bits 25
 * to 31.
 */
package com.fenteno.rda.utils.keycode

enum class KeyboardModifier(val value: Long) {
    NoModifier(0),
    ShiftModifier(0x00000001L shl 25),
    ControlModifier(0x00000001L shl 26),
    AltModifier(0x00000001L shl 27),
    MetaModifier(0x00000001L shl 28),
    KeypadModifier(0x00000001L shl 29),
    GroupSwitchModifier(0x00000001L shl 30),
    KeyboardModifierMask(0xfe000000L)
    ;

    companion object {
        /**
         * Matches exact values only, so a combined value such as Shift|Control, 0x06000000,
         * matches no constant and yields NoModifier.
         */
        fun getInstanceByValue(value: Long?): KeyboardModifier {
            for (item in values()) {
                if (value != null && item.value == value) return item
            }
            return NoModifier
        }
    }
}
