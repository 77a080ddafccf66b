/*
 * Refreshes a received support line by running refreshSelectedReceivedLine inside
 * withContext(coroutineContext).
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments

import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import kotlinx.coroutines.withContext

internal suspend fun ListLinesNormalFragment.refreshReceivedLine(item: ReceivedSupportLineModel) {
    // withContext suspends until the refresh returns, so the caller resumes only after the line
    // has been reselected.
    withContext(coroutineContext) {
        refreshSelectedReceivedLine(item)
    }
}
