/*
 * Sends a read mark through the stage's root fragment, which must be a TicketsFragment.
 */
package com.fenteno.desktop.ticket.details.stage

import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment

internal suspend fun TicketStage.send() {
    (rootFragment as TicketsFragment).sendReadMark()
}
