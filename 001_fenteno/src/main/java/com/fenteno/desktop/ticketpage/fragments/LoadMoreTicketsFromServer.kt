package com.fenteno.desktop.ticketpage.fragments

import kotlinx.coroutines.CoroutineScope

/**
 * Догрузка порции тикетов с сервера после загрузки из локального кеша.
 */
internal suspend fun TicketsListFragment.loadMoreTicketsFromServer(scope: CoroutineScope, callback: () -> Unit) {
	// nowLoading stays set through the fetch, the table update and the fullyLoaded check.
	nowLoading = true
	// Ждём завершения загрузки тикетов из кеша
	loadTicketsFromCacheJob?.join()
	val ticketsData = this.dataObtainFromServer()
	// Запоминаем самую старую метку времени полученной порции
	defineOldestTimestamp(ticketsData)
	// Кладём в таблицу
	putTicketsInTable(scope, callback, ticketsData, true)
	// Fewer tickets than loadLimit means the list has ended: with a limit of 50, receiving 37 sets
	// fullyLoaded.
	fullyLoaded = ticketsData.size < this.loadLimit
	nowLoading = false
}
