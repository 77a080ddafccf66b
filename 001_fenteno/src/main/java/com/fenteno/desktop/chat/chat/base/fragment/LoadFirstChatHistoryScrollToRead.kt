package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

import kotlin.jvm.internal.Ref

/**
 * Targets the message one before lastReadMessageIndex, e.g. element 5 scrolls to index 4.
 */
suspend fun BaseChatFragment<*>.loadFirstChatHistoryScrollToRead(
	lastReadMessageIndex: Ref.IntRef
) {

	// The third parameter is left at its default value
	scrollChatToMessageAndRead((lastReadMessageIndex.element - 1), false) {
		changeHumanScroll(false)
		(controller as BaseChatController<*, *>?)?.setVisibleChat()
	}

}
