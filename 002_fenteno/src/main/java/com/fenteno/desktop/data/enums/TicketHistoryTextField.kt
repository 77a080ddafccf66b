/*
 * Names the ticket text fields a history entry can refer to.
 */
package com.fenteno.desktop.data.enums

enum class TicketHistoryTextField {
    DESCRIPTION,
    RESULT,
    SUMMARY,
    DEADLINE,
    FIELD1,
    FIELD2,
    FIELD3,
    FIELD4,
    FIELD5;
}
