/*
 * Scrolls the fragment's chat to the index in the shared Ref.IntRef minus diff, passing whether
 * the chat was not opened from a notification. Afterwards it shows the controller's loading
 * indicator if a controller is present.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal class ScrollToLoadedMessage(
    private val fragment: BaseChatFragment<*>,
    private val messageForLoadChatIndex: Ref.IntRef,
    private val diff: Int
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.scrollChatToMessageAndRead(
            messageForLoadChatIndex.element - diff,
            !fragment.isOpenChatFromNotification()
        ) {
            fragment.controller?.showLoadingIndicator(true)
        }
    }

}
