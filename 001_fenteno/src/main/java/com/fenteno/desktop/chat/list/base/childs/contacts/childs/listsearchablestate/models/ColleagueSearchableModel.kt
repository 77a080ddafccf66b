/*
 * Sorts and copies a colleague row shown in the searchable contact list. Its natural order,
 * compareTo, is the last-activity order. That order ranks the row only against
 * CloudColleagueSearchItem and other ColleagueSearchableModel rows, and any other contact type
 * goes to the base class compareTo. copy builds a detached row from a copied entity and a copied
 * last message, then carries over the mutable display state, which the constructor does not take.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.chat.side.childs.models.BaseColleagueModel
import com.fenteno.desktop.commonutils.compareWithCollator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

class ColleagueSearchableModel(
    val entity: ColleagueEntity,
    private val notifyBirthdaysSettings: Int,
    lastMessageModel: LastMessageModel?,
    private val currentUserDepartmentID: String?
) : BaseColleagueModel(
    entity,
    notifyBirthdaysSettings,
    lastMessageModel,
    currentUserDepartmentID
) {

    /**
     * Sorting a mixed list by natural order therefore gives the last-activity order, not the
     * alphabetical one.
     */
    override fun compareTo(other: IContactModel): Int {
        return compareByLastActivity(other)
    }

    /**
     * Rows with a last message time come first, newest first, and rows without one fall back to
     * title order. Example: this row at 200 and the other at 100 gives 100.compareTo(200), which
     * is negative, so this row sorts ahead.
     */
    override fun compareByLastActivity(other: IContactModel): Int {
        return if (other is CloudColleagueSearchItem) {
            when {
                lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                        && other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty() -> {
                    // The operands are swapped to sort newest first; the non-null assertions hold
                    // because both times were just checked as non-empty.
                    other.lastMessageModel?.dateTimeMillis!!.value.compareTo(lastMessageModel?.dateTimeMillis!!.value)
                }
                lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                        && !other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty() -> {
                    -1
                }
                other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                        && !lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty() -> {
                    1
                }
                else -> {
                    // Neither row has a time, so ordering falls back to the title via
                    // compareWithCollator.
                    title.compareWithCollator(other.title)
                }
            }
        } else if (other is ColleagueSearchableModel) {
            when {
                lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                        && other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty() -> {
                    other.lastMessageModel?.dateTimeMillis!!.value.compareTo(lastMessageModel?.dateTimeMillis!!.value)
                }
                lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                        && !other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty() -> {
                    -1
                }
                other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                        && !lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty() -> {
                    1
                }
                else -> {
                    title.compareWithCollator(other.title)
                }
            }
        } else super.compareTo(other)
    }

    /**
     * Colleague rows of either search kind compare by title via compareWithCollator, and other
     * types go to the base class compareTo.
     */
    override fun compareByAlphabetically(other: IContactModel): Int {
        return if (other is CloudColleagueSearchItem) {
            title.compareWithCollator(other.title)
        } else if (other is ColleagueSearchableModel){
            title.compareWithCollator(other.title)
        } else super.compareTo(other)
    }

    override fun copy(): ColleagueSearchableModel {
        return ColleagueSearchableModel(
            entity.copy(),
            notifyBirthdaysSettings,
            lastMessageModel?.copy(),
            currentUserDepartmentID
        ).also {
            // Display fields are assigned after construction so the copy shows the same avatar,
            // title, status, counters, typing state, pin and presence as this row.
            it.avatar = avatar
            it.title = title
            it.status = status
            it.lastMessageModel = lastMessageModel?.copy()
            it.unreadCounter = unreadCounter
            it.isTyping = isTyping
            it.typingText = typingText
            it.pinPosition = pinPosition
            it.xmppStatus = xmppStatus
        }
    }

    /**
     * Made public so callers outside the hierarchy can clone; the result is whatever the base
     * class clone returns.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
