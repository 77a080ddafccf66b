/*
 * Roles a password field can take, each selecting its validation rule.
 */
package com.fenteno.desktop.base.ui.controls.field.textfields

enum class FieldType {
    CURRENT_PASSWORD,
    NEW_PASSWORD,
    CONFIRMED_PASSWORD
}
