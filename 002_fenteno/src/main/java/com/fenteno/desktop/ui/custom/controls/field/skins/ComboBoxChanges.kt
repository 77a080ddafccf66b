/*
 * Lists combo-box change states, each with a fixed string value.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

enum class ComboBoxChanges(val value: String) {
    ALL_EMPTY(""),
    PARTIALLY_CHANGED("0")
}
