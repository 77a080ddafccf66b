/*
 * Same steps as OnBeforeShowFirstLoad: signal firstChatLoaded, then set the new-message id from
 * the first item. Nothing happens when the controller is not a BaseChatController, and the id step
 * is skipped for an empty list or a non-message first item.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal class OnBeforeShowFirstLoadAlt(
    private val fragment: BaseChatFragment<*>,
) {
    suspend operator fun invoke() {
        (fragment.controller as? BaseChatController)?.firstChatLoaded()
        (fragment.items.firstOrNull() as? BaseMessageModel)?.id
            ?.let { (fragment.controller as? BaseChatController)?.setNewMessageInChatId(it) }
    }
}
