package com.fenteno.desktop.data.enums

enum class BusinessContactState(val value: Int) {

    // Если запрос в Черновике, значит не успели установить
    CONNECTION_NOT_ESTABLISHED(-1),

    // Коннект Установлен и корректен
    CONNECTION_ESTABLISHED_AND_CORRECT(0),

    // Предложение бизнеса было отправлено
    OUTGOING_REQUEST(1),

    // Получено Предложение бизнеса
    INCOMING_REQUEST(2),

    // Удалено с другой стороны
    REMOVED_BY_ANOTHER_SIDE(3),

    // Удалено
    DELETED(4),

    // Помещено в скрытые бизнес контакты
    HIDDEN(5),

    // Запрос отменен
    REQUEST_CANCELED(6),

    ;

    companion object {
        /**
         * Any code outside -1..6 throws NullPointerException instead of returning a default, so
         * callers must pass a known value.
         */
        fun getInstanceByValue(value: Int): BusinessContactState = entries.firstOrNull { it.value == value }!!
    }

}
