/*
 * Parses a channel name by exact, case-sensitive match, so null or unmatched names such as "phone"
 * become UNKNOWN.
 */
package com.fenteno.desktop.app.enums

enum class TicketChannelType {
    CONNECT,
    PHONE,
    EMAIL,
    OTHER,
    UNKNOWN;

    companion object {
        fun fromName(name: String?): TicketChannelType =
            TicketChannelType.values().firstOrNull { it.name == name } ?: UNKNOWN
    }
}
