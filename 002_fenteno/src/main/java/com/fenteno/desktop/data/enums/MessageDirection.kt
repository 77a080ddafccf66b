/*
 * Marks a message as incoming, outgoing, or having no direction.
 */
package com.fenteno.desktop.data.enums

enum class MessageDirection {
    NONE,
    INCOMING,
    OUTGOING
}
