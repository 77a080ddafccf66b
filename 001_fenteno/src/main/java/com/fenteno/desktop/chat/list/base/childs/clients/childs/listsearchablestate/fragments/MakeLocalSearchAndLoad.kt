/*
 * Gets the list ready for a local page load. On a fresh search with a query, it strips leftover
 * cloud search items and section headers. It then passes the cloud search callback on to
 * loadLocalPage.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.loadLocalPage
import com.fenteno.desktop.chat.list.base.childs.clients.models.CloudClientSearchItem
import com.fenteno.desktop.chat.list.base.childs.clients.models.SectionHeaderModel

internal suspend fun ListClientsSearchableFragment.makeLocalSearchAndLoad(
    isMoreItems: Boolean,
    isFromShowChatEvent: Boolean,
    cloudSearch: (isFromShowChatEvent: Boolean) -> Unit,
) {

    // This is skipped when loading more items, so appended pages keep the current results. An
    // empty query also keeps them.
    if (!isMoreItems && currentSearchQuery.isNotEmpty()) {

        // Remove old searching items
        removeItems(
            synchronizedItemsList.filter {
                it is CloudClientSearchItem || it is SectionHeaderModel
            }
        )

    }

    this.loadLocalPage(isMoreItems, cloudSearch, isFromShowChatEvent)

}
