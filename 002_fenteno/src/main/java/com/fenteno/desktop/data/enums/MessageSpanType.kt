/*
 * Lists eleven span kinds, from plain text and links to quotes.
 */
package com.fenteno.desktop.data.enums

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
    UNAVAILABLE_QUOTE;
}
