/*
 * Lists mention kinds by their string values; fromValue matches them case-insensitively and falls
 * back to PERSONAL when nothing matches.
 */
package com.fenteno.desktop.chat.chat.base.model

enum class TagMentionType(val value: String) {
    PERSONAL("personal"), DEPARTMENT("department"), ALL("all");

    companion object {
        fun fromValue(value: String): TagMentionType =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) }
                ?: PERSONAL
    }
}
