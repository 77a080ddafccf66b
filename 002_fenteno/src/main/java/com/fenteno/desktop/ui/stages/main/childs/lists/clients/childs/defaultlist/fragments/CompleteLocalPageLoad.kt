/*
 * Finishes a local page load: the fragment gets the loaded users, the load state ends if needed,
 * then the caller is notified.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

internal suspend fun completeLocalPageLoad(
    fragment: DefaultListClientsFragment,
    usersForSelectedLine: List<IClientUserModel>,
    onComplete: ((isOldLine: Boolean) -> Unit)?,
    isFromShowChatEvent: Boolean,
    isMoreItems: Boolean
) {
    fragment.doAfterLoadUsersForSelectedLine(usersForSelectedLine)

    withContext(fragment.coroutineContext) {
        endLoadIfMoreItems(fragment, isMoreItems)
    }
    // The isOldLine argument receives isFromShowChatEvent, and a null callback is skipped.
    onComplete?.invoke(isFromShowChatEvent)
}
