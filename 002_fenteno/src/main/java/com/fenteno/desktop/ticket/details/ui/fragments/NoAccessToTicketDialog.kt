/*
 * Shows a blocking dialog saying the ticket's data cannot be accessed, with a single accept
 * button, and suspends until it is answered. When the answer equals 1, tickets are reloaded. The
 * result is true in every case.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun TicketsFragment.awaitNoAccessToTicketDialog(): Boolean {
    val answer = navigator.showBlockingDialog(
        localeService.tr("tickets.dialog.error_load_ticket_header"),
        localeService.tr("tickets.dialog.tickets_data_no_access"),
        DialogButtonModel(localeService.tr("tickets.dialog.accept_button_text"))
    )

    if (answer == 1) {
        // The reload is switched onto the JavaFX dispatcher, so it runs on the UI thread.
        withContext(Dispatchers.JavaFx) {
            this@awaitNoAccessToTicketDialog.reloadTicketsAfterNoAccess()
        }
    }

    return true
}
