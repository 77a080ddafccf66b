/*
 * Given the previously selected contact and the id now selected, runs
 * previousContactClosedGroupAction for that id only if the previous contact was a closed group. It
 * qualifies only when it is an unpinned BaseConferenceModel that is closed, its conference has an
 * unread counter of zero, and hidden conferences are not shown.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel

import kotlinx.coroutines.withContext

private suspend inline fun <TVM, TController : DefaultListContactsController<TVM, *>>
DefaultListContactsFragment<TController>.checkPreviousContactClosedGroup(
    previousOldContact: IContactModel,
    selectedId: String
) {
    val pinPosition = previousOldContact.pinPosition
    // Unpinned closed conference without unread messages
    val closedGroupContact =
        if (pinPosition == null && previousOldContact is BaseConferenceModel) {
            // The && short-circuits, so contactsInteractor fetches the conference only when the
            // model is closed.
            previousOldContact.isClosed &&
                contactsInteractor.getConference(previousOldContact.id).unreadCounter == 0
        } else false
    // When the preference to show hidden conferences is on, no action runs even for a qualifying
    // group.
    if (closedGroupContact && preferenceInteractor.getShowHiddenConferences().not()) {
        withContext(this.coroutineContext) {
            previousContactClosedGroupAction(selectedId)
        }
    }
}
