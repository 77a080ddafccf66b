/*
 * Base type for search result rows whose equality and hash both cover all five fields, so two
 * items with the same id but a different title or avatar compare unequal.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.models

abstract class SearchResultItem(
    val id: String,
    var title: String,
    var subtitle: String,
    var avatarOriginal: String,
    var avatarSmall: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any SearchResultItem subclass can match here, because the check is on the base type and
        // not on the exact class.
        if (other !is SearchResultItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (avatarOriginal != other.avatarOriginal) return false
        if (avatarSmall != other.avatarSmall) return false

        return true
    }

    /**
     * Folds the same five fields in the same order as equals, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + avatarOriginal.hashCode()
        result = 31 * result + avatarSmall.hashCode()
        return result
    }
}
