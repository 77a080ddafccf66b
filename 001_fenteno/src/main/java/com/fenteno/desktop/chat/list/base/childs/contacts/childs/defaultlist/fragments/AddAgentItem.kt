/*
 * Adds one agent to the contact list by building its colleague model and passing it to updateItems
 * as a one-element list.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController

internal suspend fun DefaultListContactsFragment<*>.addAgentItem(
    agentId: String
) {
    val colleagueModel =
        getColleagueModel(agentId, preferenceInteractor.getBirthdayNotificationsDays())
    // The trailing lambda handed to updateItems refreshes the unread marks in the filters.
    updateItems(listOf(colleagueModel)) {
        refreshUnreadMarkInFilters()
    }
}
