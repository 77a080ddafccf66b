/*
 * Turns the controller's typing indicator on with the model's text; it never switches it off, and
 * does nothing if the controller is not a BaseChatController.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.data.services.typing.data.TypingModel
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal class TypingIndicatorUpdate(
    private val fragment: BaseChatFragment<*>,
    private val typingModel: TypingModel,
) {
    suspend operator fun invoke() {
        (fragment.controller as? BaseChatController)
            ?.setTypingIndicatorState(true, typingModel.typingText)
    }
}
