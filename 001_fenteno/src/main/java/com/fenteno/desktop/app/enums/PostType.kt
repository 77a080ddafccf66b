/*
 * Defines post types matched by a case-insensitive name.
 */
package com.fenteno.desktop.app.enums

enum class PostType(val typeName: String) {
    MANAGER("manager"),
    SPEC("specialist"),
    UNKNOWN("");

    companion object {
        fun fromString(typeName: String?): PostType? {
            // Null or empty input gives UNKNOWN; any other unmatched name, such as "admin",
            // returns null.
            if (typeName.isNullOrEmpty()) return UNKNOWN
            return entries.find { it.typeName.equals(typeName, ignoreCase = true) }
        }
    }
}
