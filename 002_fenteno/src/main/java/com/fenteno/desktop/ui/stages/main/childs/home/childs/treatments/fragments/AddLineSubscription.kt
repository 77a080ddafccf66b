/*
 * Handles a line subscription on the fragment by calling showTickets again.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments

suspend fun HomeTicketsFragment.onAddLineSubscription() {
    showTickets()
}
