/*
 * Renames a conference row: finds the list item whose id equals conferenceID and passes it, its
 * index and the triggering message to updateConferenceReplica.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.messages.MessageEntity

suspend fun DefaultListContactsFragment<*>.changeConferenceName(
    message: MessageEntity,
    conferenceID: String,
    newConferenceName: String
) {
    findAndUpdateItems(predicate = { it.id == conferenceID },
        doIfOneFound = {conferenceModel, ndx ->
            updateConferenceReplica(conferenceModel, ndx, message, conferenceID, newConferenceName)
        })
}
