/*
 * Refreshes the list and then updates the controller, whichever branch runs.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments

import kotlinx.coroutines.withContext

suspend fun ListLinesNormalFragment.updateList(skipUpdateList: Boolean) {
    if (skipUpdateList) {
        removeAllItems {
            updateControllerAfterUpdateList()
        }
    } else {
        // withContext moves both loading and the controller update onto bgDispatcher and suspends
        // the caller until both finish.
        withContext(bgDispatcher) {
            loadListData()
            updateControllerAfterUpdateList()
        }
    }
}
