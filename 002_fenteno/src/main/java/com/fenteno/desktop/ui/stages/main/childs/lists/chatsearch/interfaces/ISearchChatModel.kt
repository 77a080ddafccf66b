/*
 * Gives each search-list item an id and a type, and orders items by type alone, so a sorted list
 * puts contacts first, found messages next and progress indicators last.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces

interface ISearchChatModel : Comparable<ISearchChatModel> {
    val id: String
    val type: Type

    // Sorts by type: contacts before found elements, progress indicator last
    override fun compareTo(other: ISearchChatModel): Int {
        // Equal types give 0 whatever their ids. NONE matches none of the this-branches but loses
        // every other-branch, so it sorts before every other type. For example, NONE against
        // CONTACT_ITEM reaches the CONTACT_ITEM check on other and returns -1.
        return when {
            this.type == other.type -> 0
            this.type == ISearchChatModel.Type.PROGRESS_INDICATOR -> 1
            other.type == ISearchChatModel.Type.PROGRESS_INDICATOR -> -1
            this.type == ISearchChatModel.Type.FOUND_ELEMENT -> 1
            other.type == ISearchChatModel.Type.FOUND_ELEMENT -> -1
            this.type == ISearchChatModel.Type.CONTACT_ITEM -> 1
            other.type == ISearchChatModel.Type.CONTACT_ITEM -> -1
            else -> 0
        }
    }

    enum class Type {
        NONE, CONTACT_ITEM, FOUND_ELEMENT, PROGRESS_INDICATOR
    }
}
