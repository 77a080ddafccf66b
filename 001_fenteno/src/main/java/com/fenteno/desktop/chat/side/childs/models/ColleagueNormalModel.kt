/*
 * Holds a colleague contact for the side chat list and defines three orderings for sorting it,
 * each putting pinned entries ahead of unpinned ones. After that, one ordering uses the most
 * recent message then the title, one uses message time then a collated title, and one uses the
 * collated title only. The entity, birthday setting and department ID are stored here as well as
 * passed to the base class, so copy() can rebuild an equivalent instance.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.commonutils.compareWithCollator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

class ColleagueNormalModel : BaseColleagueModel {
    val entity: ColleagueEntity
    val notifyBirthdaysSettings: Int
    val currentUserDepartmentID: String?

    constructor(entity: ColleagueEntity,
        notifyBirthdaysSettings: Int,
        lastMessageModel: LastMessageModel?,
        currentUserDepartmentID: String?) : super(entity, notifyBirthdaysSettings, lastMessageModel, currentUserDepartmentID) {

        this.entity = entity
        this.notifyBirthdaysSettings = notifyBirthdaysSettings
        this.currentUserDepartmentID = currentUserDepartmentID
    }

    // Pinned contacts first, then by latest message time (newest first), then by title
    override fun compareTo(other: IContactModel): Int {
        return if (pinPosition == null && other.pinPosition != null)
            1
        else if (pinPosition != null && other.pinPosition == null)
            -1
        else if (pinPosition != null && other.pinPosition != null)
            // Both contacts are pinned, so the larger pinPosition sorts first: with this=3 and
            // other=1, 1.compareTo(3) gives -1 and this comes first.
            other.pinPosition!!.compareTo(pinPosition!!)
        else if (lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty() && (other.lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty())
        )
            // The operands are swapped so newer timestamps sort earlier. The !! is reached only
            // after both get() results were checked as non-empty.
            other.lastMessageModel?.dateTimeMillis!!.value.compareTo(lastMessageModel?.dateTimeMillis!!.value)
        else if (lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty() && !(other.lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty())
        )
            -1
        else if (other.lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty() && !(lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty())
        )
            // Only the other contact has a message time, so this one sorts after it. When neither
            // has one, the final branch compares titles ignoring case.
            1
        else
            title.compareTo(other.title, ignoreCase = true)
    }

    /**
     * Follows the same chain as compareTo, except that the final title tie-break uses
     * compareWithCollator instead of a plain case-insensitive comparison.
     */
    override fun compareByLastActivity(other: IContactModel): Int {
        return if (pinPosition == null && other.pinPosition != null)
            1
        else if (pinPosition != null && other.pinPosition == null)
            -1
        else if (pinPosition != null && other.pinPosition != null)
            other.pinPosition!!.compareTo(pinPosition!!)
        else if (lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty() && (other.lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty())
        )
            other.lastMessageModel?.dateTimeMillis!!.value.compareTo(lastMessageModel?.dateTimeMillis!!.value)
        else if (lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty() && !(other.lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty())
        )
            -1
        else if (other.lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty() && !(lastMessageModel?.dateTimeMillis?.get()
                .isNotNullOrEmpty())
        )
            1
        else
            title.compareWithCollator(other.title)
    }

    /**
     * Ignores message times entirely: pinned contacts come first by descending pinPosition, and
     * everything else sorts by collated title.
     */
    override fun compareByAlphabetically(other: IContactModel): Int {
        return if (pinPosition == null && other.pinPosition != null)
            1
        else if (pinPosition != null && other.pinPosition == null)
            -1
        else if (pinPosition != null && other.pinPosition != null)
            other.pinPosition!!.compareTo(pinPosition!!)
        else
            title.compareWithCollator(other.title)
    }

    /**
     * Builds a new instance from a copied entity, then transfers mutable display state the
     * constructor does not accept, such as avatar, status, unread count, typing state and pin
     * position.
     */
    override fun copy(): ColleagueNormalModel = ColleagueNormalModel(
        entity.copy(),
        notifyBirthdaysSettings,
        lastMessageModel?.copy(),
        currentUserDepartmentID).also { model ->
            model.avatar = this.avatar
            model.status = this.status
            model.lastMessageModel = this.lastMessageModel?.copy()
            model.unreadCounter = this.unreadCounter
            model.isTyping = this.isTyping
            model.typingText = this.typingText
            model.pinPosition = this.pinPosition
    }

    /**
     * Exposes the inherited clone() publicly. Unlike copy(), it does not call entity.copy() or
     * lastMessageModel.copy() here.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
