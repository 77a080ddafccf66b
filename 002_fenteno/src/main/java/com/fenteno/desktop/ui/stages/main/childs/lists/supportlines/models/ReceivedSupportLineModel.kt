/*
 * Holds the display state of one received support line row, seeded from a
 * ReceivedSupportLineEntity and an optional last-message model, then kept mutable so the list can
 * update it in place. compareTo orders rows by pin, then newest last message, then title. equals
 * and hashCode look at the display fields that change. copy takes a detached snapshot and assign
 * pulls another row's values into this one, while val fields such as entity, subscriptionState and
 * botMenuData keep their construction values.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models

import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import javafx.beans.property.SimpleBooleanProperty

class ReceivedSupportLineModel(val entity: ReceivedSupportLineEntity, var lastMessageModel: LastMessageModel?) :
    BaseSupportLineListItem(), Comparable<ISupportLineListItem> {

    override val type = IBaseSupportLineListItem.Type.CONNECTED_LINE
    override var id: String = entity.id
    override var title = entity.lineName
    override var subtitle = entity.counterpartName
    override var avatar = entity.avatarSmall
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)
    var unreadCounter = entity.unreadCounter
    var counterpartId: String = entity.ownerCounterpartEntity.id
    override val nameToFilter: String
        get() = title
    /**
     * Not taken from the entity; it starts at zero and changes only when set directly or through
     * copy and assign.
     */
    var issuesCounter = 0

    var hasImportantMessages = false
    var hasOpenedTreatment = entity.hasOpenedTreatment
    val subscriptionState: SubscriptionState = entity.subscriptionState
    val botMenuData = entity.botMenuData
    var isTyping = false
    var typingText: Pair<String, String>? = null
    override val ID: String
        get() = id
    override var pinPosition: Int? = entity.supportLine.pinnedPosition

    /**
     * Items of any other type fall through to the base comparison. Between two rows the order is:
     * pinned before unpinned, then the newest last message first, then dated rows before undated
     * ones, then title ignoring case. Example: left 2000 and right 1000 give 1000.compareTo(2000)
     * = -1, so the newer row sorts first.
     */
    override fun compareTo(other: ISupportLineListItem): Int {
        if (other !is ReceivedSupportLineModel) {
            return super.compareTo(other)
        }

        // 1. pinPosition desc
        val pinCompare = comparePins(pinPosition, other.pinPosition)
        if (pinCompare != 0) return pinCompare

        // 2. last message date desc
        val leftTime = lastMessageModel?.dateTimeMillis?.get()
        val rightTime = other.lastMessageModel?.dateTimeMillis?.get()
        if (isNotNullOrEmpty(leftTime) && isNotNullOrEmpty(rightTime)) {
            return rightTime!!.compareTo(leftTime!!)
        }

        // 3. dated chats before chats without messages
        if (isNotNullOrEmpty(leftTime) && !isNotNullOrEmpty(rightTime)) return -1
        if (!isNotNullOrEmpty(leftTime) && isNotNullOrEmpty(rightTime)) return 1

        // 4. last resort: title asc
        return title.compareTo(other.title, ignoreCase = true)
    }

    // Pinned items go first; among pinned, the higher position comes first
    private fun comparePins(thisPinned: Int?, otherPinned: Int?): Int {
        return when {
            thisPinned == null && otherPinned != null -> 1
            thisPinned != null && otherPinned == null -> -1
            // Example: this pinned at 3 and other at 1 gives 1.compareTo(3) = -1, so position 3
            // sorts ahead. Two nulls give 0 and fall through to the date check.
            thisPinned != null && otherPinned != null -> otherPinned.compareTo(thisPinned)
            else -> 0
        }
    }

    fun lastMessageToSpans(): ArrayList<ChatSpan> {
        // A missing model or missing text becomes an empty string, so stringToSpans always gets a
        // non-null argument.
        val message = lastMessageModel?.text?.get() ?: ""
        return ChatFeedUtils.stringToSpans(message, EmojiDecoder.Target.LIST_LAST_MESSAGE)
    }

    /**
     * counterpartId, entity, subscriptionState and botMenuData play no part, so two rows differing
     * only there count as equal.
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
     * isTyping and typingText are left out although equals checks them, so rows differing only in
     * typing state share a hash but compare unequal.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + unreadCounter.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + issuesCounter
        result = 31 * result + hasImportantMessages.hashCode()
        result = 31 * result + hasOpenedTreatment.hashCode()
        result = 31 * result + (lastMessageModel?.hashCode() ?: 0)
        result = 31 * result + (pinPosition?.hashCode() ?: 0)
        return result
    }

    override fun copy(): ReceivedSupportLineModel {
        // The constructor seeds every field from the entity copy. The assignments below then
        // overwrite them with this row's current values, which may have drifted from the entity
        // since construction.
        val copy = ReceivedSupportLineModel(entity.copy(), lastMessageModel?.copy())
        copy.avatar = avatar
        copy.unreadCounter = unreadCounter
        copy.hasOpenedTreatment = hasOpenedTreatment
        copy.id = id
        copy.title = title
        copy.subtitle = subtitle
        copy.counterpartId = counterpartId
        copy.issuesCounter = issuesCounter
        copy.hasImportantMessages = hasImportantMessages
        copy.lastMessageModel = lastMessageModel?.copy()
        copy.isTyping = isTyping
        copy.typingText = typingText
        copy.pinPosition = pinPosition
        return copy
    }

    /**
     * Items of any other type are ignored silently. lastMessageModel is shared by reference rather
     * than copied, so later changes to it show in both rows. The val fields and redraw keep their
     * current values.
     */
    override fun assign(other: IBaseSupportLineListItem) {
        if (other !is ReceivedSupportLineModel) return
        id = other.id
        title = other.title
        subtitle = other.subtitle
        avatar = other.avatar
        unreadCounter = other.unreadCounter
        counterpartId = other.counterpartId
        hasOpenedTreatment = other.hasOpenedTreatment
        issuesCounter = other.issuesCounter
        hasImportantMessages = other.hasImportantMessages
        lastMessageModel = other.lastMessageModel
        isTyping = other.isTyping
        typingText = other.typingText
        pinPosition = other.pinPosition
    }
}
