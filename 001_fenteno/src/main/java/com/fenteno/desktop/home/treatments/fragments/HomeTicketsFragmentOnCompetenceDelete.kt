/*
 * Refreshes the tickets and the competence after a competence is deleted.
 */
package com.fenteno.desktop.home.treatments.fragments

import com.fenteno.desktop.home.treatments.models.TicketType

suspend fun HomeTicketsFragment.onCompetenceDelete() {
            showTickets()
            controller.changeCompetence()
            // The MY filter is chosen only when no support lines remain and the my count is
            // nonzero.
            if (homeInteractor.getProvidedSupportLines().isEmpty() && myTicketsCounter != 0) {
                controller.setFilterMenuItem(TicketType.MY)
            }
        }
