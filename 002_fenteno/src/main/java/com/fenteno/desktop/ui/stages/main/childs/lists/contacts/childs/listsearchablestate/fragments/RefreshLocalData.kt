package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

import kotlinx.coroutines.withContext

internal suspend fun ListContactsSearchableFragment.refreshLocalData(doAfterLoad: () -> Unit) {
    // Runs on the fragment's own coroutine context
    withContext(coroutineContext) {
        // Suspends until the update and doAfterLoad have both finished.
        notifyLocalDataUpdated(doAfterLoad)
    }
}
