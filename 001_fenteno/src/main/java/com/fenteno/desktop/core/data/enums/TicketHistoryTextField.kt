package com.fenteno.desktop.core.data.enums

/**
 * This enum represents the different fields in a ticket history that contain text data.
 *
 * The following fields are available:
 * - DESCRIPTION: A description of the ticket.
 * - RESULT: The result of the ticket.
 * - SUMMARY: A summary of the ticket.
 * - DEADLINE: The deadline associated with the ticket.
 * - FIELD1: A generic custom field.
 * - FIELD2: A generic custom field.
 * - FIELD3: A generic custom field.
 * - FIELD4: A generic custom field.
 * - FIELD5: A generic custom field.
 */
enum class TicketHistoryTextField {
    /**
     * Constants carry no values of their own, so code can tell them apart only by name or ordinal.
     * Renaming or reordering changes both.
     */
    DESCRIPTION,
    RESULT,
    SUMMARY,
    DEADLINE,
    /**
     * FIELD1 to FIELD5 have no fixed meaning here.
     */
    FIELD1,
    FIELD2,
    FIELD3,
    FIELD4,
    FIELD5
}
