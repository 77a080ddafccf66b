/*
 * Adds the subscribed user to the list only when that line is selected; filter marks refresh
 * either way.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

internal suspend fun DefaultListClientsFragment<*>.onAddClientUserSubscription(
    supportLineID: String,
    userId: String
) {
    val selectedLineModel = selectedLineModel
    // With no selected line, this compares the string "null", so the filter-mark branch runs.
    if (selectedLineModel?.id.toString() == supportLineID) {
        val clientModel = createClientModel(supportLineID, userId)
        updateItems(listOf(clientModel)) {
            onAddClientUserSubscriptionRefreshMark()
        }
    } else {
        refreshMarkInFilters()
    }


}
