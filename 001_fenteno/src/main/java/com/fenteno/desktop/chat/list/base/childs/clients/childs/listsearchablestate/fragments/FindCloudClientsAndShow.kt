/*
 * Rebuilds the shown list from the local clients, then a localized section header when any clients
 * were found, then the found clients. The refresh after a cloud search runs only as the completion
 * callback of updateItems.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.SectionHeaderModel

private suspend fun ListClientsSearchableFragment.findCloudClientsAndShow(
    isFromShowChatEvent: Boolean
) {

    val newClients = mutableListOf<IClientUserModel>()
    val headersList = mutableListOf<IClientUserModel>()

    // Prepare finded clients
    if (foundClients.isNotEmpty()) {
        headersList.add(
            SectionHeaderModel(
                localeService.tr("list.section_header.found_clients")
            )
        )
    }

    // This order places the header directly above the found entries and keeps local clients on
    // top.
    newClients.addAll(localClients.values)
    newClients.addAll(headersList)
    newClients.addAll(foundClients.values)
    // Both lists are emptied only after their entries are copied into newClients, so the update
    // still receives them.
    foundClients.clear()
    headersList.clear()

    this.updateItems(newClients) {
        this.showCloudClientsInContext(isFromShowChatEvent)
    }

}
