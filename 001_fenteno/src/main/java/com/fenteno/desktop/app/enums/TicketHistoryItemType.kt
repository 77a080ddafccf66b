/*
 * Lists ten history item kinds, and getInstance matches a string against constant names exactly,
 * returning null for null or unmatched input.
 */
package com.fenteno.desktop.app.enums

enum class TicketHistoryItemType(){
    CHANNEL, SERVICE_KIND, SERVICE_REQUEST_TYPE, EXECUTOR,
    STAGE, DURATION, PRIORITY, TEXT, FILE, MESSAGE;

    companion object {
        fun getInstance(value: String?): TicketHistoryItemType? {
            return TicketHistoryItemType.values().firstOrNull { it.name == value }
        }
    }
}
