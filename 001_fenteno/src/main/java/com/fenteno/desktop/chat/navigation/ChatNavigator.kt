/*
 * Routes chat-opening requests to callbacks that other code assigns to its public function-typed
 * properties, and answers questions about the shown chat through currentChat and the root
 * navigator. Most show methods launch the callback on the main dispatcher and return the Job, so
 * the caller does not wait for the chat to open. showLineChat instead calls straight through on
 * the caller's thread. If a callback is unassigned, the matching call does nothing.
 */
package com.fenteno.desktop.chat.navigation

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragment
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents.OpenChatWithSearchEvent
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.ParentStage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class ChatNavigator(
    stage: ParentStage<*>,
    rootNavigator: IRootNavigator,
) : BaseNavigator(stage, rootNavigator), IChatNavigator, CoroutineScope {
    /**
     * The Main dispatcher makes each launch below run its callback on the UI thread, dispatched
     * rather than run inline in the caller.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /**
     * Null when no chat is shown; the query methods at the end then answer false.
     */
    override var currentChat: IBaseChatFragment? = null

    override var canBeShowChat = false

    override var showSnack: ((String) -> Unit)? = null
    override var showNotify: ((String) -> Unit)? = null

    override var showContactsChat: ((IChatEntity?, String?, OpenChatWithSearchEvent?, Boolean?, Boolean?, Boolean?) -> Unit)? =
        null
    override var showClientChat: ((IChatEntity?, String?, Boolean?, OpenChatWithSearchEvent?, Boolean?, Boolean?) -> Unit)? = null
    override var showSupportLineChat: ((IChatEntity?, String?, OpenChatWithSearchEvent?, Boolean?, Boolean?) -> Unit)? = null
    override var showLineChat: ((IChatEntity?, String?, OpenChatWithSearchEvent?, Boolean?) -> Unit)? = null

    override var deselectContactsList: (() -> Unit)? = null

    override var isChatOpenFromNotification: String = ""

    /**
     * Returns the launched Job; the non-null Boolean flags fill the callback's nullable Boolean
     * slots.
     */
    override fun showContactChat(
        entity: IChatEntity?,
        chatID: String?,
        linkedMessageEvent: OpenChatWithSearchEvent?,
        chatIsGroup: Boolean?,
        restoreChatView: Boolean,
        isFromNotification: Boolean,
    ) = launch {
        showContactsChat?.invoke(
            entity,
            chatID,
            linkedMessageEvent,
            chatIsGroup,
            restoreChatView,
            isFromNotification,
        )
    }

    /**
     * The callback's fourth slot, the search event, is always null here, so this path never opens
     * a client chat at a linked message. needAddToClientList comes before the event, unlike the
     * argument order of showContactsChat.
     */
    override fun showClientChat(
        entity: IChatEntity?,
        chatID: String?,
        needAddToClientList: Boolean,
        restoreChatView: Boolean,
        isFromNotification: Boolean,
    ) = launch {
        showClientChat?.invoke(
            entity,
            chatID,
            needAddToClientList,
            null,
            restoreChatView,
            isFromNotification,
        )
    }

    /**
     * Passes null as the search event, the callback's third argument.
     */
    override fun showSupportLineChat(
        entity: IChatEntity?,
        chatID: String?,
        restoreChatView: Boolean,
        isFromNotification: Boolean,
    ) = launch {
        showSupportLineChat?.invoke(entity, chatID, null, restoreChatView, isFromNotification)
    }

    /**
     * Unlike the other show methods this one is not launched, so the callback runs synchronously
     * on the caller's thread and no Job is returned.
     */
    override fun showLineChat(
        entity: IChatEntity?,
        chatID: String?,
        linkedMessageEvent: OpenChatWithSearchEvent?,
        restoreChatView: Boolean,
    ) {
        showLineChat?.invoke(entity, chatID, linkedMessageEvent, restoreChatView)
    }

    override fun deselectContactsList() {
        deselectContactsList?.invoke()
    }

    /**
     * Both checks fall back to false when currentChat is null.
     */
    override fun isChatAtTheBottom() = currentChat?.isChatAtTheBottom() ?: false
    override fun isShowingChat(chatID: String) = currentChat?.isCurrentChatId(chatID) ?: false
    override fun isWindowShowing() = rootNavigator.isWindowShowing()
    override fun exitApp() {
        rootNavigator.closeApp()
    }
}
