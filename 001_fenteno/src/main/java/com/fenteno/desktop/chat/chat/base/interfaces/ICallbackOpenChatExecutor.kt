/*
 * Declares two ways to open a chat: by id, loading history on first attach by default, or by a
 * nullable entity with an optional search event and notification flag.
 */
package com.fenteno.desktop.chat.chat.base.interfaces

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents

interface ICallbackOpenChatExecutor {
    fun callbackOpenChatById(id: String, needLoadHistoryOnFirstAttach: Boolean = true)
    fun callbackOpenChatByEntity(
        chat: IChatEntity?,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null,
        isFromNotification: Boolean = false
    )
}
