/*
 * Maps strings to chat types by comparing each with the entry name lowercased, so "P2P" throws
 * IllegalArgumentException.
 */
package com.fenteno.desktop.data.enums

enum class ChatType(type: String) {
    P2P("p2p"),
    LINE("line"),
    GROUP("group");

    companion object {
        fun getInstanceByValue(value: String): ChatType =
            entries.firstOrNull { it.name.lowercase() == value } ?: throw IllegalArgumentException("No such chat type")
    }
}
