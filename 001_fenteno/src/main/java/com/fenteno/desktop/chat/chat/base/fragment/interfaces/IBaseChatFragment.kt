/*
 * Declares what a chat fragment exposes to other code: chat identity and contact type, scroll and
 * focus state, context menu and selection control, opening a forwarded message, and hint handling.
 * getRerouteComment, sendSelectedHint and clearOpenedHints are suspend functions, so callers must
 * invoke them from a coroutine. needLoadHistoryOnFirstAttach is a mutable property that callers
 * can set.
 */
package com.fenteno.desktop.chat.chat.base.fragment.interfaces

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.ui.interfaces.IParentFragment

interface IBaseChatFragment : IParentFragment {

    fun getChatId(): String
    fun hideChat()
    fun getContactType(): ChatContactType
    fun isCurrentChatId(chatId: String): Boolean
    fun isChatAtTheBottom(): Boolean
    fun closeContextMenu()
    fun openForwardMessage(linkedMessageEvent : ChatSearchEvents.OpenChatWithSearchEvent, isEnableAnimation: Boolean)
    suspend fun getRerouteComment() : String?
    fun exitSelectionMode()
    fun isContactCloudChat(): Boolean
    var needLoadHistoryOnFirstAttach : Boolean
    suspend fun sendSelectedHint(requestId: String, hintId: String)
    suspend fun clearOpenedHints()
    fun setHintsCountOnMarker(message: String, count: Int)
    fun setHintsOpenedForMessage(messageId: String)
    fun hideRdaActionContextMenu()
    fun requestFocus()
}
