/*
 * Turns account type names into enum entries, falling back to UNKNOWN, and gives each entry a
 * localisation key.
 */
package com.fenteno.desktop.data.enums

enum class AccountType(val typeName: String) {

    UNKNOWN("UNKNOWN"),
    PORTAL_1C("portal-1c"),

    ;

    val locale: String
        get() {
            return when (this) {
                PORTAL_1C -> "account.portal_1c"
                else -> "account.unknown"
            }
        }

    companion object {
        fun fromString(typeName: String): AccountType {
            // The match ignores case, so "PORTAL-1C" yields PORTAL_1C, and any unmatched name
            // yields UNKNOWN.
            return entries.firstOrNull { it.typeName.equals(typeName, ignoreCase = true) } ?: UNKNOWN
        }
    }

}
