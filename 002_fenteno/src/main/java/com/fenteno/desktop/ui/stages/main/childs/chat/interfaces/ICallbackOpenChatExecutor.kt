/*
 * Callback contract for opening a chat, either by string id or by a nullable chat entity with an
 * optional search event.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.IChatEntity

interface ICallbackOpenChatExecutor {
    fun callbackOpenChatById(id: String, needLoadHistoryOnFirstAttach: Boolean = true)
    fun callbackOpenChatByEntity(
        chat: IChatEntity?,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent? = null
    )
}
