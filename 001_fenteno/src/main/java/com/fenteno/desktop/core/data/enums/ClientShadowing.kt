/*
 * Maps integer shadowing codes to constants and falls back to UNKNOWN.
 */
package com.fenteno.desktop.core.data.enums

enum class ClientShadowing(val value: Int)  {
    UNKNOWN(-1),
    NONE(0),
    FAVORITE(1),
    FROM_CLOUD(2);
    companion object {
        /**
         * Scans values in order; a null or unmatched input, such as 5, yields UNKNOWN (-1), never
         * null.
         */
        fun getInstanceByValue(value: Int?): ClientShadowing {
            ClientShadowing.values().forEach { shadowingType ->
                if(shadowingType.value == value)
                {
                    return shadowingType
                }
            }
            return UNKNOWN
        }
    }
}
