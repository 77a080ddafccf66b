package com.fenteno.desktop.ui.stages.ticket.enums

/**
 * Типы действия с заявкой.
 */
enum class TicketDataAction {
    CREATE,
    VIEW,
    COMPLETED
}
