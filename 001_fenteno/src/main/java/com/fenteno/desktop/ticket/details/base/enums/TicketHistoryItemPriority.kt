package com.fenteno.desktop.ticket.details.base.enums

/**
 * Перечисление возможных значений приоритета
 */
enum class TicketHistoryItemPriority(val key: String) {
    /** Низкий **/
    LOW("tickets.ticket_priority_low"),

    /** Средний **/
    STANDARD("tickets.ticket_priority_standard"),

    /** Высокий **/
    HIGH("tickets.ticket_priority_high"),

    /** Не определено **/
    UNKNOWN("tickets.ticket_priority_unknown")
}
