package com.fenteno.desktop.app.enums

enum class BusinessContactState(val value: Int) {
    /**
     * The values are explicit and are not in declaration order, so look entries up by value, not
     * by ordinal.
     */
    CONNECTION_NOT_ESTABLISHED(-1), // Связь не установлена
    CONNECTION_ESTABLISHED_AND_CORRECT(0), // Связь установлена и корректная
    OUTGOING_REQUEST(1), // Исходящий запрос на связь. Д. б. создана заявка на установление связи
    INCOMING_REQUEST(2), // Входящий запрос на связь. Д. б. создана заявка на установление связи
    REMOVED_BY_ANOTHER_SIDE(3), // Контакт другой стороной удален
    DELETED(4), // Контакт удален
    HIDDEN(5), // Контакт скрыт
    REQUEST_CANCELED(6); // Заявка на установление связи отменена

    companion object {
        /**
         * An unlisted value throws NullPointerException from the !! operator. It does not fall
         * back to another entry.
         */
        fun getInstanceByValue(value: Int): BusinessContactState {
            return entries.find { it.value == value }!!
        }
    }
}
