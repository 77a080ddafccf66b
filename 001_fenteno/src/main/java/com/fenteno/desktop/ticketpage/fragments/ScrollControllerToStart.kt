/*
 * Private helper that scrolls the fragment's controller back to its start.
 */
package com.fenteno.desktop.ticketpage.fragments

private fun TicketsListFragment.scrollControllerToStart() {
	controller.scrollToStart()
}
