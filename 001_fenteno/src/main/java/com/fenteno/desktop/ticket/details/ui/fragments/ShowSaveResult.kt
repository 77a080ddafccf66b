/*
 * Unlocks the UI, then runs exit checks only when saving succeeded and closing was requested.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

internal fun TicketsFragment.showSaveResult(isSuccess: Boolean, closeTicketIfSuccess: Boolean) {
    controller.showLockUiPlaceholder(false)

    if (isSuccess && closeTicketIfSuccess) {
        checkChangesAndShowExitDialogs()
    }
}
