/*
 * Runs refreshAfterCloudSearch inside withContext with the coroutineContext in scope, and suspends
 * until it finishes.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments

import kotlinx.coroutines.withContext

internal suspend fun ListClientsSearchableFragment.showCloudClientsInContext(isFromShowChatEvent: Boolean) {
    withContext(coroutineContext) {
        refreshAfterCloudSearch(isFromShowChatEvent)
    }
}
