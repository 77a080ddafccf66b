/*
 * Replaces the fragment's suggestion list with the given models, then asks the controller to show
 * suggestions at the given content height.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.chat.receivedline.controller.ReceivedLineChatController
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionModel
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment

suspend fun ReceivedLineChatFragment.applySuggestions(
    newSuggestions: List<SuggestionModel>,
    chatController: ReceivedLineChatController,
    contentHeight: Double
) {
    // The list is filled first, so showSuggestions runs once the new models are in place.
    suggestions.setAll(newSuggestions)
    chatController.showSuggestions(contentHeight)

}
