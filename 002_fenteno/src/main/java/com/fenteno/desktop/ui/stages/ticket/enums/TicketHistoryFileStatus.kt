package com.fenteno.desktop.ui.stages.ticket.enums

/**
 * Типы статуса файла в истории заявки.
 */
enum class TicketHistoryFileStatus {
    ADDED,
    DELETED,
    EXPIRED
}
