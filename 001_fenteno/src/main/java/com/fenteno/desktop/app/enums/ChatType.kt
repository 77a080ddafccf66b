/*
 * Defines the kinds of chat and parses them from lowercase text.
 */
package com.fenteno.desktop.app.enums

enum class ChatType(type: String) {
    P2P("p2p"),
    LINE("line"),
    GROUP("group");

    companion object {
        fun getInstanceByValue(value: String): ChatType {
            // The lowercased constant name must equal the input exactly, so "group" gives GROUP
            // but "Group" throws.
            return entries.find { it.name.lowercase() == value } ?: throw IllegalArgumentException("No such chat type")
        }
    }
}
