/*
 * Kinds of change a ticket history entry can record, from channel to message.
 */
package com.fenteno.desktop.data.enums

enum class TicketHistoryItemType {
    CHANNEL,
    SERVICE_KIND,
    SERVICE_REQUEST_TYPE,
    EXECUTOR,
    STAGE,
    DURATION,
    PRIORITY,
    TEXT,
    FILE,
    MESSAGE;
}
