/*
 * Wraps a priority for selection lists. Each level maps to a translation key and an icon name, and
 * converts to and from the app-level TicketPriority enum.
 */
package com.fenteno.desktop.ticket.details.base.models

import com.fenteno.desktop.app.enums.TicketPriority

class TicketPriorityModel(val priority: Priority) : ITicketDataSelectionItem, Cloneable {

  enum class Priority {
    LOW,
    STANDARD,
    HIGH,
    UNKNOWN;

    fun getText(): String = when (this) {
      LOW -> "tickets.ticket_priority_low"
      STANDARD -> "tickets.ticket_priority_standard"
      HIGH -> "tickets.ticket_priority_high"
      UNKNOWN -> "tickets.ticket_priority_unknown"
    }

    fun getIconName(): String = when (this) {
      LOW -> "ticket-priority-low"
      STANDARD -> "ticket-priority-standard"
      HIGH -> "ticket-priority-high"
      // UNKNOWN reuses the standard icon.
      UNKNOWN -> "ticket-priority-standard"
    }

    fun toEntity() = when (this) {
      LOW -> TicketPriority.LOW
      STANDARD -> TicketPriority.STANDARD
      HIGH -> TicketPriority.HIGH
      // UNKNOWN has no outgoing counterpart, yet fromEntity still produces it. Callers must filter
      // it out before calling toEntity, or the call throws.
      UNKNOWN -> throw IllegalStateException()
    }

    companion object {
      fun fromEntity(priority: TicketPriority) = when (priority) {
        TicketPriority.LOW -> LOW
        TicketPriority.STANDARD -> STANDARD
        TicketPriority.HIGH -> HIGH
        TicketPriority.UNKNOWN -> UNKNOWN
      }
    }
  }

  public override fun clone(): TicketPriorityModel = super.clone() as TicketPriorityModel

  /**
   * Hash and equality depend only on priority, so two wrappers of HIGH are equal.
   */
  override fun hashCode() = priority.hashCode() * 31

  override fun equals(other: Any?) = other is TicketPriorityModel && other.priority == priority
}
