/*
 * Converts subscription modes to and from lowercase API strings.
 */
package com.fenteno.desktop.app.enums

enum class TicketSubscriptionType {
    FULL, MESSAGES, NONE;

    companion object {
        fun fromName(value: String?): TicketSubscriptionType {
            // Case-insensitive match; null, "none" and any unrecognised text all reach NONE
            // through else.
            return when (value?.lowercase()) {
                "messages" -> MESSAGES
                "full" -> FULL
                else -> NONE
            }
        }
    }

    fun toApi(): String {
        return name.lowercase()
    }
}
