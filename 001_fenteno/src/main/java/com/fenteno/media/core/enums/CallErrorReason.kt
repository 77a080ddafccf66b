/*
 * Call failure reasons mapped to integer codes, resolvable back from a code.
 */
package com.fenteno.media.core.enums

enum class CallErrorReason(val value: Int) {
    WRONG_ATC(1),  // Неправильный АТС
    WRONG_PASSWORD(2),  // Неправильный пароль
    WRONG_UNKNOWN_3(3),
    WRONG_AUDIO_DEVICE(4),  // Неправильное аудио устройство
    WRONG_UNKNOWN_5(5);

    companion object {
        /**
         * Linear search; returns null for unmatched codes.
         */
        fun getInstanceByValue(value: Int): CallErrorReason? {
            return values().find { it.value == value }
        }
    }
}
