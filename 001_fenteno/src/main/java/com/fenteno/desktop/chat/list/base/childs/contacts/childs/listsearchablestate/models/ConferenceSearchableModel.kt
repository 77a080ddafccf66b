/*
 * Wraps a conference for the searchable contact list, with ordering and copying. The last-activity
 * order, which is also the natural order, applies compareConferencesByTimeOrTitle only between two
 * ConferenceSearchableModel rows, and any other contact type goes to the base class compareTo.
 * copy rebuilds the row from a copied entity and a copied last message, then restores its display
 * state.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel
import com.fenteno.desktop.commonutils.compareWithCollator

class ConferenceSearchableModel(
    val entity: ConferenceEntity,
    lastMessageModel: LastMessageModel?
) : BaseConferenceModel(entity, lastMessageModel) {

    override fun compareTo(other: IContactModel): Int {
        return compareByLastActivity(other)
    }

    override fun compareByLastActivity(other: IContactModel): Int {
        return if (other is ConferenceSearchableModel) {
            compareConferencesByTimeOrTitle(other)
        } else super.compareTo(other)
    }

    /**
     * Two conference rows compare by title via compareWithCollator, and other types use the base
     * class compareTo.
     */
    override fun compareByAlphabetically(other: IContactModel): Int {
        return if (other is ConferenceSearchableModel) {
            title.compareWithCollator(other.title)
        } else super.compareTo(other)
    }

    override fun copy(): ConferenceSearchableModel {
        return ConferenceSearchableModel(
            entity.copy(),
            lastMessageModel?.copy()
        ).also {
            // Notification flag, closed flag, member count, counters, typing state and pin
            // position are not constructor arguments, so they are copied here.
            it.avatar = avatar
            it.title = title
            it.isNotificationsEnabled = isNotificationsEnabled
            it.isClosed = isClosed
            it.membersCount = membersCount
            it.lastMessageModel = lastMessageModel?.copy()
            it.unreadCounter = unreadCounter
            it.isTyping = isTyping
            it.typingText = typingText
            it.pinPosition = pinPosition
        }
    }

    public override fun clone(): Any {
        return super.clone()
    }
}
