/*
 * Asks the fragment's controller to refresh the reactions pane for this message, and does nothing
 * while no controller is set.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal class UpdateReactionsPaneAction(
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val messageModel: BaseMessageModel,
) {
    operator fun invoke() {
        fragment.controller?.updateReactionsPane(messageModel.id)
    }
}
