/*
 * Maps integer codes to shadowing states; null or any unlisted code gives UNKNOWN (-1), not NONE
 * (0).
 */
package com.fenteno.desktop.data.enums

enum class ClientShadowing(val value: Int) {
    UNKNOWN(-1),
    NONE(0),
    FAVORITE(1),
    FROM_CLOUD(2);

    companion object {
        fun getInstanceByValue(value: Int?): ClientShadowing =
            entries.firstOrNull { value != null && it.value == value } ?: UNKNOWN
    }
}
