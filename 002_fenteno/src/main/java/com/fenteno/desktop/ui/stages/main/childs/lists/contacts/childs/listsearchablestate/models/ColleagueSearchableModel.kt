/*
 * Holds a colleague row for the searchable contacts list and decides its sort order against other
 * rows. It extends BaseColleagueModel, overriding only ordering and copying. In compareTo,
 * colleague rows sort before CloudColleagueSearchItem rows, and other row types are left to the
 * base class. Between colleague rows, the presence and value of the last message time decide the
 * order, with the title as a fallback. The copy method builds a new instance from the constructor
 * arguments and then carries over the mutable display state.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.models.BaseColleagueModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import com.fenteno.desktop.utils.isNotNullOrEmpty

class ColleagueSearchableModel(
    val entity: ColleagueEntity,
    private val notifyBirthdaysSettings: Int,
    lastMessageModel: LastMessageModel?,
    private val currentUserDepartmentID: String?
) : BaseColleagueModel(entity, notifyBirthdaysSettings, lastMessageModel, currentUserDepartmentID) {

    // Newest last message first; colleagues with a last message go before those without, the rest by title
    override fun compareTo(other: IContactModel): Int {
        return when (other) {
            is CloudColleagueSearchItem -> -1
            is ColleagueSearchableModel -> {
                // This branch is taken only when both sides have a non-empty last message time.
                if (lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                    && other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                ) {
                    // The operands are reversed so that the larger time sorts first. For example,
                    // with this at 100 and other at 200, the result is 200.compareTo(100), which
                    // is positive, so this goes after other.
                    return other.lastMessageModel?.dateTimeMillis!!.value
                        .compareTo(lastMessageModel?.dateTimeMillis!!.value)
                } else if (lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                    && !other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                ) {
                    return -1
                } else if (other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                    && !lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                ) {
                    return 1
                } else {
                    // The title comparison ignores case, so "anna" and "Anna" compare as equal.
                    return title.compareTo(other.title, true)
                }
            }
            else -> super.compareTo(other)
        }
    }

    /**
     * The constructor only receives the copied entity, the settings and the department ID, so the
     * state fields set after it must be assigned by hand.
     */
    override fun copy(): ColleagueSearchableModel {
        val model = ColleagueSearchableModel(
            entity = entity.copy(),
            notifyBirthdaysSettings = notifyBirthdaysSettings,
            lastMessageModel = lastMessageModel?.copy(),
            currentUserDepartmentID = currentUserDepartmentID
        )

        // These properties are not constructor parameters, so without these assignments the copy
        // would show default avatar, status, counters and pin.
        model.avatar = avatar
        model.status = status
        model.lastMessageModel = lastMessageModel
        model.unreadCounter = unreadCounter
        model.isTyping = isTyping
        model.typingText = typingText
        model.pinPosition = pinPosition

        return model
    }

    /**
     * This widens clone to public and passes the call straight to the superclass implementation.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
