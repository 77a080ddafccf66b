/*
 * Passes the server models to updateItems, whose callback then records the newest and oldest
 * loaded messages from that list.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

internal class UpdateChatToBottomItemsBlock(
    private val fragment: BaseChatFragment<*>,
    private val modelList: List<BaseMessageModel>
) {

    suspend fun run() {
        fragment.updateItems(modelList) {
            UpdateChatToBottomModelListBlock(
                fragment = fragment,
                modelList = modelList,
            ).run()
        }
    }
}
