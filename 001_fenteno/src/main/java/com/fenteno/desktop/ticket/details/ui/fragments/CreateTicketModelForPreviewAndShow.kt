/*
 * Disables every field and sets the stage title to the view title followed by
 * createWindowTitleInfo().
 */
package com.fenteno.desktop.ticket.details.ui.fragments

private suspend fun TicketsFragment.createTicketModelForPreviewAndShow() {
    controller.enableAllFields(false)
    navigator.changeStageTitle(localeService.tr("tickets.stage_view_title") + createWindowTitleInfo())
}
