/*
 * Declares the chat controller contract: sending read marks, tracking by chat id which histories
 * are loaded, and starting actions that return coroutine Jobs.
 */
package com.fenteno.desktop.domain.domain.chat

import com.fenteno.desktop.app.entities.messages.MessageEntity
import kotlinx.coroutines.Job

interface IChatController {

    fun sendReadMark(ignoreConnectionState: Boolean = false): Job
    fun didLoadHistoryForChat(id: String)
    fun resetLoadedChats()
    fun isHistoryAlreadyLoaded(id: String): Boolean
    fun excludeHistoryLoadedForChat(id: String): Boolean

    fun setAction(
        messageEntity: MessageEntity? = null,
        actionSendCheck: ActionSendCheck
    ): Job
}
