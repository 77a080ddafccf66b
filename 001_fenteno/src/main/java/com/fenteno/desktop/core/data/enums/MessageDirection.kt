/*
 * Message direction constants, with NONE alongside incoming and outgoing.
 */
package com.fenteno.desktop.core.data.enums

enum class MessageDirection {
    NONE,
    INCOMING,
    OUTGOING
}
