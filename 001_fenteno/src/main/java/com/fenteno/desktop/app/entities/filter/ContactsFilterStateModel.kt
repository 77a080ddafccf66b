/*
 * Holds the sort order and two on/off flags for the contacts list; only the flags count as an
 * active filter.
 */
package com.fenteno.desktop.app.entities.filter

import com.fenteno.desktop.app.enums.SortingType

data class ContactsFilterStateModel(
    var sorting: SortingType = SortingType.BY_LAST_ACTIVITY,
    var unreadMessage: Boolean = false,
    var onlineUsers: Boolean = false,
) {
    fun isSetOfAnyFilter(): Boolean = unreadMessage || onlineUsers
}
