/*
 * Computes an update method from this fragment and the cached list, then applies that list using
 * it.
 */
package com.fenteno.desktop.chat.chat.base.fragment

private suspend fun BaseChatFragment<*>.updateChatToBottom(
    cachedModelList: List<Any?>,
) {
    val updateMethod = chatToBottomUpdate(this, cachedModelList)
    updateItems(cachedModelList, updateMethod)
}
