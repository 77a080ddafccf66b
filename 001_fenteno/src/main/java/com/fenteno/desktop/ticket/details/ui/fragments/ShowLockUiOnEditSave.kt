/*
 * Switches the controller's lock-UI placeholder on; private to this file.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

private suspend fun TicketsFragment.showLockUiOnEditSave() {
    controller.showLockUiPlaceholder(true)
}
