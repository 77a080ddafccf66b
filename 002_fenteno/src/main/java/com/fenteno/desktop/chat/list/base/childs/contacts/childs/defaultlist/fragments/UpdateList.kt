package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

suspend fun DefaultListContactsFragment<*>.updateList(skipUpdateList: Boolean) {
    // The calling coroutine's job is recorded before either branch, including the skip path.
    updateListJob = coroutineContext.job

    if (skipUpdateList) {
        removeAllItems(removeAllItemsCallback(this@updateList))
    } else {
        withContext(bgDispatcher) {
            updateListInBackground(this@updateList)
        }
    }
}
