/*
 * Three mention scopes, carried by MentionInfo and MentionEntity.
 */
package com.fenteno.desktop.app.enums

enum class MentionType {
    ALL, PERSONAL, DEPARTMENT
}
