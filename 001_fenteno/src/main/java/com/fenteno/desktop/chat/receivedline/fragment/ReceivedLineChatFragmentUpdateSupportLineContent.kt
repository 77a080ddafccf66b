/*
 * Replays the message field text (empty without a controller) and redraws the info. AI suggestions
 * are hidden when the line disallows AI help.
 */
package com.fenteno.desktop.chat.receivedline.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage

context(fragment: ReceivedLineChatFragment)
internal fun updateSupportLineContent() = with(fragment) {
    fieldTextChangedEvent(controller?.messageFieldText ?: "")
    showInfo()
    if (!receivedLineEntity.isAllowAiHelpForUser) (controller as BaseChatControllerWithMessage<*, *>?)?.hideSuggestions()
}
