/*
 * Shows a blocking error dialog whose text the fragment's ticketErrorFabric builds from the given
 * error codes and the selected ticket type's additional fields. The dialog result is ignored, and
 * the stage is not closed afterwards.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr

internal class TicketErrorDialogAction(
        private val fragment: TicketsFragment,
        private val errorCodes: List<String>,
) {
    suspend operator fun invoke(): Boolean {
        // Each additional field becomes an id-to-name pair. If ticketData, selectedType or
        // additionalFields is null, an empty list is passed instead.
        fragment.navigator.showBlockingDialog(
            tr("tickets.dialog.error_dialog_header"),
            fragment.ticketErrorFabric.createErrorText(
                errorCodes,
                fragment.ticketData
                    ?.selectedType
                    ?.additionalFields
                    ?.map { it.id to it.name }
                    ?: emptyList(),
            ),
            DialogButtonModel(tr("tickets.dialog.accept_button_text")),
        )
        // Always true, since the dialog result is never checked.
        return true
    }
}
