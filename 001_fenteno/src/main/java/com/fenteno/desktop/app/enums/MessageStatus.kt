/*
 * Tracks a message's delivery progress, giving each state a fixed integer code.
 */
package com.fenteno.desktop.app.enums

enum class MessageStatus(val value: Int) {
    NONE(0),
    IN_PROGRESS(1),
    IS_SENT(2),
    IS_READ(3),
    ERROR(4);
}
