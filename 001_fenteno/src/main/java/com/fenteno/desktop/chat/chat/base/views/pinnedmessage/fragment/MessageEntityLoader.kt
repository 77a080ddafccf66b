/*
 * Fetches one stored message entity by id through the fragment's interactor, on the caller's
 * coroutine context.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity

class MessageEntityLoader(
    private val fragment: PinnedMessageDialogFragment,
    private val messageId: String
) {

    suspend fun load(): MessageEntity {
        return fragment.interactor.getMessage(messageId)
    }
}
