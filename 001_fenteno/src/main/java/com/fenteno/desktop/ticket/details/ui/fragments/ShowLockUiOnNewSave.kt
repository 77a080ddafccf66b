/*
 * Passes true to the controller to show its lock-UI placeholder.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal suspend fun TicketsFragment.showLockUiOnNewSave() {
    controller.showLockUiPlaceholder(true)
}
