/*
 * Defines message pin scopes and parses them from lowercase names.
 */
package com.fenteno.desktop.app.enums

enum class MessagePinType(pinType: String) {
    NONE("none"),
    ONLY_ME("only_me"),
    FOR_ALL("for_all");

    companion object {
        /**
         * Unmatched input, including uppercase text, falls back to NONE instead of throwing.
         */
        fun getInstanceByValue(value: String) =
            entries.find { it.name.lowercase() == value } ?: NONE
    }
}
