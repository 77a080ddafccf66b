/*
 * Disables all ticket fields and sets the stage title to the view title plus window info.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.utils.tr

internal suspend fun TicketsFragment.createTicketModelForPreviewAndShow() {
    controller.enableAllFields(false)
    navigator.changeStageTitle(tr("tickets.stage_view_title") + createWindowTitleInfo())
}
