/*
 * Shows a blocking dialog with a localized header, content and one accept button, and closes the
 * ticket stage only when the dialog returns 1.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import kotlinx.coroutines.withContext

internal class ShowFailedToOpenTicketAlert(
    private val fragment: TicketsFragment
) {
    suspend operator fun invoke(): Boolean {
        fragment.navigator.showBlockingDialog(
            header = fragment.localeService.tr("tickets.dialog.error_load_ticket_header"),
            content = fragment.localeService.tr("tickets.dialog.error_load_ticket_content"),
            buttons = *arrayOf(DialogButtonModel(fragment.localeService.tr("tickets.dialog.accept_button_text")))
        ).also { result ->
            if (result == 1) {
                // The close is switched onto the fragment's coroutine context rather than the
                // caller's.
                withContext(fragment.coroutineContext) {
                    CloseTicketStageAfterOpenFailure(fragment)()
                }
            }
        }

        // Returns true whatever the dialog result, so callers cannot tell whether the stage
        // closed.
        return true
    }
}
