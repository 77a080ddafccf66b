/*
 * Adds the next cached ticket batch to the table. Unlike loadMoreTicketsFromCache, it leaves the
 * oldest timestamp and fullyLoaded untouched.
 */
package com.fenteno.desktop.ticketpage.fragments

import kotlinx.coroutines.CoroutineScope

internal suspend fun TicketsListFragment.loadMoreTicketsFromCacheOnly(scope: CoroutineScope, callback: () -> Unit) {
	val ticketsData = this.dataObtainFromCache()
	putTicketsInTable(scope, callback, ticketsData, false)
}
