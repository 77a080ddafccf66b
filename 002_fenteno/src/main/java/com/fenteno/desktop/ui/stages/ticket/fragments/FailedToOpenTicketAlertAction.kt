/*
 * Shows a blocking dialog with the ticket-load error header and content and a single accept
 * button. Only when the dialog yields 1 does it hand off to FailedToOpenCloseAction to close the
 * ticket stage.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr

import kotlinx.coroutines.withContext

internal class FailedToOpenTicketAlertAction(private val fragment: TicketsFragment) {
    suspend operator fun invoke(): Boolean {
        val dialogResult =
            fragment.navigator.showBlockingDialog(
                tr("tickets.dialog.error_load_ticket_header"),
                tr("tickets.dialog.error_load_ticket_content"),
                DialogButtonModel(tr("tickets.dialog.accept_button_text")),
            )
        // Any other dialog result leaves the ticket stage open.
        if (dialogResult == 1) {
            // The close step runs in the fragment's coroutine context, not the caller's.
            withContext(fragment.coroutineContext) { FailedToOpenCloseAction(fragment).invoke() }
        }
        // Always true, whatever the dialog returned.
        return true
    }
}
