/*
 * Represents a contact entry in a search list, with the contact's id, avatar, name and subtitle
 * plus a mutable search state and count. Value equality covers all of these, and copy() builds a
 * separate instance that also carries over the fields the constructor does not take.
 */
package com.fenteno.desktop.chat.core.models

import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel

/**
 * Модель личного чата с соотрудником в левой колонке
 */
class ChatContactModel(
    override val id: String,
    val avatar: String,
    val contactName: String,
    var subTitle: String,
) : ISearchChatModel {

    override var type: ISearchChatModel.Type = ISearchChatModel.Type.CONTACT_ITEM

    var searchState: SearchState = SearchState.DEFAULT

    var totalCount: Int = 0

    /**
     * Equality compares id, avatar, contactName, type, subTitle, searchState and
     * totalCount.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatContactModel) return false

        if (id != other.id) return false
        if (avatar != other.avatar) return false
        if (contactName != other.contactName) return false
        if (totalCount != other.totalCount) return false
        if (type != other.type) return false
        if (subTitle != other.subTitle) return false
        if (searchState != other.searchState) return false

        return true
    }

    /**
     * Hashes only fields that equals also compares, so equal models always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + contactName.hashCode()
        result = 31 * result + searchState.hashCode()
        result = 31 * result + totalCount
        return result
    }

    fun copy(): ChatContactModel {
        return ChatContactModel(
            id = id,
            avatar = avatar,
            contactName = contactName,
            subTitle = subTitle,
        ).apply {
            // type, searchState and totalCount are not constructor parameters, so they are set
            // after construction. Otherwise the copy would fall back to CONTACT_ITEM, DEFAULT and
            // 0.
            type = this@ChatContactModel.type
            searchState = this@ChatContactModel.searchState
            totalCount = this@ChatContactModel.totalCount
        }
    }

    enum class SearchState {
        DEFAULT,
        IN_PROGRESS,
        FOUND_RESULTS,
        NOT_FOUND,
    }
}
