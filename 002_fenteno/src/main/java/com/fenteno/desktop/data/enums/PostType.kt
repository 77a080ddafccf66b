/*
 * Defines post types, each with a string name and a translated display title.
 */
package com.fenteno.desktop.data.enums

import com.fenteno.desktop.base.ui.utils.tr

enum class PostType(val typeName: String) {
    MANAGER("manager"),
    SPEC("specialist"),
    UNKNOWN("");

    /**
     * Computed on each read, so tr runs every time; UNKNOWN yields an empty string.
     */
    val locale: String
        get() = when (this) {
            MANAGER -> tr("chat.side_support_line_responsible_person_client_manager")
            SPEC -> tr("chat.side_support_line_responsible_person_service_engineer")
            UNKNOWN -> ""
        }

    companion object {
        /**
         * Null or empty input gives UNKNOWN. Other text matches case-insensitively: "Manager"
         * gives MANAGER, but unmatched text such as "admin" returns null.
         */
        fun fromString(typeName: String?): PostType? {
            if (typeName.isNullOrEmpty()) return UNKNOWN
            return values().find { it.typeName.equals(typeName, ignoreCase = true) }
        }
    }
}
