package com.fenteno.desktop.chat.receivedline.fragment

import kotlinx.coroutines.withContext

context(fragment: ReceivedLineChatFragment)
internal suspend fun updateSupportLine() = with(fragment) {
    // Runs the content update in coroutineContext and suspends until it finishes.
    withContext(coroutineContext) {
        updateSupportLineContent()
    }
}
