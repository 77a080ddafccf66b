package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

internal class XmppConnectionStateSyncAction(
    private val owner: BaseChatFragmentWithMessage<*>
) {
    /**
     * Marks the smallest item in synchronizedItemsList as read. An empty list updates nothing.
     */
    suspend fun run() {
        owner.synchronizedItemsList.minOrNull()?.copy()?.apply {
            lastRead = true
        }?.let {
            owner.updateItems(listOf(it))
        }
    }
}
