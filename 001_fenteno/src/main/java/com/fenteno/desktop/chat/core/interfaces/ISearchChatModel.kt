/*
 * Declares search results with an id and a kind, naturally ordered by kind.
 */
package com.fenteno.desktop.chat.core.interfaces

interface ISearchChatModel: Comparable<ISearchChatModel> {
    enum class Type {
        NONE, CONTACT_ITEM, FOUND_ELEMENT, PROGRESS_INDICATOR
    }
    val type: Type
    val id: String

    /**
     * Ascending order is NONE, CONTACT_ITEM, FOUND_ELEMENT, then PROGRESS_INDICATOR last; equal
     * kinds give 0, so this order never separates two results of one kind.
     */
    override operator fun compareTo(other: ISearchChatModel): Int =
        when {
            (type == other.type) -> 0
            (type == Type.PROGRESS_INDICATOR) -> 1
            (other.type == Type.PROGRESS_INDICATOR) -> -1

            (type == Type.FOUND_ELEMENT) -> 1
            (other.type == Type.FOUND_ELEMENT) -> -1

            (type == Type.CONTACT_ITEM) -> 1
            (other.type == Type.CONTACT_ITEM) -> -1

            else -> 0
        }

}
