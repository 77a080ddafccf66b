package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Post-scroll step for a target message.
 *
 * If [isNeedRead] is enabled, asks controller to check read state for the scrolled position,
 * then executes optional callback.
 */
suspend fun BaseChatFragment<*>.scrollToMessageAndMarkRead(
    isNeedRead: Boolean,
    messageIndex: Int,
    doAfterScroll: (suspend () -> Unit)?
) {
    if (isNeedRead) {
        controller?.checkReadLastVisibleItem(messageIndex)
    }
    // Runs whether or not the read check ran; a null callback is skipped.
    doAfterScroll?.let { doAfterScroll() }
}
