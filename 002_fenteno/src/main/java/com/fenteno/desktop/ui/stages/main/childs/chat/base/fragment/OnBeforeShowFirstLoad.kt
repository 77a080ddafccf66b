/*
 * Tells the controller the first chat load has happened, then passes the id of the first listed
 * item as the new-message marker. Both steps are skipped quietly if the controller is not a
 * BaseChatController; the second is also skipped when items is empty or its first entry is not a
 * BaseMessageModel.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal class OnBeforeShowFirstLoad(
    private val fragment: BaseChatFragment<*>,
) {
    suspend operator fun invoke() {
        (fragment.controller as? BaseChatController)?.firstChatLoaded()
        (fragment.items.firstOrNull() as? BaseMessageModel)?.id
            ?.let { (fragment.controller as? BaseChatController)?.setNewMessageInChatId(it) }
    }
}
