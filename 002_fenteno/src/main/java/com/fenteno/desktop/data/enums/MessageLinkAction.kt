/*
 * Names how a message links to another: reply, partial reply or forward.
 */
package com.fenteno.desktop.data.enums

enum class MessageLinkAction(action: String) {
    REPLY("reply"),
    REPLY_PART("reply_part"),
    FORWARD("forward");

    companion object {
        /**
         * Compares the lowercased constant name, so "reply_part" matches; any other string throws
         * IllegalArgumentException.
         */
        fun getInstanceByValue(value: String): MessageLinkAction {
            return entries.firstOrNull { it.name.lowercase() == value }
                ?: throw IllegalArgumentException("No such message link action")
        }
    }
}
