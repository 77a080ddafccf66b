/*
 * Looks up the conference behind a contact row through contactsInteractor, then asks
 * conferenceInteractor to close it by that conference's id.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel

suspend fun DefaultListContactsFragment<*>.closeContactConference(contact: IContactModel) {
    // Any contact that is not a BaseConferenceModel makes this cast throw.
    val conference = contactsInteractor.getConference((contact as BaseConferenceModel).id)
    conferenceInteractor.closeConference(conference.id)
}
