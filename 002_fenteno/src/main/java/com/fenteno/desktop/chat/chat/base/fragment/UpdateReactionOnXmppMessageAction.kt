/*
 * Copies a message model and, when the copy is IReactionable, gives it newModel's reaction list
 * and passes it to the fragment's assignListItem.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.interfaces.IReactionable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

private class UpdateReactionOnXmppMessageAction(
    private val newModel: BaseMessageModel,
    private val fragment: BaseChatFragment<*>
) {
    suspend operator fun invoke(message: BaseMessageModel, index: Int) {
        val nwModel = message.copy() as BaseMessageModel
        // Reactions are set on the copy, not on message itself; a copy that is not IReactionable
        // is dropped with no update.
        if (nwModel is IReactionable) {
            nwModel.reactionsList = (newModel as IReactionable).reactionsList
            fragment.assignListItem(nwModel)
        }
    }
}
