/*
 * Pushes the fragment's current my and working ticket counts to rootFragment for display.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

suspend fun HomeTicketsFragment.onTicketUpdate() {
    rootFragment.showMyTicketsCounter(myTicketsCounter)
    rootFragment.showWorkingTicketsCounter(workingTicketsCounter)
}
