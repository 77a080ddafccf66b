package com.fenteno.desktop.ticket.details.ui.fragments

private suspend fun TicketsFragment.showLockUiOnNewSave() {
    // Shows the lock placeholder when a new ticket is saved.
    controller.showLockUiPlaceholder(true)
}
