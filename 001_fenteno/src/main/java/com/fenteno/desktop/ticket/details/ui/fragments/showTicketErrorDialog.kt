/*
 * Shows a blocking error dialog with one accept button, whose text comes from ticketErrorFabric;
 * it returns true whatever button was clicked.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog

internal suspend fun TicketsFragment.showTicketErrorDialog(errorCodes: List<String>): Boolean {
    val navigator = navigator as IBasedNavigator
    val clickedButtonIndex = navigator.showBlockingDialog(
        header = localeService.tr("tickets.dialog.error_dialog_header"),
        content = ticketErrorFabric.createErrorText(
            errorCodes = errorCodes,
            additionalFields = ticketData?.selectedType?.additionalFields?.map { it.id to it.name }
                ?: listOf()
        ),
        buttons = *arrayOf(
            DialogButtonModel(localeService.tr("tickets.dialog.accept_button_text"))
        )
    )
    return true
}
