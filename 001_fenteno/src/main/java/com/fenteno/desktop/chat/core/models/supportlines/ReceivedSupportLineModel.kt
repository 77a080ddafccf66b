/*
 * Wraps a received support line entity as an item in the support line list. The entity's display
 * values are copied into mutable fields, which assign() later overwrites from another model.
 * compareTo puts pinned lines first, then lines that have a last-message time, then the rest in
 * collator order of title, and hands any other kind of item to the base class. copy() builds a new
 * instance over copies of the entity and last message, then carries the mutable fields over.
 */
package com.fenteno.desktop.chat.core.models.supportlines

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.commonutils.compareWithCollator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

import javafx.beans.property.SimpleBooleanProperty

class ReceivedSupportLineModel(
    val entity: ReceivedSupportLineEntity,
    var lastMessageModel: LastMessageModel?,
) : BaseSupportLineListItem(), Comparable<ISupportLineListItem> {
    override var id = entity.id
    override var title = entity.lineName
    override var subtitle = entity.counterpartName

    override var avatar = entity.avatarSmall

    override var redraw = SimpleBooleanProperty(false)
    var unreadCounter = entity.unreadCounter
    var counterpartId = entity.ownerCounterpartEntity.id
    /**
     * These two start at 0 and false; in this class they change only through assign().
     */
    var issuesCounter = 0
    var hasImportantMessages = false
    var hasOpenedTreatment = entity.hasOpenedTreatment

    /**
     * Read once from the entity at construction; assign() updates neither this nor botMenuData.
     */
    val subscriptionState = entity.subscriptionState

    val botMenuData = entity.botMenuData

    var isTyping = false
    var typingText: Pair<String, String>? = null

    override var pinPosition = entity.pinnedPosition


    /**
     * Reads the current id, so it follows any change assign() makes.
     */
    override val ID get() = id

    override val type: IBaseSupportLineListItem.Type get() = IBaseSupportLineListItem.Type.CONNECTED_LINE

    override val nameToFilter get() = title

    override fun compareTo(other: ISupportLineListItem): Int {
        return when (other) {
            is ReceivedSupportLineModel -> {
                // Pin state decides first; time and title are only consulted when both lines have
                // the same pin state and position.
                val pinCompare = comparePins(this.pinPosition, other.pinPosition)
                if(pinCompare != 0) return pinCompare

                // When both lines have a last-message time, the comparison is reversed (other
                // against this), so the larger value sorts first.
                if (this.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty() && other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()) {
                    return other.lastMessageModel?.dateTimeMillis!!.value.compareTo(this.lastMessageModel?.dateTimeMillis!!.value)
                }
                // A line with a last-message time goes before one without.
                if (this.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty() && !other.lastMessageModel?.dateTimeMillis?.get()
                        .isNotNullOrEmpty()
                ) {
                    return -1
                }
                if (other.lastMessageModel?.dateTimeMillis?.get()
                        .isNotNullOrEmpty() && !this.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()
                ) {
                    return 1
                }

                // Reached when neither line has a last-message time.
                this.title.compareWithCollator(other.title)
            }

            else -> {
                // Items of any other kind are ordered by the base class's rules.
                super.compareTo(other)
            }
        }
    }

    // Pinned items go before unpinned ones; among pinned, the higher position comes first
    private fun comparePins(thisPinned: Int?, otherPinned: Int?): Int {
        return when {
            thisPinned == null && otherPinned != null -> 1
            thisPinned != null && otherPinned == null -> -1
            // For example, this at position 3 and other at 1 gives 1.compareTo(3) = -1, so this
            // line comes first.
            thisPinned != null && otherPinned != null -> otherPinned.compareTo(thisPinned)
            else -> 0
        }
    }

    override fun copy(): ReceivedSupportLineModel {
        // The constructor fills id, title, subtitle and counterpartId from the copied entity, and
        // they and the other mutable fields are copied over below, since assign() may have changed
        // them. issuesCounter and hasImportantMessages keep their defaults in the copy.
        return ReceivedSupportLineModel(entity.copy(), lastMessageModel?.copy()).apply {
            this.id = this@ReceivedSupportLineModel.id
            this.title = this@ReceivedSupportLineModel.title
            this.subtitle = this@ReceivedSupportLineModel.subtitle
            this.counterpartId = this@ReceivedSupportLineModel.counterpartId
            this.avatar = this@ReceivedSupportLineModel.avatar
            this.unreadCounter = this@ReceivedSupportLineModel.unreadCounter
            this.hasOpenedTreatment = this@ReceivedSupportLineModel.hasOpenedTreatment
            this.lastMessageModel = this@ReceivedSupportLineModel.lastMessageModel?.copy()
            this.isTyping = this@ReceivedSupportLineModel.isTyping
            this.typingText = this@ReceivedSupportLineModel.typingText
            this.pinPosition = this@ReceivedSupportLineModel.pinPosition
        }
    }

    /**
     * Does nothing unless other is a ReceivedSupportLineModel. The fields entity,
     * subscriptionState, botMenuData and redraw keep their values, and lastMessageModel ends up
     * referring to the same object as other's rather than a copy as in copy().
     */
    override fun assign(other: IBaseSupportLineListItem) {
        (other as? ReceivedSupportLineModel)?.let {
            this.id = it.id
            this.title = it.title
            this.subtitle = it.subtitle
            this.avatar = it.avatar
            this.unreadCounter = it.unreadCounter
            this.counterpartId = it.counterpartId
            this.hasOpenedTreatment = it.hasOpenedTreatment
            this.issuesCounter = it.issuesCounter
            this.hasImportantMessages = it.hasImportantMessages
            this.lastMessageModel = it.lastMessageModel
            this.isTyping = it.isTyping
            this.typingText = it.typingText
            this.pinPosition = it.pinPosition
        }
    }

    /**
     * Compares every field assign() writes except counterpartId; entity is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReceivedSupportLineModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (avatar != other.avatar) return false
        if (unreadCounter != other.unreadCounter) return false
        if (subtitle != other.subtitle) return false
        if (issuesCounter != other.issuesCounter) return false
        if (hasImportantMessages != other.hasImportantMessages) return false
        if (hasOpenedTreatment != other.hasOpenedTreatment) return false
        if (lastMessageModel != other.lastMessageModel) return false
        if (isTyping != other.isTyping) return false
        if (typingText != other.typingText) return false
        if (pinPosition != other.pinPosition) return false

        return true
    }

    /**
     * Hashes a subset of the fields equals() compares (isTyping and typingText are left out), so
     * equal models still get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + unreadCounter.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + issuesCounter.hashCode()
        result = 31 * result + hasImportantMessages.hashCode()
        result = 31 * result + hasOpenedTreatment.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        return result
    }
}
