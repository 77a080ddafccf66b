/*
 * Enumerates entity kinds and parses them from strings, falling back to INDEFINITE.
 */
package com.fenteno.desktop.data.enums

enum class EntityType {
    BUSINESS_CONTACT,
    CLOUD_COLLEAGUE,
    CLIENT_USER,
    CLOUD_CLIENT_USER,
    COLLEAGUE,
    CONFERENCE,
    CLOUD_BUSINESS_CONTACT,
    ADVERTISING_SUPPORT_LINE,
    CLOUD_RECEIVED_SUPPORT_LINE,
    NOT_CONNECTED_SUPPORT_LINE,
    PROVIDED_SUPPORT_LINE,
    RECEIVED_SUPPORT_LINE,
    TICKET,
    INDEFINITE;

    companion object {

        /**
         * Matches the exact constant name, case-sensitive: "COLLEAGUE" gives COLLEAGUE, while
         * "colleague" or unknown text gives INDEFINITE, never an exception.
         */
        fun fromString(value: String): EntityType {
            return values().find { it.toString() == value } ?: INDEFINITE
        }
    }
}
