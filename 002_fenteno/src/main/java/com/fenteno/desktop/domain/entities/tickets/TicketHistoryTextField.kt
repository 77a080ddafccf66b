/*
 * Lists which text field a history record changed.
 */
package com.fenteno.desktop.domain.entities.tickets

enum class TicketHistoryTextField {
    DESCRIPTION,
    RESULT,
    SUMMARY,
    DEADLINE,
    FIELD1,
    FIELD2,
    FIELD3,
    FIELD4,
    FIELD5,
    UNKNOWN;

    companion object {
        /**
         * Matches the exact enum name, so null or an unlisted name gives null rather than UNKNOWN.
         */
        fun getInstance(value: String?): TicketHistoryTextField? {
            return TicketHistoryTextField.values().firstOrNull { it.name == value }
        }
    }
}
