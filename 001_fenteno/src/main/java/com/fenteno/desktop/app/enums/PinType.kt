/*
 * Defines pin targets keyed by lowercase value.
 */
package com.fenteno.desktop.app.enums

enum class PinType(val value: String) {
    P2P("p2p"),
    LINE("line"),
    GROUP("group");

    companion object {
        /**
         * Returns null, not a default, when value is null or unmatched.
         */
        fun fromValue(value: String?) = entries.find { it.value == value }
    }
}
