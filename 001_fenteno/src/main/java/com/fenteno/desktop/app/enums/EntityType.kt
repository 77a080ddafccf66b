/*
 * Names the kinds of entity and parses them from their exact constant names.
 */
package com.fenteno.desktop.app.enums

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
        fun fromString(value: String): EntityType {
            // toString gives the constant name, so matching is case-sensitive; an unmatched string
            // such as "ticket" gives INDEFINITE instead of throwing.
            return entries.find { it.toString() == value } ?: INDEFINITE
        }
    }
}
