/*
 * Sets a ticket model's deadline error flag; this is a top-level function, not a fragment
 * extension.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TicketModel

fun onUpdateTicketListDeadline(
    model: TicketModel,
    deadlineIsError: Boolean
) {
    model.deadlineIsError.set(deadlineIsError)
}
