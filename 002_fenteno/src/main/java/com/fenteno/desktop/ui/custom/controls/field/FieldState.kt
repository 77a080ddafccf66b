/*
 * Three singleton states a field can be in: empty, searching or filled.
 */
package com.fenteno.desktop.ui.custom.controls.field

sealed class FieldState{
    object EmptyState : FieldState()
    object SearchState : FieldState()
    object FilledState : FieldState()
}
