package com.fenteno.desktop.core.data.enums

/**
 * Represents the various states a ticket can be in.
 *
 * The possible states are:
 * - `NEW`: Indicates that the ticket has been created.
 * - `CHANGED`: Signifies that the ticket has been changed.
 * - `FINISHED`: Indicates that the ticket has been finished.
 * - `CANCELED`: Signifies that the ticket has been canceled.
 */
enum class TicketState {
    /**
     * Ordinals and compareTo follow declaration order, so inserting a state shifts both.
     */
    NEW,
    CHANGED,
    FINISHED,
    CANCELED
}
