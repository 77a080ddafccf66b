package com.fenteno.media.core.enums

/**
 * INACTIVE is the default direction in CallDialogInfo when no call exists.
 */
enum class CallDirection {
    INACTIVE,  // Нет активного вызова
    INCOMING,  // Входящий вызов
    OUTGOING   // Исходящий вызов
}
