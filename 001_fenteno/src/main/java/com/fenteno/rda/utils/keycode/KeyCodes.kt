/*
 * Enumerates numpad, Enter and Print Screen key codes by integer value, with lookups that turn a
 * raw value back into a constant and give text names for four operator keys.
 */
package com.fenteno.rda.utils.keycode

enum class KeyCodes(val value: Int) {

    VC_UNDEFINED(0),
    VC_ENTER (13),
    VC_MULTIPLY( 106),
    VC_ADD( 107),
    VC_SUBTRACT( 109),
    VC_DIVIDE( 111),
    VC_DECIMAL( 110),
    VC_NUMPAD0(96),
    VC_NUMPAD1( 97),
    VC_NUMPAD2( 98),
    VC_NUMPAD3( 99),
    VC_NUMPAD4( 100),
    VC_NUMPAD5( 101),
    VC_NUMPAD6( 102),
    VC_NUMPAD7( 103),
    VC_NUMPAD8( 104),
    VC_NUMPAD9( 105),

    VC_PRINTSCREEN(44),

    ;

    companion object {
        /**
         * Scans every constant in order; a null or unmatched value yields VC_UNDEFINED instead of
         * an exception.
         */
        fun getInstanceByValue(value: Int?): KeyCodes {
            for (item in values()) {
                if (value != null && item.value == value) return item
            }
            return VC_UNDEFINED
        }

        fun getKeyText(keyCodes: KeyCodes): String? {
            // Every other constant, DIVIDE included, maps to null.
            return when(keyCodes) {
                VC_ADD -> "ADD"
                VC_SUBTRACT -> "SUBTRACT"
                VC_MULTIPLY -> "MULTIPLY"
                VC_DECIMAL -> "DECIMAL"
                else -> null
            }
        }
    }
}
