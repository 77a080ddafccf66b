package com.fenteno.media.core.enums

/**
 * States carry no explicit code; only name and ordinal identify them.
 */
enum class CallState {
    NONE,         // Нет активного вызова
    CONNECTING,   // Подключение
    RINGING,      // Звонок идет
    TALKING,      // Разговор
    WAITING_NSS
}
