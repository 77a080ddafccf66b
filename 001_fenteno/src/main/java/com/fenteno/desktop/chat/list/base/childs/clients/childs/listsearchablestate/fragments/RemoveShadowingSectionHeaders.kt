/*
 * Removes every section header when no cloud search item is left, so headers never stay without
 * cloud results.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.models.CloudClientSearchItem
import com.fenteno.desktop.chat.list.base.childs.clients.models.SectionHeaderModel

private suspend fun ListClientsSearchableFragment.removeShadowingSectionHeaders() {
    if (synchronizedItemsList.none { it is CloudClientSearchItem })
        removeItems(synchronizedItemsList.filterIsInstance<SectionHeaderModel>())
}
