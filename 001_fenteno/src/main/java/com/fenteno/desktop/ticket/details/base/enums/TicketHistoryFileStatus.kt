package com.fenteno.desktop.ticket.details.base.enums

/**
 * Перечисление состояний файла в таске
 */
enum class TicketHistoryFileStatus {
    /** Добавлено **/
    ADDED,

    /** Удалено **/
    DELETED,

    /** Срок действия файла истек **/
    EXPIRED
}
