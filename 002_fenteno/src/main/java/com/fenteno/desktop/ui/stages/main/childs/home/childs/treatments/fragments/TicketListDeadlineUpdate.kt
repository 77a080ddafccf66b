/*
 * Stores whether a ticket's deadline is in error in its deadlineIsError property.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TicketModel

suspend fun updateTicketDeadline(model: TicketModel, deadlineIsError: Boolean) {
    model.deadlineIsError.set(deadlineIsError)
}
