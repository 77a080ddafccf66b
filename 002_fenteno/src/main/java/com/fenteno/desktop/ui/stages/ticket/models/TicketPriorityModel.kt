/*
 * Wraps a ticket priority as a selectable item whose title is its translated label. The nested
 * enum links the entity priority, the translated label, an icon name and the entity value sent
 * back. Two models are equal when they hold the same enum constant.
 */
package com.fenteno.desktop.ui.stages.ticket.models

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.domain.entities.tickets.TicketPriority

class TicketPriorityModel(
    val priority: Priority,
    ) : ITicketDataSelectionItem, Cloneable {

    enum class Priority {
        LOW,
        STANDARD,
        HIGH,
        UNKNOWN;

        val text: String
            get() = when(this) {
                LOW -> tr("tickets.ticket_priority_low")
                STANDARD -> tr("tickets.ticket_priority_standard")
                HIGH -> tr("tickets.ticket_priority_high")
                UNKNOWN -> tr("tickets.ticket_priority_unknown")
            }

        val iconName: String
            get() = when(this) {
                LOW -> "ticket-priority-low"
                STANDARD -> "ticket-priority-standard"
                HIGH -> "ticket-priority-high"
                // UNKNOWN has no icon of its own and reuses the standard one.
                UNKNOWN -> "ticket-priority-standard"
            }

        companion object {
            fun fromEntity(priority: TicketEntity.Priority): Priority {
                return when(priority) {
                    TicketEntity.Priority.LOW -> LOW
                    TicketEntity.Priority.STANDARD -> STANDARD
                    TicketEntity.Priority.HIGH -> HIGH
                    TicketEntity.Priority.UNKNOWN -> UNKNOWN
                }
            }

            /**
             * Matches against labels translated at call time, so it only recognizes text produced
             * in the current language. Any other string, including the UNKNOWN label, yields
             * UNKNOWN.
             */
            fun fromName(priorityName: String): Priority {
                return when(priorityName) {
                    tr("tickets.ticket_priority_low") -> LOW
                    tr("tickets.ticket_priority_standard") -> STANDARD
                    tr("tickets.ticket_priority_high") -> HIGH
                    else -> UNKNOWN
                }
            }
        }

        /**
         * UNKNOWN has no entity value and throws IllegalStateException, so callers must rule it
         * out before converting.
         */
        fun toEntity(): TicketPriority {
            return when(this) {
                LOW -> TicketPriority.LOW
                STANDARD -> TicketPriority.STANDARD
                HIGH -> TicketPriority.HIGH
                UNKNOWN -> throw IllegalStateException()
            }
        }
    }

    override val title: CharSequence
        get() = priority.text

    override fun equals(other: Any?): Boolean {
        return other is TicketPriorityModel && other.priority == priority
    }

    override fun hashCode(): Int {
        // Hashes the translated title, which is fixed for each priority, so models that are equal
        // by priority also hash alike.
        return 31 * title.hashCode()
    }

    public override fun clone(): TicketPriorityModel {
        return (super.clone() as TicketPriorityModel)
    }
}
