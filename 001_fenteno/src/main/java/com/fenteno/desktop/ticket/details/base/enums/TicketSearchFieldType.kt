package com.fenteno.desktop.ticket.details.base.enums

/**
 * Перечисление типов поля поиска
 */
enum class TicketSearchFieldType {
    /** Линия **/
    LINE,

    /** Исполнитель **/
    EXECUTOR,

    /** Инициатор **/
    INITIATOR,

    /** Автор **/
    AUTHOR
}
