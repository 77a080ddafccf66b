/*
 * Runs the local-data notification and the caller's callback inside withContext, so this suspend
 * call returns only after both have finished.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment

internal suspend fun ListContactsSearchableFragment.refreshLocalData(doAfterLoad: () -> Unit) {
    // Runs on the fragment's own coroutine context
    withContext(coroutineContext) {
        notifyLocalDataUpdated(doAfterLoad)
    }
}
