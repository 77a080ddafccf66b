/*
 * Fetches the current user's short agent record through the fragment's ticket data interactor and
 * passes it to the supplied callback.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity

internal class TicketsFragmentCurrentAgentShort(
    private val callback: (AgentShortEntity) -> Unit,
    private val fragment: TicketsFragment
) {

    suspend operator fun invoke() {
        val agentShortEntity = fragment.ticketDataInteractor.getCurrentUserShort()
        callback.invoke(agentShortEntity)
    }
}
