package com.fenteno.desktop.ui.stages.ticket.enums

/**
 * Типы возможного состояния зависимых полей.
 */
enum class TicketFieldsDependencyState {
    NONE,
    CHOOSE_LINE,
    CHOOSE_SERVICE,
    CHOOSE_TYPE
}
