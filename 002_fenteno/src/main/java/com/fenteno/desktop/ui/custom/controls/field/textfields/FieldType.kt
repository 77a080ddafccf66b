/*
 * Selects which password rule PasswordTextFieldWithError applies.
 */
package com.fenteno.desktop.ui.custom.controls.field.textfields

enum class FieldType {
    CURRENT_PASSWORD,
    NEW_PASSWORD,
    CONFIRMED_PASSWORD
}
