package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.refreshControllerAfterUpdate
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.loadListDataThenUpdateController

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

suspend fun DefaultListContactsFragment<*>.updateList(skipUpdateList: Boolean) {
    // The calling coroutine's job is recorded before either branch, including the skip path (not the fragment's
    // own scope job, which the receiver's coroutineContext names and which never completes).
    updateListJob = currentCoroutineContext().job

    if (skipUpdateList) {
        removeAllItems { refreshControllerAfterUpdate() }
    } else {
        withContext(bgDispatcher) {
            loadListDataThenUpdateController()
        }
    }
}
