/*
 * Wraps a business contact entity as a contact model for a searchable contact list and defines how
 * it is ordered against other contact models. Ordering by last activity puts contacts that have a
 * last message ahead of those without, newest first, and breaks ties by comparing titles with a
 * collator. Alphabetical ordering uses titles only. Local and cloud business items are ordered
 * against each other by the same rules, and any other model type falls back to the base class
 * compareTo.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.commonutils.compareWithCollator

class BusinessContactSearchableModel(
    val entity: BusinessContactEntity,
    private val notifyBirthdaysSettings: Int,
    lastMessageModel: LastMessageModel?
) :
    BaseBusinessContactModel(entity, notifyBirthdaysSettings, lastMessageModel) {

    /**
     * Natural ordering is last-activity ordering, so sorting these models by their natural order
     * puts recent conversations first.
     */
    override fun compareTo(other: IContactModel): Int {
        return compareByLastActivity(other)
    }

    override fun compareByLastActivity(other: IContactModel): Int {
        val result = when (other) {
            is BusinessContactSearchableModel -> {
                if ((other.lastMessageModel?.dateTimeMillis != null) && lastMessageModel?.dateTimeMillis != null) {
                    // The arguments are reversed so that the newest item comes first: if this
                    // message is at 1000 and the other is at 2000, 2000.compareTo(1000) gives 1,
                    // which places this item after the other.
                    other.lastMessageModel?.dateTimeMillis!!.value.compareTo(lastMessageModel?.dateTimeMillis!!.value)
                } else if (lastMessageModel?.dateTimeMillis != null && other.lastMessageModel?.dateTimeMillis == null) {
                    -1
                } else if (other.lastMessageModel?.dateTimeMillis != null && lastMessageModel?.dateTimeMillis == null) {
                    1
                } else {
                    title.compareWithCollator(other.title)
                }
            }
            is CloudBusinessContactSearchItem -> {
                // A cloud item's lastMessageModel starts as null, so until one is assigned, a
                // local contact with a message time sorts before it.
                if ((other.lastMessageModel?.dateTimeMillis != null) && lastMessageModel?.dateTimeMillis != null) {
                    other.lastMessageModel?.dateTimeMillis!!.value.compareTo(lastMessageModel?.dateTimeMillis!!.value)
                } else if (lastMessageModel?.dateTimeMillis != null && other.lastMessageModel?.dateTimeMillis == null) {
                    -1
                } else if (other.lastMessageModel?.dateTimeMillis != null && lastMessageModel?.dateTimeMillis == null) {
                    1
                } else {
                    title.compareWithCollator(other.title)
                }
            }
            else -> {
                // Any other model type is ordered by the base class compareTo rather than by the
                // date and title rules above.
                super.compareTo(other)
            }
        }

        return result
    }


    override fun compareByAlphabetically(other: IContactModel): Int {
        return when (other) {
            is BusinessContactSearchableModel -> {
                title.compareWithCollator(other.title)
            }
            is CloudBusinessContactSearchItem -> {
                title.compareWithCollator(other.title)
            }
            else -> {
                super.compareTo(other)
            }
        }
    }


    /**
     * Builds a separate copy: the entity and the last message are copied, and then display state
     * such as title, status, typing and pin position is set from this instance, so the copy shows
     * the same current values.
     */
    override fun copy(): IContactModel {
        val copy =
            BusinessContactSearchableModel(
                entity.copy(),
                notifyBirthdaysSettings,
                lastMessageModel?.copy()
            )
        copy.avatar = avatar
        copy.title = title
        copy.status = status
        copy.unreadCounter = unreadCounter
        copy.lastMessageModel = lastMessageModel?.copy()
        copy.isTyping = isTyping
        copy.typingText = typingText
        copy.pinPosition = pinPosition
        copy.xmppStatus = xmppStatus

        return copy
    }
}
