/*
 * Converts integer conference member status codes to constants and defaults to OFFLINE.
 */
package com.fenteno.desktop.core.data.enums

enum class ConferenceMemberStatus(val value: Int) {
    OFFLINE(0),
    ONLINE(1),
    CALL(2);

    companion object {
        /**
         * A null or unknown code, such as 7, falls back to OFFLINE, the same result as code 0.
         */
        fun getInstanceByValue(value: Int?): ConferenceMemberStatus {
            ConferenceMemberStatus.values().forEach { status ->
                if (status.value == value) {
                    return status
                }
            }
            return OFFLINE
        }
    }
}
