/*
 * Names the kinds of change a ticket history record can hold and maps stored type strings onto
 * them.
 */
package com.fenteno.desktop.domain.entities.tickets

enum class TicketHistoryItemType {
    CHANNEL,
    KIND,
    TYPE,
    EXECUTOR,
    STATUS,
    DURATION,
    PRIORITY,
    TEXT,
    FILE,
    MESSAGE,
    UNKNOWN;

    companion object {
        /**
         * Several stored names differ from the enum names. For example, "STAGE" gives STATUS and
         * "SERVICE_KIND" gives KIND. Null or any unlisted string gives UNKNOWN.
         */
        fun getInstance(value: String?) = when(value) {
            "CHANNEL" -> CHANNEL
            "SERVICE_KIND" -> KIND
            "SERVICE_REQUEST_TYPE" -> TYPE
            "PRIORITY" -> PRIORITY
            "EXECUTOR" -> EXECUTOR
            "STAGE" -> STATUS
            "TEXT" -> TEXT
            "FILE" -> FILE
            "MESSAGE" -> MESSAGE
            "DURATION" -> DURATION
            else -> UNKNOWN
        }
    }
}
