/*
 * Kinds of chat contact; COLLEAGUE, BUSINESS, CLIENT_USER and SUPPORT_LINE each also have a cloud
 * variant, while NONE and CONFERENCE do not.
 */
package com.fenteno.desktop.app.enums

enum class ChatContactType {
    NONE,
    COLLEAGUE,
    CONFERENCE,
    BUSINESS,
    CLIENT_USER,
    CLIENT_USER_CLOUD,
    SUPPORT_LINE,
    COLLEAGUE_CLOUD,
    BUSINESS_CLOUD,
    SUPPORT_LINE_CLOUD
}
