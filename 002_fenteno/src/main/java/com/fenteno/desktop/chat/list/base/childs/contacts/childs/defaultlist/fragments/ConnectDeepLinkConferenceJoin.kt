/*
 * Joins a conference by public ID off the UI dispatcher, opens its chat, and selects its item in
 * the fragment's synchronized list, adding the item first if it isn't there. Any exception along
 * the way goes to the fragment's join-error handler.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.joinConference

import kotlinx.coroutines.withContext

internal class ConnectDeepLinkConferenceJoin(
    val fragment: DefaultListContactsFragment<*>,
    val publicID: String
) {
    suspend operator fun invoke() {
        try {
            val conferenceEntity = withContext(fragment.bgDispatcher) {
                fragment.joinConference(publicID)
            }
            fragment.navigator.showContactChat(conferenceEntity)
            val contact = fragment.getConferenceModel(conferenceEntity.id)
            // Items are matched by id with a linear scan, so joining a conference already in the
            // list reuses that item instead of adding a second copy.
            val existContact = fragment.synchronizedItemsList.stream()
                .filter { c -> c.id == contact.id }
                .findFirst()
                .orElse(null)
            if (existContact != null) {
                fragment.selectItemOnDeepLinkConferenceAction(existContact)
            } else {
                // The new model is added before it is selected, so it is already in the list when
                // the selection runs.
                fragment.synchronizedItemsList.add(contact)
                fragment.selectItemOnDeepLinkConferenceAction(contact)
            }
        } catch (exc: Exception) {
            fragment.onErrorJoinConference(exc)
        }
    }
}
