/*
 * After a delayOnMain(50) pause on the given scope, this finishes a load of history around a
 * target message and decides whether pending added items are applied first.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.ui.utils.delayOnMain

import kotlinx.coroutines.CoroutineScope

import org.joda.time.DateTime
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal suspend fun BaseChatFragment<*>.loadChatHistoryAroundAfterDelay(
    scope: CoroutineScope,
    isSearchMessageInList: Boolean,
    aroundMessages: List<Any>,
    messageId: String,
    time: DateTime,
) {
    scope.delayOnMain(50)
    // If the target is already in the list or nothing was loaded around it, the flag passes
    // through unchanged; otherwise added items are applied first and false is passed.
    if (isSearchMessageInList || aroundMessages.isEmpty()) {
        doAfterLoadChatHistoryAround(messageId, isSearchMessageInList, time)
    } else {
        changeAddedItems()
        doAfterLoadChatHistoryAround(messageId, false, time)
    }
}
