package com.fenteno.media.core.enums

/**
 * Each value equals its ordinal, 0 to 4; ECHO is CallDialogInfo's default.
 */
enum class CallType(val value: Int) {
    ECHO(0),          // Эхо
    USER(1),          // Пользовательский вызов
    SPEC(2),          // Специальный вызов
    COLLEAGUE(3),     // Вызов коллеге
    CONFERENCE(4)     // Конференция
}
