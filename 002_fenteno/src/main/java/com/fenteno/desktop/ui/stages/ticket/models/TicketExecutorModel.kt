/*
 * Shows an agent as a selectable ticket executor. The agent, subtitle and subtitle meaning are
 * passed to BasePersonModel, the title comes from that base's header, and clone returns a shallow
 * copy.
 */
package com.fenteno.desktop.ui.stages.ticket.models

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning

class TicketExecutorModel(
    agent: AgentShortEntity,
    val subheader: String,
    val subheaderMeaning: SecondLineMeaning,
) : BasePersonModel(
    agent,
    subheader,
    subheaderMeaning,
), ITicketDataSelectionItem, Cloneable {

    val title: CharSequence
        get() = header

    override fun clone(): TicketExecutorModel {
        return super.clone() as TicketExecutorModel
    }
}
