/*
 * Finishes a local page load by handing the users on, ending loading, then firing the callback.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

import kotlinx.coroutines.withContext

private suspend fun DefaultListClientsFragment<*>.loadPageLocalDataComplete(usersForSelectedLine: List<IClientUserModel>, onComplete: ((isFromShowChatEvent: Boolean) -> Unit)?, isFromShowChatEvent: Boolean, isMoreItems: Boolean) {
    // The users are processed before loading ends, so the callback sees them handled.
    doAfterLoadUsersForSelectedLine(usersForSelectedLine)
    // This runs endLoadIfMoreItems inside withContext with coroutineContext.
    withContext(coroutineContext) { endLoadIfMoreItems(isMoreItems) }
    // The flag passed in is handed back to the callback unchanged.
    onComplete?.invoke(isFromShowChatEvent)
}
