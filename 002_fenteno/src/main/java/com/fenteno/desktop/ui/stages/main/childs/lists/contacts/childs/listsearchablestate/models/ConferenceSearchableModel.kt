/*
 * Holds a conference row for the searchable contacts list. It extends BaseConferenceModel and
 * changes only how two rows of this type are ordered and how a row is copied. Conference rows are
 * compared with the inherited time-or-title helper, and any other row type is left to the base
 * class. The copy rebuilds the row from its copied entity, then sets the display and state fields
 * one by one.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.models.BaseConferenceModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel

class ConferenceSearchableModel(
    val entity: ConferenceEntity,
    lastMessageModel: LastMessageModel?
) : BaseConferenceModel(entity, lastMessageModel) {

    override fun compareTo(other: IContactModel): Int {
        // The helper is used only when both rows are ConferenceSearchableModel.
        return when (other) {
            is ConferenceSearchableModel -> compareConferencesByTimeOrTitle(other)
            else -> super.compareTo(other)
        }
    }

    /**
     * The constructor takes only the entity and the last message, so every other field is
     * reapplied after construction.
     */
    override fun copy(): ConferenceSearchableModel {
        val model = ConferenceSearchableModel(
            entity = entity.copy(),
            lastMessageModel = lastMessageModel?.copy()
        )

        // These assignments cover title, notification and closed flags, member count, counters,
        // typing state and pin position. Without them the copy would show whatever defaults the
        // base class sets.
        model.avatar = avatar
        model.title = title
        model.isNotificationsEnabled = isNotificationsEnabled
        model.isClosed = isClosed
        model.membersCount = membersCount
        model.lastMessageModel = lastMessageModel
        model.unreadCounter = unreadCounter
        model.isTyping = isTyping
        model.typingText = typingText
        model.pinPosition = pinPosition

        return model
    }

    /**
     * This widens clone to public and delegates unchanged to the superclass.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
