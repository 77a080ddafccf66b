package com.fenteno.desktop.ticket.details.base.enums

/**
 * Перечисление состояний зависимостей полей
 */
enum class TicketFieldsDependencyState {
    /** Не известно **/
    NONE,

    /** Пользователь выбрал линию **/
    CHOOSE_LINE,

    /** Пользователь выбрал вид обслуживания **/
    CHOOSE_SERVICE,

    /** Пользователь выбрал тип запроса **/
    CHOOSE_TYPE
}
