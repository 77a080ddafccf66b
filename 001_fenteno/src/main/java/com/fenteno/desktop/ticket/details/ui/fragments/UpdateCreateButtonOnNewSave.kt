package com.fenteno.desktop.ticket.details.ui.fragments

private suspend fun TicketsFragment.updateCreateButtonOnNewSave() {
    // Refreshes the create button text when a new ticket is saved.
    controller.updateCreateButtonText()
}
