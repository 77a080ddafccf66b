/*
 * Replaces a conference row with a freshly built conference model, then moves to the JavaFX thread
 * for updateConferenceItemOnJavaFx, which receives the old row model and this fragment.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun DefaultListContactsFragment<*>.updateConferenceListItem(conferenceId: String, model: IContactModel, index: Int) {
    val conferenceModel = getConferenceModel(conferenceId)
    assignListItem(conferenceModel, index)

    withContext(Dispatchers.JavaFx) {
        updateConferenceItemOnJavaFx(model, this@updateConferenceListItem)
    }
}
