/*
 * Sort orders for tickets, each tied to a fixed integer code.
 */
package com.fenteno.desktop.app.entities.tickets

enum class TicketsSort(val value: Int) {
    CREATION(0),
    UPDATE(1),
}
