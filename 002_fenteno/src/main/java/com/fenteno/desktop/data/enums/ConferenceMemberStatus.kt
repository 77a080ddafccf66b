/*
 * Maps integer codes to member statuses, falling back to OFFLINE for null or unlisted codes such
 * as 3.
 */
package com.fenteno.desktop.data.enums

enum class ConferenceMemberStatus(val value: Int) {
    OFFLINE(0),
    ONLINE(1),
    CALL(2);

    companion object {
        fun getInstanceByValue(value: Int?): ConferenceMemberStatus =
            entries.firstOrNull { value != null && it.value == value } ?: OFFLINE
    }
}
