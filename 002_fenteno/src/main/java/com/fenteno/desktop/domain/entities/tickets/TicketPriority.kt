/*
 * Lists the three priority levels a ticket can have, from low to high.
 */
package com.fenteno.desktop.domain.entities.tickets

enum class TicketPriority {
    LOW,
    STANDARD,
    HIGH
}
