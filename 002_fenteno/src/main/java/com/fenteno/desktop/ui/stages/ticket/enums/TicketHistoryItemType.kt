package com.fenteno.desktop.ui.stages.ticket.enums

/**
 * Типы записей в истории заявки.
 */
enum class TicketHistoryItemType {
    CHANNEL,
    KIND,
    TYPE,
    EXECUTOR,
    STATUS,
    DURATION,
    PRIORITY,
    TEXT,
    UNKNOWN;

    companion object {

        /**
         * Возвращает тип записи по строковому значению; для null и неизвестных значений — [UNKNOWN].
         */
        fun getInstance(value: String?): TicketHistoryItemType {
            // Incoming strings do not all equal constant names: "SERVICE_KIND" gives KIND,
            // "SERVICE_REQUEST_TYPE" gives TYPE, "STAGE" gives STATUS. A name-based lookup such as
            // valueOf would miss these.
            return when (value) {
                "CHANNEL" -> CHANNEL
                "SERVICE_KIND" -> KIND
                "SERVICE_REQUEST_TYPE" -> TYPE
                "EXECUTOR" -> EXECUTOR
                "STAGE" -> STATUS
                "DURATION" -> DURATION
                "PRIORITY" -> PRIORITY
                "TEXT" -> TEXT
                else -> UNKNOWN
            }
        }
    }
}
