/*
 * Holds the list view, sort order and five on/off filter flags for the clients list; by default no
 * flag is set and sorting is by last activity.
 */
package com.fenteno.desktop.app.entities.filter

import com.fenteno.desktop.app.enums.ListViewType
import com.fenteno.desktop.app.enums.SortingType

data class ClientsFilterStateModel(
    var listView: ListViewType = ListViewType.NAME_AND_COMPANY,
    var sorting: SortingType = SortingType.BY_LAST_ACTIVITY,
    var favorite: Boolean = false,
    var openTreatment: Boolean = false,
    var unreadMessage: Boolean = false,
    var myClients: Boolean = false,
    var onlineUsers: Boolean = false,
) {
    /**
     * True when at least one flag is on; listView and sorting never count as an active filter.
     */
    fun isSetOfAnyFilter(): Boolean =
        favorite || openTreatment || unreadMessage || myClients || onlineUsers
}
