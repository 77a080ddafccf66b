/*
 * Lists the kinds of chat items, covering text, system variants, files, calls, tickets and pinned
 * entries.
 */
package com.fenteno.desktop.chat.core.messages.enums

enum class ChatItemType {
    TEXT,
    SYSTEM,
    SYSTEM_QUALITY,
    SYSTEM_QUOTE,
    FILE,
    RDA,
    CALL,
    NOTIFICATION,
    REPORT,
    BUSINESS,
    TICKET,
    TEXT_COMMENTS,
    TICKET_HISTORY,
    PINNED
}
