/*
 * This is the first step of showing history around a message. After a delayOnMain(50) pause it
 * puts aroundMessages into the list. The updateItems callback then runs
 * loadChatHistoryAroundAfterDelay, which pauses again before finishing.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.ui.utils.delayOnMain

import kotlinx.coroutines.CoroutineScope

import org.joda.time.DateTime
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal suspend fun BaseChatFragment<*>.updateChatHistoryAround(
    scope: CoroutineScope,
    aroundMessages: List<Any>,
    isSearchMessageInList: Boolean,
    messageId: String,
    time: DateTime
) {
    scope.delayOnMain(50)

    updateItems(aroundMessages) {
        loadChatHistoryAroundAfterDelay(scope, isSearchMessageInList, aroundMessages, messageId, time)
    }
}
