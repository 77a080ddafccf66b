/*
 * Hides the loading indicator, then shows the chat; a null controller skips both calls.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

suspend fun BaseChatFragment<*>.loadFirstChatHistoryHideLoading() {

    (controller as BaseChatController<*, *>?)?.showLoadingIndicator(false)
    (controller as BaseChatController<*, *>?)?.setVisibleChat()

}
