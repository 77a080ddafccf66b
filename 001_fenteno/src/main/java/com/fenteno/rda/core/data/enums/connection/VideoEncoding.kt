/*
 * Maps integer video encoding codes to enum entries, whose values are 0, 1, 2 and 4.
 */
package com.fenteno.rda.core.data.enums.connection

enum class VideoEncoding(val value: Int) {
    UNKNOWN(0),
    ZSTD(1),
    VP8(2),
    VP9(4);

    companion object {
        /**
         * A code of 3 or null finds no entry and yields UNKNOWN.
         */
        fun getInstanceByValue(value: Int?): VideoEncoding {
            return VideoEncoding.entries.firstOrNull { it.value == value }
                ?: VideoEncoding.UNKNOWN
        }
    }
}
