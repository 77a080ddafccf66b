/*
 * Delegates to the controller to refresh the create button's text.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal suspend fun TicketsFragment.updateCreateButtonOnNewSave() {
    controller.updateCreateButtonText()
}
