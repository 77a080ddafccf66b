/*
 * Lifecycle states of a ticket: new, changed, finished or canceled.
 */
package com.fenteno.desktop.data.enums

enum class TicketState {
    NEW,
    CHANGED,
    FINISHED,
    CANCELED;
}
