package com.fenteno.desktop.ui.stages.ticket.enums

import com.fenteno.desktop.base.ui.utils.tr

/**
 * Типы приоритетов заявки.
 *
 * @property key - текстовый ключ приоритета заявки.
 */
enum class TicketHistoryItemPriority(private val key: String) {

    LOW("tickets.ticket_priority_low"),
    STANDARD("tickets.ticket_priority_standard"),
    HIGH("tickets.ticket_priority_high"),
    UNKNOWN("tickets.ticket_priority_unknown");

    companion object {

        /**
         * Возвращает локализованный текст приоритета по имени значения;
         * для неизвестного имени используется [UNKNOWN].
         */
        fun getLocalizedTextByValue(value: String): String {
            // Lookup compares with the constant's name, case-sensitive, not with key. So "low" or
            // "tickets.ticket_priority_low" both fall back to UNKNOWN.
            var instance = entries.find { it.name == value }
            if (instance == null) {
                instance = UNKNOWN
            }
            return instance.key.tr()
        }
    }
}
