/*
 * Tells the controller the first chat load finished and passes it the first list item's id, if
 * any. It then restores the view position by running chatViewPositionBlock on the fragment's
 * context.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import kotlinx.coroutines.withContext

private class FirstChatLoadedLambda(
	private val fragment: BaseChatFragment<*>
) {
	suspend inline operator fun invoke() {
		fragment.controller?.firstChatLoaded()
		val lastMessage = fragment.items.firstOrNull()
		lastMessage?.id?.let {
			fragment.controller?.setNewMessageInChatId(it)
		}
		fragment.restoreChatViewPosition {
			withContext(
				context = fragment.coroutineContext,
				block = chatViewPositionBlock(fragment)
			)
		}
	}
}
