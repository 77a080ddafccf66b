/*
 * Person model for a ticket's initiator; it passes the agent, the second-line text and its meaning
 * to BasePersonModel.
 */
package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.core.models.BasePersonModel

class TicketInitiatorModel(
  agent: AgentShortEntity,
  val subheader: String,
  val subheaderMeaning: SecondLineMeaning,
) : BasePersonModel(agent, subheader, subheaderMeaning) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TicketInitiatorModel) return false
    // Beyond the type check, equality rests entirely on BasePersonModel's equals.
    if (!super.equals(other)) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    // Only scales the base hash, so objects that are equal here still hash alike.
    result = 31 * result
    return result
  }

  public override fun clone(): Any {
    return super.clone()
  }
}
