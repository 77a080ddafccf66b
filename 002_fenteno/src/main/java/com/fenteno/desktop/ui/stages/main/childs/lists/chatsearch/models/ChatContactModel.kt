/*
 * Holds one contact row of the chat search list, with a changeable subtitle, search progress state
 * and result count. Equality and hash use only type, subtitle and search state. copy() gives a
 * separate instance that can be changed without touching the original.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models

import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatModel

class ChatContactModel(
    override val id: String,
    val avatar: String,
    val contactName: String,
    var subTitle: String
) :
    ISearchChatModel {
    override var type: ISearchChatModel.Type = ISearchChatModel.Type.CONTACT_ITEM
    var searchState: SearchState = SearchState.DEFAULT
    var totalCount: Int = 0

    enum class SearchState {
        DEFAULT, IN_PROGRESS, FOUND_RESULTS, NOT_FOUND
    }

    /**
     * id, avatar, contactName and totalCount are ignored here, so two rows that differ only in
     * these compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatContactModel) return false
        if (type != other.type) return false
        if (subTitle != other.subTitle) return false
        if (searchState != other.searchState) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + searchState.hashCode()
        return result
    }

    /**
     * The constructor resets type to CONTACT_ITEM, searchState to DEFAULT and totalCount to 0, so
     * these three are copied over afterwards.
     */
    fun copy(): ChatContactModel {
        val chatContactModel = ChatContactModel(id, avatar, contactName, subTitle)
        chatContactModel.type = type
        chatContactModel.searchState = searchState
        chatContactModel.totalCount = totalCount
        return chatContactModel
    }
}
