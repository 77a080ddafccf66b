/*
 * Keeps only results not already in synchronizedItemsList, then passes them and the full page to
 * fillFoundListResults inside clearProgress.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.chat.core.models.FoundElementModel
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageResult

import kotlinx.coroutines.coroutineScope

private suspend fun ListChatSearchFragment.fillFoundListItems(
    results: List<FoundElementModel>,
    searchResult: FoundMessageResult,
    isMoreItems: Boolean
) = coroutineScope {
    val addedItems = ArrayList<FoundElementModel>()
    results.forEach { result ->
        if (!synchronizedItemsList.contains(result)) {
            addedItems.add(result)
        }
    }

    // The full results list is passed along so that only an empty page stops further loading; a
    // page made up only of duplicates does not.
    clearProgress {
        fillFoundListResults(
            this@coroutineScope,
            addedItems,
            searchResult,
            isMoreItems,
            results
        )
    }
}
