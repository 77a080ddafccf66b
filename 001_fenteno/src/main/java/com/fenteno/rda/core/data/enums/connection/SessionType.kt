/*
 * Maps integer session type codes to enum entries.
 */
package com.fenteno.rda.core.data.enums.connection

enum class SessionType(val value: Int) {
    UNKNOWN(0),
    DESKTOP_MANAGE(1),
    DESKTOP_VIEW(2),
    FILE_TRANSFER(4);

    companion object {
        /**
         * Unmatched codes, such as a combined 5, or null give UNKNOWN.
         */
        fun getInstanceByValue(value: Int?): SessionType {
            return entries.firstOrNull { it.value == value }
                ?: UNKNOWN
        }
    }
}
