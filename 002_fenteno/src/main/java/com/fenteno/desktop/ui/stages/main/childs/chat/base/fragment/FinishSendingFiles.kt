package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

/** Finalizes the UI after a file send, depending on how the history was loaded. */
internal suspend fun BaseChatFragmentWithMessage<*>.finishSendingFiles() {
    // In CENTER mode the feed is not scrolled, only cleared; either controller call runs on the
    // JavaFX thread.
    if (loadChatHistoryLoadMode == BaseChatFragment.LoadChatHistoryMode.CENTER) {
        withContext(Dispatchers.JavaFx) {
            clearVariablesOnJavaFx()
        }
    } else {
        withContext(Dispatchers.JavaFx) {
            scrollToBottomOnJavaFx()
        }
    }
}
