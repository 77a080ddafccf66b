/*
 * Filter choices are ANY plus three concrete priorities, with no UNKNOWN entry.
 */
package com.fenteno.desktop.app.enums

enum class TicketPriorityFilter {
    ANY,
    LOW,
    STANDARD,
    HIGH
}
