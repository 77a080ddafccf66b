package com.fenteno.desktop.app.entities.tickets

enum class TicketHistoryTextField {
    DESCRIPTION, RESULT, SUMMARY, DEADLINE,
    FIELD1, FIELD2, FIELD3, FIELD4, FIELD5,
    UNKNOWN;

    /**
     * Lookup is exact and case-sensitive; a failed match gives null, not UNKNOWN.
     */
    companion object {
        /**
         * Returns the entry whose name equals [value], or null when none matches.
         */
        fun getInstance(value: String?) = values().find { it.name == value }
    }
}
