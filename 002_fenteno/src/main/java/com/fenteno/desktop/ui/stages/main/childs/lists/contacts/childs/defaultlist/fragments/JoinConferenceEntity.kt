/*
 * Hands joining a conference by public ID to the fragment's conference interactor and returns the
 * entity it gives back.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

internal suspend fun DefaultListContactsFragment<*>.joinConference(publicID: String): ConferenceEntity {
    return conferenceInteractor.joinConference(publicID)
}
