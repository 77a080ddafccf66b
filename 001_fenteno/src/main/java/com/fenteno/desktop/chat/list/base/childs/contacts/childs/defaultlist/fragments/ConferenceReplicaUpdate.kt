/*
 * Applies a conference rename without mutating the existing model: a copy gets the new title and
 * replaces the item at the given index, and the message is then handled.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel

internal suspend fun DefaultListContactsFragment<*>.updateConferenceReplica(
    it: IContactModel,
    index: Int,
    message: MessageEntity,
    conferenceID: String,
    newConferenceName: String
) {
    (it.copy() as IContactModel).also { conferenceModel ->
        conferenceModel.title = newConferenceName
        assignListItem(conferenceModel, index)
    }
    onReceivedConferenceReplicaMessage(message, conferenceID)
}
