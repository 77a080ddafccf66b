/*
 * Lists the kinds of span a message's content can be tagged with.
 */
package com.fenteno.desktop.core.data.enums

enum class MessageSpanType {
    NONE,
    TEXT,
    EMAIL,
    WEB_URL,
    IMAGE,
    BUTTON,
    ICON,
    AVATAR,
    AUTHOR,
    AVAILABLE_QUOTE,
    UNAVAILABLE_QUOTE,
    MENTION,
    REACTION
}
