/*
 * Replaces the list entry at the given index with a freshly fetched conference model, then updates
 * the conference item for the passed-in model within the current coroutine context.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

import kotlinx.coroutines.withContext

internal suspend fun DefaultListContactsFragment<*>.updateConferenceContact(conferenceId: String, model: IContactModel, index: Int) {
    val updated = getConferenceModel(conferenceId)
    assignListItem(updated, index)

    // Runs on the fragment's own coroutine context
    withContext(coroutineContext) {
        updateConferenceItemInContext(model, this@updateConferenceContact)
    }
}
