/*
 * Refreshes the tickets and the competence after a competence is added.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TicketType

suspend fun HomeTicketsFragment.onCompetenceAdd() {
            showTickets()
            controller.changeCompetence()
            // The ALL filter is chosen only when support lines exist and the working count is
            // nonzero.
            if (homeInteractor.getProvidedSupportLines().isNotEmpty() && workingTicketsCounter != 0) {
                controller.setFilterMenuItem(TicketType.ALL)
            }
        }
