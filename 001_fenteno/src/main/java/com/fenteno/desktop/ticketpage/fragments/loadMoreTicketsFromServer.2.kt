package com.fenteno.desktop.ticketpage.fragments

import kotlinx.coroutines.CoroutineScope

/**
 * Догрузка порции тикетов с сервера после загрузки из локального кеша.
 */
internal suspend fun TicketsListFragment.loadMoreTicketsFromServer(scope: CoroutineScope, callback: () -> Unit) {
    // Ждём завершения загрузки тикетов из кеша
    loadTicketsFromCacheJob?.join()
    val tickets = dataObtainFromServer()

    // Запоминаем самую старую метку времени полученной порции
    LoadMoreTicketsHelper.defineOldestTimestamp(this, tickets)

    // Кладём в таблицу
    LoadMoreTicketsHelper.putTicketsInTable(this, scope, callback, tickets, true)
    // Fewer tickets than loadLimit means the list has ended: with a limit of 50, receiving 37 sets
    // fullyLoaded.
    fullyLoaded = tickets.size < loadLimit
}
