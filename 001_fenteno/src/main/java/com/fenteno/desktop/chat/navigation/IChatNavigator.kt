/*
 * Declares the chat navigation contract on top of IBasedNavigator: nullable callbacks for opening
 * contact, client, support-line and line chats, snacks and notifications, beside methods with the
 * same purposes. The contact, client and support-line show methods return a coroutine Job, so
 * callers can join or cancel it; showLineChat returns nothing.
 */
package com.fenteno.desktop.chat.navigation

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragment
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents.OpenChatWithSearchEvent
import kotlinx.coroutines.Job

interface IChatNavigator : IBasedNavigator {
    //Показан ли чат в ячейке CHAT
    var currentChat: IBaseChatFragment?
    var canBeShowChat: Boolean
    var showSnack: ((String) -> Unit)?
    var showNotify: ((String) -> Unit)?
    var showContactsChat: ((IChatEntity?, String?, OpenChatWithSearchEvent?, Boolean?, Boolean?, Boolean?) -> Unit)?
    var showClientChat: ((IChatEntity?, String?, Boolean?, OpenChatWithSearchEvent?, Boolean?, Boolean?) -> Unit)?
    var showSupportLineChat: ((IChatEntity?, String?, OpenChatWithSearchEvent?, Boolean?, Boolean?) -> Unit)?
    var showLineChat: ((IChatEntity?, String?, OpenChatWithSearchEvent?, Boolean?) -> Unit)?
    var deselectContactsList: (() -> Unit)?
    var isChatOpenFromNotification: String
    /**
     * Every parameter is optional: restoreChatView defaults to true, isFromNotification to false
     * and the rest to null, in the same order as the showContactsChat callback type.
     */
    fun showContactChat(
        entity: IChatEntity? = null,
        chatID: String? = null,
        linkedMessageEvent: OpenChatWithSearchEvent? = null,
        chatIsGroup: Boolean? = null,
        restoreChatView: Boolean = true,
        isFromNotification: Boolean = false,
    ): Job

    fun showClientChat(
        entity: IChatEntity? = null,
        chatID: String? = null,
        needAddToClientList: Boolean = false,
        restoreChatView: Boolean = true,
        isFromNotification: Boolean = false
    ): Job

    fun showSupportLineChat(
        entity: IChatEntity? = null,
        chatID: String? = null,
        restoreChatView: Boolean = true,
        isFromNotification: Boolean = false
    ): Job

    /**
     * Unlike the other three show methods, this one returns no Job, so a caller has nothing to
     * wait on or cancel.
     */
    fun showLineChat(
        entity: IChatEntity? = null,
        chatID: String? = null,
        linkedMessageEvent: OpenChatWithSearchEvent? = null,
        restoreChatView: Boolean = true
    )

    fun deselectContactsList()
    fun isChatAtTheBottom(): Boolean
    fun isShowingChat(chatID: String): Boolean
    fun isWindowShowing(): Boolean
    fun exitApp()
}
