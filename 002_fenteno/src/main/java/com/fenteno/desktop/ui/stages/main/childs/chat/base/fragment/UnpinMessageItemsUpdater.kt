/*
 * For each given message, sets pinType to NONE on the result of copy() and passes that item to
 * assignListItem with -1 as the second argument; an empty list makes no calls.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragmentWithMessage

internal class UnpinMessageItemsUpdater(
    private val owner: BaseChatFragmentWithMessage<*>
) : suspend (List<BaseMessageModel>) -> Unit {
    override suspend fun invoke(list: List<BaseMessageModel>) {
        list.forEach {
            it.copy().let { newItem ->
                newItem.pinType = MessagePinType.NONE
                owner.assignListItem(newItem, -1)
            }
        }
    }
}
