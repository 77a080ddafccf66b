package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import kotlinx.coroutines.withContext

suspend fun DefaultListClientsFragment<*>.runUpdateList(skipUpdateList: Boolean) {
    // Skipping clears the list without loading data, and passes true to mark that case.
    if (skipUpdateList) {
        removeAllItems { updateControllerAfterUpdateList(true) }
        return
    }
    withContext(bgDispatcher) {
        loadListData()
        updateControllerAfterUpdateList()
    }
}
