/*
 * Parses priority names case-sensitively, mapping null or unmatched names such as "low" to
 * UNKNOWN.
 */
package com.fenteno.desktop.app.enums

enum class TicketPriority {
    LOW, STANDARD, HIGH, UNKNOWN;

    companion object {
        fun fromName(name: String?): TicketPriority =
            TicketPriority.values().firstOrNull { it.name == name } ?: UNKNOWN
    }
}
