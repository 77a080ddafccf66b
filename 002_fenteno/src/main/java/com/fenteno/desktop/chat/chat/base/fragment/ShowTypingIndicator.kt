/*
 * Turns the typing indicator on with the model's text; does nothing when there is no controller.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.domain.service.typing.data.TypingModel

internal fun BaseChatFragment<*>.showTypingIndicator(typingModel: TypingModel) {
    val typingText = typingModel.typingText
    controller?.setTypingIndicatorState(true, typingText)
}
