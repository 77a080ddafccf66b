package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.controller.ReceivedLineChatController

/**
 * Uses the passed controller, not the fragment's own.
 */
suspend fun ReceivedLineChatFragment.clearSuggestions(chatController: ReceivedLineChatController) {
    suggestions.clear()
    chatController.hideSuggestions()
}
