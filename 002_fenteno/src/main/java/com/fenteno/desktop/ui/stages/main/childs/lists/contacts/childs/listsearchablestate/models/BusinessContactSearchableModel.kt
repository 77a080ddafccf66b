/*
 * Business contact row for the searchable contacts list, built on BaseBusinessContactModel. It
 * orders rows of its own class by last-message time and then by title, and leaves every other
 * comparison to the base class. copy builds a detached row that carries over the display state.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.models.BaseBusinessContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel

class BusinessContactSearchableModel(
    val entity: BusinessContactEntity,
    private val notifyBirthdaysSettings: Int,
    lastMessageModel: LastMessageModel?
) : BaseBusinessContactModel(entity, notifyBirthdaysSettings, lastMessageModel) {

    // Contacts with a newer last message come first, then those without one, then by title.
    override fun compareTo(other: IContactModel): Int {
        return if (other is BusinessContactSearchableModel) {
            // Descending by time: if this row's message is at 2000 and the other's is at 1000,
            // then 1000.compareTo(2000) returns -1 and this row sorts first. The title fallback
            // ignores case.
            when {
                (this.lastMessageModel?.dateTimeMillis != null) &&
                        (other.lastMessageModel?.dateTimeMillis != null) -> other.lastMessageModel!!.dateTimeMillis.value.compareTo(
                    this.lastMessageModel!!.dateTimeMillis.value
                )

                (this.lastMessageModel?.dateTimeMillis != null) &&
                        (other.lastMessageModel?.dateTimeMillis == null) -> -1

                (other.lastMessageModel?.dateTimeMillis != null) &&
                        (this.lastMessageModel?.dateTimeMillis == null) -> 1

                else -> this.title.compareTo(other.title, true)
            }
        } else {
            // Comparisons with other model types use only the base class ordering.
            super.compareTo(other)
        }
    }

    override fun copy(): IContactModel {
        // The entity and the last message are copied, so later edits to the copy do not touch this
        // row's entity or message.
        return BusinessContactSearchableModel(
            entity.copy(),
            notifyBirthdaysSettings,
            lastMessageModel?.copy()
        ).also {
            // These fields are not constructor parameters, so they must be set after construction
            // or the copy would keep its defaults.
            it.avatar = this.avatar
            it.status = this.status
            it.unreadCounter = this.unreadCounter
            it.lastMessageModel = this.lastMessageModel?.copy()

            it.isTyping = this.isTyping
            it.typingText = this.typingText
            it.pinPosition = this.pinPosition
        }
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Only widens visibility to public; the behavior is the superclass's clone.
        return super.clone()
    }
}
