/*
 * Maps integer agent codes to agent types.
 */
package com.fenteno.desktop.app.enums

enum class AgentType(val value: Int) {
    UNKNOWN(0),
    USER(1),
    SPECIALIST(2);

    companion object {
        fun getInstanceByValue(value: Int?): AgentType {
            // A null or unlisted code yields UNKNOWN, as does 0.
            return entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
