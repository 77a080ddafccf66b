/*
 * Shows the chat on the JavaFX dispatcher, because UI changes must run on the JavaFX application
 * thread.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

suspend fun BaseChatFragment<*>.setVisibleChatOnJavaFx() {
    withContext(Dispatchers.JavaFx) {
        controller?.setVisibleChat()
    }
}
