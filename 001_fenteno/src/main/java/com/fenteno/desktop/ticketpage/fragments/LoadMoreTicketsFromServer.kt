package com.fenteno.desktop.ticketpage.fragments

import kotlinx.coroutines.CoroutineScope

internal suspend fun TicketsListFragment.loadMoreTicketsFromServer(scope: CoroutineScope, callback: () -> Unit) {
	// nowLoading stays set through the fetch, the table update and the fullyLoaded check.
	nowLoading = true
	val ticketsData = this.dataObtainFromServer()
	defineOldestTimestamp(ticketsData)
	putTicketsInTable(scope, callback, ticketsData, true)
	fullyLoaded = ticketsData.size < this.loadLimit
	nowLoading = false
}
