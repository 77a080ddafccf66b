/*
 * Removes one message model from the fragment's synchronized item list, returning whether it was
 * present.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

class DeleteFileMessageRemoveFromList(
    private val fragment: BaseChatFragmentWithMessage<*>,
    private val message: BaseMessageModel,
) {
    operator fun invoke(): Boolean = fragment.synchronizedItemsList.remove(message)
}
