/*
 * Refreshes filter marks; onAddClientUserSubscription passes it as its updateItems callback.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

internal suspend fun DefaultListClientsFragment<*>.onAddClientUserSubscriptionRefreshMark(){
    this.refreshMarkInFilters()
}
