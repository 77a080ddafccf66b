/*
 * After a competence is added, redraws tickets and tells the controller the competence changed.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TicketType

suspend fun HomeTicketsFragment.onCompetenceAdd() {
    showTickets()
    controller.changeCompetence()
    // ALL is chosen only if support lines exist and the working count is nonzero.
    if (homeInteractor.providedSupportLines.isNotEmpty() && workingTicketsCounter != 0) {
        controller.setFilterMenuItem(TicketType.ALL)
    }
}
