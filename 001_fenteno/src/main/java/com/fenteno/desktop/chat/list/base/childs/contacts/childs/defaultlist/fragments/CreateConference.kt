/*
 * Builds the model for a new conference, adds it through updateItems, then refreshes filter unread
 * marks in the completion callback.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

import kotlin.collections.listOf

suspend fun DefaultListContactsFragment<*>.createConference(conferenceID: String) {
    val addedModel: IContactModel = getConferenceModel(conferenceID)
    updateItems(listOf(addedModel)) {
        refreshUnreadMarkInFilters()
    }
}
