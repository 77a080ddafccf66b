/*
 * Maps conference permission levels to integer codes.
 */
package com.fenteno.desktop.app.enums

enum class ConferencePermissionLevel(val value: Int) {
    ADMINISTRATOR(9),
    MEMBER(0);

    companion object {
        /**
         * Null or unknown codes fall back to MEMBER; only 9 gives ADMINISTRATOR.
         */
        fun getInstanceByValue(value: Int?) = entries.find { value != null && it.value == value } ?: MEMBER
    }
}
