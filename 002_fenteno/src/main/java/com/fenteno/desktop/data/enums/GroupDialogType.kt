/*
 * Selects whether a group dialog creates a new group or extends one.
 */
package com.fenteno.desktop.data.enums

enum class GroupDialogType {
    CREATING_NEW_GROUP,
    ADDING_TO_EXISTING_GROUP
}
