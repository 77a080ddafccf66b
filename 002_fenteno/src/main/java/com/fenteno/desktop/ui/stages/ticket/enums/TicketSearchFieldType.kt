package com.fenteno.desktop.ui.stages.ticket.enums

/**
 * Типы полей для поиска.
 */
enum class TicketSearchFieldType {
    LINE,
    EXECUTOR,
    INITIATOR,
    AUTHOR
}
