/*
 * Maps integer audio encoding codes to enum entries, with UNKNOWN as the fallback.
 */
package com.fenteno.rda.core.data.enums.connection

enum class AudioEncoding(val value: Int) {
    UNKNOWN(0),
    DEFAULT(1),
    RAW(2),
    OPUS(3);

    companion object {
        /**
         * Null or unmatched codes, such as 5, return UNKNOWN.
         */
        fun getInstanceByValue(value: Int?): AudioEncoding {
            return AudioEncoding.entries.firstOrNull { it.value == value }
                ?: AudioEncoding.UNKNOWN
        }
    }
}
