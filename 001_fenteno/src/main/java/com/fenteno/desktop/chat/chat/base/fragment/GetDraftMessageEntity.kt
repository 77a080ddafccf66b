/*
 * Returns the interactor's draft message for the fragment's current chat, unchanged.
 */
package com.fenteno.desktop.chat.chat.base.fragment

class GetDraftMessageEntity(
    private val fragment: BaseChatFragmentWithMessage<*>,
) {
    operator fun invoke() = fragment.interactor.getDraftMessage(
        fragment.chatId
    )
}
