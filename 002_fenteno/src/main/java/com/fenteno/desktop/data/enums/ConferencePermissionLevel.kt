/*
 * Maps permission codes to levels: only 9 gives ADMINISTRATOR, and null or any other code gives
 * MEMBER.
 */
package com.fenteno.desktop.data.enums

enum class ConferencePermissionLevel(val value: Int) {
    ADMINISTRATOR(9),
    MEMBER(0);

    companion object {
        fun getInstanceByValue(value: Int?): ConferencePermissionLevel =
            entries.firstOrNull { value != null && it.value == value } ?: MEMBER

    }
}
