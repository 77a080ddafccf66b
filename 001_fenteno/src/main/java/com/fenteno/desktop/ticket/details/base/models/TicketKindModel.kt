/*
 * A selectable ticket kind with its allowed ticket types. The secondary constructor converts a
 * TicketKindEntity and a TicketTypeEntity list into models.
 */
package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.app.entities.tickets.TicketKindEntity
import com.fenteno.desktop.app.entities.tickets.TicketTypeEntity

class TicketKindModel(val id: String, val name: String, val types: List<TicketTypeModel>) : ITicketDataSelectionItem,
  Cloneable {

  constructor(ticketKindEntity: TicketKindEntity, types: List<TicketTypeEntity>) : this(
    ticketKindEntity.id,
    ticketKindEntity.name,
    types.map { TicketTypeModel(it) }
  )

  fun getTitle(): CharSequence = this.name

  /**
   * Object.clone copies field by field, so the clone shares the same types list.
   */
  public override fun clone(): TicketKindModel = super.clone() as TicketKindModel

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TicketKindModel) return false

    if (id != other.id) return false
    if (name != other.name) return false
    // List equality compares elements in order using TicketTypeModel's equals.
    if (types != other.types) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + types.hashCode()
    return result
  }

}
