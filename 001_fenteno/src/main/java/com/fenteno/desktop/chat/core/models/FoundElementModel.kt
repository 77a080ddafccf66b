/*
 * Describes one message found by a search, with its sender contact, text and both message
 * timestamps. The display date string is fixed at construction, equality ignores id and the local
 * timestamp, and found elements are ordered newest first.
 */
package com.fenteno.desktop.chat.core.models

import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel
import com.fenteno.desktop.date.isToday
import org.joda.time.DateTime
import java.util.Objects

/**
 * Модель найденных в поиске элементов
 */
class FoundElementModel(
    override val id: String,
    val avatar: String,
    val contactId: String,
    val contactName: String,
    val foundMessageText: String,
    val dateMessage: DateTime,
    val dateMessageLocal: DateTime,
) : ISearchChatModel {

    /**
     * Computed once from the local time. A message from today shows as hours and minutes, such as
     * "14:05", and a message from any other day shows as day.month.year.
     */
    val formattedDateTime: String = if(dateMessageLocal.isToday()) dateMessageLocal.toString("HH:mm") else dateMessageLocal.toString("dd.MM.yyyy")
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
        if (formattedDateTime != other.formattedDateTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares.
        return Objects.hash(type, avatar, contactId, contactName, foundMessageText, dateMessage, formattedDateTime)
    }

    override fun compareTo(other: ISearchChatModel): Int {
        return when (other) {
            is FoundElementModel -> {
                // The arguments are swapped, so a later dateMessage sorts before an earlier one.
                // Other model kinds use the interface's default ordering.
                other.dateMessage.compareTo(this.dateMessage)
            }
            else -> {
                super.compareTo(other)
            }
        }
    }
}
