/*
 * Makes the chat visible through the controller, running that call inside withContext with the
 * coroutineContext in scope.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

import kotlinx.coroutines.withContext

suspend fun BaseChatFragment<*>.loadFirstChatHistoryWithContext() {

    withContext(coroutineContext) {
        (controller as BaseChatController<*, *>?)?.setVisibleChat()
    }

}
