/*
 * Priority filter choices: ANY plus three priority levels.
 */
package com.fenteno.desktop.data.enums

enum class TicketPriorityFilter {
    ANY,
    LOW,
    STANDARD,
    HIGH;
}
