/*
 * Defines message pin scopes, parsed from strings by lowercased name.
 */
package com.fenteno.desktop.data.enums

enum class MessagePinType(pinType: String) {
    NONE("none"),
    ONLY_ME("only_me"),
    FOR_ALL("for_all");

    companion object {
        fun getInstanceByValue(value: String): MessagePinType {
            // Case matters: "for_all" gives FOR_ALL, but "FOR_ALL" or unknown text falls back to
            // NONE.
            return entries.firstOrNull { it.name.lowercase() == value } ?: NONE
        }
    }
}
