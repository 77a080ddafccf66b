/*
 * Sends a read mark through the stage's root fragment; the cast throws if that fragment is not a
 * TicketsFragment.
 */
package com.fenteno.desktop.ticket.details.stage

import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment

internal suspend fun TicketStage.markRootFragmentAsRead() {
    val rootFragment = rootFragment as TicketsFragment

    rootFragment.sendReadMark()
}
