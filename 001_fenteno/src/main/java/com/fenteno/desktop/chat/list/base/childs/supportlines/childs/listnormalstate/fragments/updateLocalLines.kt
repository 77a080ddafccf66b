/*
 * Reconciles the local support-line list with a freshly fetched one. Local lines absent from the
 * new set are removed, then the selected line's unread counter is refreshed, and the list-loaded
 * signal is sent last.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun ListLinesNormalFragment.updateLocalLines(
    newSupportLines: ArrayList<ISupportLineListItem>,
    scope: CoroutineScope
) {
    // Deletions are collected first and removed afterwards, so synchronizedItemsList is not
    // changed while forEach walks it.
    val linesForDeletion = arrayListOf<ISupportLineListItem>()
    synchronizedItemsList.forEach { localEntity ->
        if (newSupportLines.firstOrNull { it.type == localEntity.type && it.ID == localEntity.ID } == null) {
            linesForDeletion.add(localEntity)
        }
    }

    if (linesForDeletion.isNotEmpty()) {
        removeItems(linesForDeletion)
    }

    selectedItem?.let {
        updateUnreadCounter(it.id)
    }

    withContext(coroutineContext) {
        notifyListLoaded()
    }
}
