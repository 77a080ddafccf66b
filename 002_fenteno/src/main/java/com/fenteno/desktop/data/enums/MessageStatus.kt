/*
 * Lists message delivery statuses, each with an integer code from 0 to 4.
 */
package com.fenteno.desktop.data.enums

enum class MessageStatus(val value: Int) {
    NONE(0),
    IN_PROGRESS(1),
    IS_SENT(2),
    IS_READ(3),
    ERROR(4)
}
