/*
 * Chooses an anchor time for paging pinned messages in the point's direction and returns the Job
 * that fragment.loadMorePinned starts with it.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.core.data.enums.QueryDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class LoadMoreChatHistory(private val point: PinnedMessageDialogFragment.PointForLoadHistory,
                                  private val fragment: PinnedMessageDialogFragment
){


    suspend fun CoroutineScope.invoke() : Job {

        // PREVIOUS anchors on the last item and NEXT on the first; any other direction or an empty
        // list gives null, so the point's own message time is used.
        val date = when(point.queryDirection) {
            QueryDirection.PREVIOUS -> {
                fragment.items.lastOrNull()?.date?.millis
            }
            QueryDirection.NEXT -> {
                fragment.items.firstOrNull()?.date?.millis
            }
            else -> null
        }


        return fragment.loadMorePinned(
            point.queryDirection,
            date ?: point.message.date.millis
        )
    }
}
