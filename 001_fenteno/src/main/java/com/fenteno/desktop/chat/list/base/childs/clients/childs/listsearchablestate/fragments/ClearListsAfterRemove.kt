/*
 * Empties the found and local client maps, then runs the optional callback if one is given.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments

internal suspend fun ListClientsSearchableFragment.clearListsAfterRemove(
    doAfterRemove: (suspend () -> Unit)? = null
) {
    foundClients.clear()
    localClients.clear()
    doAfterRemove?.invoke()
}
