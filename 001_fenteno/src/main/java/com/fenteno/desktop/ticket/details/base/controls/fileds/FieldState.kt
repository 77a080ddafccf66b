/*
 * Three singleton states a field can hold: empty, searching, filled.
 */
package com.fenteno.desktop.ticket.details.base.controls.fileds

sealed class FieldState {
    object EmptyState: FieldState()
    object SearchState: FieldState()
    object FilledState: FieldState()
}
