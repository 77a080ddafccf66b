/*
 * Loads clients of the selected line after localPage finishes and hands them to the list; once
 * local loading is stopped, it instead ends the controller's load for further pages and calls
 * onComplete directly.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import kotlinx.coroutines.withContext

internal suspend fun DefaultListClientsFragment<*>.loadLocalPage(
    isMoreItems: Boolean,
    onComplete: ((isFromShowChat: Boolean) -> Unit)?,
    isFromShowChatEvent: Boolean,
) {
    // A first page keeps the current page number; only further pages advance it.
    if (isMoreItems && !isStopLocalLoad) {
        page++
    }

    if (!isStopLocalLoad) {
        withContext(coroutineContext) {
            localPage.await()
        }
        val items = loadUsersForSelectedLine()
        // A first page (a new search) replaces the list; a further page adds to it.
        if (isMoreItems) updateItems(items, updateItemsComplete(items, onComplete, isFromShowChatEvent, isMoreItems))
        else removeExceptAndUpdateItems(items, updateItemsComplete(items, onComplete, isFromShowChatEvent, isMoreItems))
    } else {
        if (isMoreItems) {
            withContext(coroutineContext) {
                endControllerLoad()
            }
        }
        onComplete?.invoke(isFromShowChatEvent)
    }
}
