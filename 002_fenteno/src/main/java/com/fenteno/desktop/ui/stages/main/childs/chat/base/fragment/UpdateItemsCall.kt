/*
 * Passes the items and the suspend block straight to fragment.updateItems, giving callers an
 * invoker bound to one fragment.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal class UpdateItemsCall(
    private val fragment: BaseChatFragment<*>,
) {
    suspend operator fun invoke(items: List<BaseMessageModel>, block: suspend () -> Unit) {
        fragment.updateItems(items, block)
    }
}
