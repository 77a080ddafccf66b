/*
 * Shows a blocking error dialog with a single accept button for a ticket that could not be opened,
 * and suspends until it is answered. When the answer equals 1, tickets are reloaded. The function
 * returns true whatever the answer.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun TicketsFragment.awaitFailedToOpenTicketAlert(): Boolean {
    val answer = this.navigator.showBlockingDialog(
        this.localeService.tr("tickets.dialog.error_load_ticket_header"),
        this.localeService.tr("tickets.dialog.error_load_ticket_content"),
        DialogButtonModel(this.localeService.tr("tickets.dialog.accept_button_text"))
    )

    if (answer == 1) {
        // The reload is moved onto the JavaFX dispatcher, so it runs on the UI thread and not in
        // the caller's coroutine context.
        withContext(Dispatchers.JavaFx) {
            this@awaitFailedToOpenTicketAlert.reloadTicketsAfterFailedOpen()
        }
    }

    return true
}
