/*
 * Turns the loading indicator on; a null controller makes this a no-op.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

suspend fun BaseChatFragment<*>.loadFirstChatHistoryShowLoading() {

	(controller as BaseChatController<*, *>?)?.showLoadingIndicator(true)

}
