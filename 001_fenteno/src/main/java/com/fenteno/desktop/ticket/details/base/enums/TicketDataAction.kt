package com.fenteno.desktop.ticket.details.base.enums

/**
 * Перечисление способов взаимодействия с таской
 */
enum class TicketDataAction {
    /** Создание задачи **/
    CREATE,

    /** Просмотр задачи **/
    VIEW,

    /** Завершение задачи **/
    COMPLETED
}
