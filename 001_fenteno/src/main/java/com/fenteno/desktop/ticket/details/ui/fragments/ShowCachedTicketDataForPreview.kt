/*
 * Shows a cached ticket model by handing it straight to showTicketData.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel

internal suspend fun TicketsFragment.showCachedTicketDataForPreview(model: TicketDataModel) {
    showTicketData(model)
}
