/*
 * Empties the fragment's suggestion list, then has the controller hide the suggestions.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.chat.receivedline.controller.ReceivedLineChatController
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment

suspend fun ReceivedLineChatFragment.clearSuggestions(chatController: ReceivedLineChatController) {
    // This is the reverse of the order applySuggestions uses.
    suggestions.clear()
    chatController.hideSuggestions()
}
