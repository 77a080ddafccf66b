/*
 * Takes the smallest item of synchronizedItemsList by its natural ordering, marks a copy of it as
 * last read and updates the fragment with it; an empty list does nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

internal class XmppConnectionStateSyncAction(
    private val owner: BaseChatFragmentWithMessage<*>
) {
    suspend fun run() {
        owner.synchronizedItemsList.minOrNull()?.copy()?.apply {
            isLastRead = true
        }?.let {
            owner.updateItems(listOf(it))
        }
    }
}
