/*
 * Adds the next cached ticket batch to the table after recording that batch's oldest timestamp.
 */
package com.fenteno.desktop.ticketpage.fragments

import kotlinx.coroutines.CoroutineScope

internal suspend fun TicketsListFragment.loadMoreTicketsFromCache(scope: CoroutineScope, callback: () -> Unit) {
	val ticketsData = this.dataObtainFromCache()
	defineOldestTimestamp(ticketsData)
	putTicketsInTable(scope, callback, ticketsData, false)
	// A batch smaller than loadLimit, for example 7 tickets with a limit of 20, sets fullyLoaded
	// to true.
	fullyLoaded = ticketsData.size < this.loadLimit
}
