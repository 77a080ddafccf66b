/*
 * Scrolls to a loaded message, then runs doAfterCheckAndLoadClick once scrolling ends.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import kotlin.jvm.internal.Ref

suspend fun BaseChatFragment<*>.scrollToLoadedMessageAfterClick(
    messageForLoadChatIndex: Ref.IntRef,
    diff: Int
) {
    // The stored index is shifted back by diff, e.g. 10 minus 3 gives 7.
    val position = messageForLoadChatIndex.element - diff
    scrollChatToMessageAndRead(
        position,
        isFromBottom = !isOpenChatFromNotification(),
        afterScroll = {
            doAfterCheckAndLoadClick()
        }
    )
}
