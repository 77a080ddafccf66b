/*
 * Applies one page of search results to the fragment. New items are shown on the JavaFx thread
 * first, then totalRows decides the outcome. A non-positive total sets NOT_FOUND only when
 * isMoreItems is false. A positive total updates the counts, stores word forms, adds message IDs
 * and fires a highlight event with the query, the IDs and the forms. An empty results page sets
 * stopLoadMore.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.models.ChatContactModel
import com.fenteno.desktop.chat.core.models.FoundElementModel
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.FoundMessageResult
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun ListChatSearchFragment.fillFoundListResults(
    scope: CoroutineScope,
    addedItems: ArrayList<FoundElementModel>,
    searchResult: FoundMessageResult,
    isMoreItems: Boolean,
    results: List<FoundElementModel>
) {
    if (addedItems.isNotEmpty()) {
        withContext(Dispatchers.JavaFx) {
            this@fillFoundListResults.showFoundItemsOnJavaFx(addedItems)
        }
    }

    if (searchResult.totalRows <= 0) {
        // When isMoreItems is true, an empty answer leaves the current search state unchanged
        // instead of marking it NOT_FOUND.
        if (!isMoreItems) {
            logService.info(
                scope::class.java.getShortClassName(),
                "Not found history message!"
            )
            setSearchState(ChatContactModel.SearchState.NOT_FOUND)
        }
    } else {
        logService.info(
            scope::class.java.getShortClassName(),
            "\nLoad history messages from server ${searchResult.messageData.size}, " +
                    "page ${page - 1}, total rows ${searchResult.totalRows}" +
                    "\nword forms from server: ${searchResult.wordForms}"
        )
        updateTotalCounts(searchResult.totalRows)
        // wordFormsResult is replaced by this page's forms, while message IDs are appended to
        // messageIdsResultList; toSet only removes duplicate IDs within this page.
        wordFormsResult = searchResult.wordForms.toSet()
        messageIdsResultList.addAll(
            searchResult.messageData.map { messageData ->
                messageData.messageID
            }.toSet()
        )
        setSearchState(ChatContactModel.SearchState.FOUND_RESULTS)

        appEventService.fireEvent(
            ChatSearchEvents.HighlightSearchMessages(
                currentSearchQuery,
                messageIdsResultList,
                wordFormsResult
            )
        )
    }

    // результатов больше нет — прекращаем догрузку
    if (results.isEmpty()) {
        stopLoadMore = true
    }
}
