package com.fenteno.desktop.data.enums

enum class AgentType(val value: Int) {

    // Тип контакта, неизвестно что это
    UNKNOWN(0),

    // Пользователь
    USER(1),

    // Специалист
    SPECIALIST(2),

    ;

    companion object {
        /**
         * A null or unlisted value yields UNKNOWN, so 7 gives UNKNOWN.
         */
        fun getInstanceByValue(value: Int?): AgentType {
            return entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

}
