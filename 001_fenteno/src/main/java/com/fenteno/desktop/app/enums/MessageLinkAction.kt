/*
 * Defines the actions that link one message to another and parses them from lowercase names.
 */
package com.fenteno.desktop.app.enums

enum class MessageLinkAction(action: String) {

    REPLY("reply"),
    REPLY_PART("reply_part"),
    FORWARD("forward");

    companion object {
        fun getInstanceByValue(value: String): MessageLinkAction {
            // The lowercased name must equal the input exactly, so "reply_part" gives REPLY_PART;
            // any other input throws IllegalArgumentException.
            return MessageLinkAction.entries.find { it.name.lowercase() == value }
                ?: throw IllegalArgumentException("No such message link action")
        }
    }
}
