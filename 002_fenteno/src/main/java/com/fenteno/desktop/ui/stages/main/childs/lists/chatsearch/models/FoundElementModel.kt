/*
 * Represents one found message in the chat search list, with its sender, text and date, and
 * prepares the date label and the text spans for display. Dates are converted to local time. The
 * label shows only the time for today's messages and the day, month and year for others. Among
 * found messages the newer ones sort first, and against other item types the shared type order
 * applies.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models

import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatModel
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import com.fenteno.desktop.utils.toLocal
import org.joda.time.DateTime

class FoundElementModel(
    override val id: String,
    val avatar: String,
    val contactId: String,
    val contactName: String,
    val foundMessageText: String,
    val dateMessage: DateTime
) : ISearchChatModel {
    override val type: ISearchChatModel.Type = ISearchChatModel.Type.FOUND_ELEMENT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FoundElementModel) return false
        if (type != other.type) return false
        if (avatar != other.avatar) return false
        if (contactId != other.contactId) return false
        if (contactName != other.contactName) return false
        if (foundMessageText != other.foundMessageText) return false
        if (dateMessage != other.dateMessage) return false

        // formattedDateTime is worked out at construction, so two models with the same date can
        // still differ here if one was built on a different day.
        if (formattedDateTime != other.formattedDateTime) return false
        return true
    }

    /**
     * formattedDateTime is left out, which keeps equal objects hashing equally because they share
     * every hashed field.
     */
    override fun hashCode(): Int =
        java.util.Objects.hash(type, avatar, contactId, contactName, foundMessageText, dateMessage)

    fun getLocaleDateMessage(): DateTime = toLocal(dateMessage)

    /**
     * This is computed once, when the model is built, so a message labelled with a time today
     * keeps that label after midnight until a new model is made.
     */
    val formattedDateTime =
        if (isToday(getLocaleDateMessage())) getLocaleDateMessage().toString("HH:mm") else getLocaleDateMessage().toString(
            "dd.MM.yyyy"
        )

    // Newer messages come first
    override fun compareTo(other: ISearchChatModel): Int {
        // The operands are swapped, so a later dateMessage gives a negative result and that
        // message sorts ahead.
        return if (other is FoundElementModel) other.dateMessage.compareTo(dateMessage)
        else super.compareTo(other)
    }

    /**
     * The conversion runs again on each call, and its result is not cached.
     */
    fun foundMessageToSpans(): java.util.ArrayList<ChatSpan> {
        return ChatFeedUtils.stringToSpans(foundMessageText, EmojiDecoder.Target.LIST_LAST_MESSAGE)
    }
}
