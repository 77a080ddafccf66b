/*
 * Switches the controller's typing indicator on with the typing model's text, and does nothing
 * without a controller.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.domain.service.typing.data.TypingModel

private class TypingIndicatorLambda(
	private val fragment: BaseChatFragment<*>,
	private val typing: TypingModel
) {
	suspend inline operator fun invoke() {
		fragment.controller?.setTypingIndicatorState(true, typing.typingText)
	}
}
