/*
 * Waits via delayOnMain(500), searches messages for the current query and fills the found list,
 * clearing it first unless loading more.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.base.ui.utils.delayOnMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun ListChatSearchFragment.cloudSearch(
    scope: CoroutineScope,
    isMoreItems: Boolean
) {
    if (!isMoreItems) {
        clearFounds {

        }
    }

    scope.delayOnMain(500)
    val items = findMessages(currentSearchQuery)
    // If the scope was cancelled, filling and endLoad are skipped.
    if (!scope.isActive) {
        return
    }
    fillFoundList(
        items,
        isMoreItems
    )
    controller?.endLoad()
}
