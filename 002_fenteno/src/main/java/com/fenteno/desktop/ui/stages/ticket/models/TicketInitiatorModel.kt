/*
 * Wraps an agent, a subheader line and that line's meaning as the person model for a ticket's
 * initiator. It adds no state of its own to equality or hashing.
 */
package com.fenteno.desktop.ui.stages.ticket.models

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning

class TicketInitiatorModel(
    agent: AgentShortEntity,
    val subheader: String,
    val subheaderMeaning: SecondLineMeaning
) : BasePersonModel(agent, subheader, subheaderMeaning) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketInitiatorModel) return false
        if (!super.equals(other)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Multiplying by 31 keeps the hash a function of the base hash alone, which matches
        // equals.
        result = 31 * result
        return result
    }

    public override fun clone(): Any {
        return super.clone()
    }
}
