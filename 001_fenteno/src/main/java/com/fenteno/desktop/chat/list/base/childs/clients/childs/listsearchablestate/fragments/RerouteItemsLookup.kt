/*
 * Exposes getRerouteItemsLists as a bound suspend reference that maps a string to an optional
 * reroute item.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel

private fun ListClientsSearchableFragment.rerouteItemsLookup(): suspend (String) -> RerouteItemModel? {
    return this::getRerouteItemsLists
}
