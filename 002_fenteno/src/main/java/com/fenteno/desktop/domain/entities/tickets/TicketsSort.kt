/*
 * Lists the ticket sort orders, each with a fixed integer code.
 */
package com.fenteno.desktop.domain.entities.tickets

enum class TicketsSort(val value: Int) {
    CREATION(0),
    UPDATE(1)
}
