/*
 * Runs the subscription-delete block for a line, with its fake flag and list item, on
 * coroutineContext, and then refreshes the unread counter.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController

import kotlinx.coroutines.withContext

internal suspend fun <TController : DefaultListLinesController<*, *>>
        DefaultListLinesFragment<TController>.onDeleteLineSubscriptionStep(
            isFake: Boolean,
            supportLineID: String,
            model: ISupportLineListItem,
        ) {
    withContext(coroutineContext, onDeleteLineSubscriptionBlock(
        isFake,
        this,
        supportLineID,
        model
    ))
    // Runs only after the delete block has returned.
    updateUnreadCounter()
}
