/*
 * Whether a group dialog creates a new group or adds to an existing one.
 */
package com.fenteno.desktop.core.data.enums

enum class GroupDialogType {
    CREATING_NEW_GROUP,
    ADDING_TO_EXISTING_GROUP
}
