/*
 * Shows a blocking no-access dialog with one accept button, closes the ticket stage only for a
 * particular click result, and always returns true.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import kotlinx.coroutines.withContext

internal suspend fun TicketsFragment.showNoAccessToTicketDialog(): Boolean {
    val navigator = navigator as IBasedNavigator
    val clickedButtonIndex = navigator.showBlockingDialog(
        header = localeService.tr("tickets.dialog.error_load_ticket_header"),
        content = localeService.tr("tickets.dialog.tickets_data_no_access"),
        buttons = *arrayOf(
            DialogButtonModel(localeService.tr("tickets.dialog.accept_button_text"))
        )
    )
    // The stage is closed only when the dialog returns index 1; any other index leaves it open.
    if (clickedButtonIndex == 1) {
        withContext(coroutineContext) {
            this@showNoAccessToTicketDialog.navigator.closeTicketStage()
        }
    }
    return true
}
