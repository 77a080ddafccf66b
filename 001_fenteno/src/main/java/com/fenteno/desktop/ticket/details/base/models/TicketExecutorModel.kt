/*
 * Passes an agent, subheader and its meaning to BasePersonModel, re-exposes the inherited header
 * as title, and narrows the inherited clone to this type by a cast.
 */
package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.core.models.BasePersonModel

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
    get() { return header }

    public override fun clone(): TicketExecutorModel = super<BasePersonModel>.clone() as TicketExecutorModel
}
