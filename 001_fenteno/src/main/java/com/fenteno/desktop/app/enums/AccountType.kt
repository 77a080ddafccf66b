/*
 * Resolves account types from their type name strings.
 */
package com.fenteno.desktop.app.enums

enum class AccountType(val typeName: String) {
    UNKNOWN(typeName = "UNKNOWN"),
    PORTAL_1C(typeName = "portal-1c");

    companion object {
        fun fromString(typeName: String): AccountType {
            // Case is ignored, so "PORTAL-1C" gives PORTAL_1C, and a name with no match gives
            // UNKNOWN.
            return entries.firstOrNull { it.typeName.equals(typeName, true) } ?: UNKNOWN
        }
    }
}
