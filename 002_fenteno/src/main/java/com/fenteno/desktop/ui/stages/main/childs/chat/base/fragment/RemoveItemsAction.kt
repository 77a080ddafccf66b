/*
 * Removes the given message models from the fragment and, in the callback handed to removeItems,
 * resets the controller's new-message id to the first remaining item.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal class RemoveItemsAction(
    private val fragment: BaseChatFragment<*>,
    private val items: List<BaseMessageModel>,
) {
    suspend operator fun invoke() {
        // The lambda reads fragment.items when removeItems invokes it, not now, so it sees the
        // list as it stands at that point.
        fragment.removeItems(items) {
            (fragment.items.firstOrNull() as? BaseMessageModel)?.id
                ?.let { (fragment.controller as? BaseChatController)?.setNewMessageInChatId(it) }
        }
    }
}
