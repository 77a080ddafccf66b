/*
 * Merges one page of search hits into the fragment's shared item list, then updates the search
 * inside the clearProgress callback. When rows were found, it stores the total, word forms and
 * message ids and fires a highlight event. When none were found and isMoreItems is false, it marks
 * the search not found.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.models.ChatContactModel
import com.fenteno.desktop.chat.core.models.FoundElementModel
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageResult
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.fillFoundListBody(
    fragment: ListChatSearchFragment,
    results: List<FoundElementModel>,
    searchResult: FoundMessageResult,
    isMoreItems: Boolean,
) {
    // Only items not already in the list, compared by equals, are kept, so overlapping pages add
    // no duplicates.
    val resultsToAdd = mutableListOf<FoundElementModel>()
    results.forEach { item ->
        if (!fragment.synchronizedItemsList.contains(item)) {
            resultsToAdd.add(item)
        }
    }
    fragment.clearProgress {
        if (resultsToAdd.isNotEmpty()) {
            withContext(fragment.coroutineContext) {
                fragment.synchronizedItemsList.addAll(resultsToAdd)
            }
        }
        if (searchResult.totalRows > 0) {
            fragment.logService.info(
                javaClass.getShortClassName(),
                "\nLoad history messages from server ${searchResult.messageData.size}, " +
                        "page ${fragment.page - 1}, total rows ${searchResult.totalRows}" +
                        "\nword forms from server: ${searchResult.wordForms}"
            )
            fragment.updateTotalCounts(searchResult.totalRows)
            fragment.wordFormsResult = searchResult.wordForms.toSet()
            // toSet drops repeated ids within this batch only, while ids keep accumulating across
            // pages.
            fragment.messageIdsResultList.addAll(searchResult.messageData.map { it.messageID }
                .toSet())
            fragment.setSearchState(ChatContactModel.SearchState.FOUND_RESULTS)
            fragment.appEventService.fireEvent(
                ChatSearchEvents.HighlightSearchMessages(
                    searchText = fragment.currentSearchQuery,
                    messageIdsResult = fragment.messageIdsResultList,
                    wordFormsResult = fragment.wordFormsResult
                )
            )
        } else {
            // When isMoreItems is true, an empty page leaves the current state and any earlier
            // results in the list untouched.
            if (!isMoreItems) {
                fragment.logService.info(
                    javaClass.getShortClassName(),
                    "Not found history message!"
                )
                fragment.setSearchState(ChatContactModel.SearchState.NOT_FOUND)
            }
        }
        // This tests the raw results, so a page made only of duplicates does not stop loading
        // more.
        if (results.isEmpty()) fragment.stopLoadMore = true
    }
}
