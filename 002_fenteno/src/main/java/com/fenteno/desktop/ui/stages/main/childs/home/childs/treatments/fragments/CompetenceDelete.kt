/*
 * After a competence is removed, redraws tickets and tells the controller the competence changed.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TicketType

suspend fun HomeTicketsFragment.onCompetenceDelete() {
    showTickets()
    controller.changeCompetence()
    // MY is chosen only if no support lines remain and the my-tickets count is nonzero.
    if (homeInteractor.providedSupportLines.isEmpty() && myTicketsCounter != 0) {
        controller.setFilterMenuItem(TicketType.MY)
    }
}
