/*
 * Removes a line subscription from the UI on the JavaFX thread, then refreshes the unread counter.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

private suspend fun DefaultListLinesFragment<*>.deleteLineSubscriptionAction(
    isFake: Boolean,
    supportLineID: String,
    model: ISupportLineListItem?
) {
    withContext(Dispatchers.JavaFx) {
        deleteLineSubscriptionUi(isFake, supportLineID, model)
    }

    // Runs only after the UI removal has returned, since withContext suspends until its block
    // completes.
    updateUnreadCounter()
}
