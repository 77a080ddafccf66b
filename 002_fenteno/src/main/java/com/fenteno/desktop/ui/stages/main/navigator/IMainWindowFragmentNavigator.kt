/*
 * Declares what a main-window navigator must provide on top of IBasedNavigator: observable layout
 * state, the currently shown chat page, nullable function-typed callback slots, and methods that
 * open or close chats, dialogs, the side panel, ticket stages, a remote module, a browser and the
 * app itself. Each callback is a nullable var, so whoever sets it owns the handler, and any caller
 * must handle null when no handler is set. Several members share a name with a callback property
 * but differ in signature, so the member function and the callback are separate and must be kept
 * apart.
 */
package com.fenteno.desktop.ui.stages.main.navigator

import com.fenteno.desktop.base.ui.services.navigation.AgentActivityEventListener
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents.OpenChatWithSearchEvent
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.stages.TicketStage
import com.fenteno.desktop.utils.webkit.WebViewRequestParameters

import javafx.beans.property.DoubleProperty
import javafx.stage.Stage

import kotlinx.coroutines.Job

import org.joda.time.DateTime

interface IMainWindowFragmentNavigator : IBasedNavigator {

    /**
     * A JavaFX DoubleProperty, so the split-pane divider can be bound to it or observed rather
     * than only read.
     */
    val dividerPosition: DoubleProperty

    var isSideInfoOpen: Boolean

    /**
     * Null whenever no chat page is set as current.
     */
    var currentChat: ChatPageFragment?

    var onLogout: (() -> Unit)?
    var showCommentsDialog: ((String, String, ChatMessageType?, DateTime, ChatContactType) -> Unit)?
    var closeCommentsDialog: (() -> Unit)?
    var closeRdaDialog: ((String) -> Unit)?

    var sideInfoStateChange: ((Boolean) -> Unit)?
    var sideHintsCloseEvent: (() -> Unit)?
    var sideInfoShowHints: ((String) -> Unit)?
    var sideInfoShowConferenceMember: ((String, String) -> Unit)?
    var clearHintsEvent: (() -> Unit)?

    var showContactsChat: ((chat: IChatEntity, chatName: String, linkedMessage: OpenChatWithSearchEvent?, chatIsGroup: Boolean?, fromSearch: Boolean) -> Unit)?
    var showClientChat: ((chat: IChatEntity, chatName: String, needAddToClientList: Boolean, linkedMessageEvent: OpenChatWithSearchEvent?, isThisSupportChat: Boolean) -> Unit)?
    var showSupportLineChat: ((chat: IChatEntity, chatName: String, linkedMessageEvent: OpenChatWithSearchEvent?, fromSearch: Boolean) -> Unit)?
    var showLineChat: ((chat: IChatEntity, chatName: String, linkedMessageEvent: OpenChatWithSearchEvent?, fromSearch: Boolean) -> Unit)?
    var deselectContactsList: (() -> Unit)?

    var showPinnedMessageDialog: ((chatId: String) -> Unit)?
    var showCreatingGroupDialog: ((chatId: String) -> Unit)?
    var showAddingToGroupDialog: ((groupId: String) -> Unit)?
    var closeCreatingGroupDialog: ((byUser: Boolean) -> Unit)?
    var showForwardMessageDialog: ((messages: List<BaseMessageModel>, targetChatId: String, isAlly: Boolean, senderId: String, currentChatType: ChatType) -> Unit)?
    var closeForwardMessageDialog: ((byUser: Boolean) -> Unit)?
    var closePinnedMessageDialog: (() -> Unit)?
    var canBeShowChat: Boolean
    /**
     * Both take only the text to display; nothing is returned.
     */
    var showSnack: ((text: String) -> Unit)?
    var showNotify: ((text: String) -> Unit)?
    fun deselectContactsList()

    /**
     * Every parameter has a default, so a caller can pass just an entity or just a chatID; the
     * returned Job lets the caller wait for or cancel the opening.
     */
    fun showContactChat(
        entity: IChatEntity? = null,
        chatID: String? = null,
        linkedMessageEvent: OpenChatWithSearchEvent? = null,
        chatIsGroup: Boolean? = null,
        restoreChatView: Boolean = true
    ): Job

    /**
     * Has no linked-message parameter, unlike the showClientChat callback property, which also
     * takes one.
     */
    fun showClientChat(
        entity: IChatEntity? = null,
        chatID: String? = null,
        needAddToClientList: Boolean = false,
        restoreChatView: Boolean = true
    ): Job

    fun showSupportLineChat(
        entity: IChatEntity? = null,
        chatID: String? = null,
        restoreChatView: Boolean = true
    ): Job

    /**
     * Unlike the other three show-chat methods, this returns no Job, so callers cannot await or
     * cancel it.
     */
    fun showLineChat(
        entity: IChatEntity? = null,
        chatID: String? = null,
        linkedMessageEvent: OpenChatWithSearchEvent? = null,
        restoreChatView: Boolean = true
    )

    fun isChatAtTheBottom(): Boolean
    /**
     * Overloaded to check either by chat ID or against another chat fragment.
     */
    fun isShowingChat(chatID: String) : Boolean
    fun isShowingChat(otherChat: BaseChatFragment<*>) : Boolean

    fun isWindowShowing(): Boolean
    /**
     * Shares its name with the showPinnedMessageDialog property; a plain call resolves to this
     * member function, and the callback needs an explicit showPinnedMessageDialog?.invoke(chatId).
     */
    fun showPinnedMessageDialog(chatID: String)
    fun closePinnedMessageDialog()
    fun showCreatingGroupDialog(member: String)
    fun showAddingToGroupDialog(conferenceID: String)
    /**
     * byUser defaults to false, so a plain call reports a close that was not made by the user.
     */
    fun closeCreatingGroupDialog(byUser: Boolean = false)
    /**
     * Takes no arguments, unlike the five-argument callback property of the same name.
     */
    fun showForwardMessageDialog()
    fun closeForwardMessageDialog(byUser: Boolean = false)

    fun showSide()
    fun showSideHints(messageId: String)
    fun showSideConferenceMember(conferenceId: String, agentId: String)
    fun toggleSide()
    fun hideSide()
    fun clearHintsEvent()

    fun agentIsFocused(): Boolean
    fun agentIsIconofied(): Boolean

    /**
     * Listeners added here should be removed through the matching remove method.
     */
    fun addAgentActivityEventListener(listener: AgentActivityEventListener)
    fun removeAgentActivityEventListener(listener: AgentActivityEventListener)

    fun navigateToAuth()
    fun navigateToSessionEnd()

    /**
     * ticketID is nullable and the other three parameters default to null.
     */
    fun showTicketStage(
            ticketID: String?,
            supportLineID: String? = null,
            initiatorID: String? = null,
            descriptionFromChat: String? = null
    )

    /**
     * The nullable result means no stage may exist for the given ID.
     */
    fun getTicketStage(ticketId: String): TicketStage?

    fun getOpenAndFocusedTicketStageId(): String

    fun showRemoteModule(dialogId: String)
    fun closeRemoteModule()
    /**
     * Both callbacks are nullable, so either can be omitted.
     */
    fun showInterceptingBrowser(
            request: WebViewRequestParameters,
            onAuthorizationCodeReceived: ((host: String, scope: String, authorizationCode: String) -> Unit)?,
            onWindowClosed: ((request: WebViewRequestParameters) -> Unit)?
    )
    fun closeInterceptingBrowser()

    fun showApp()
    fun hideApp()
    /**
     * Takes its own nullable logout callback, separate from the onLogout property.
     */
    fun logout(onLogoutEvent: (() -> Unit)?)
    fun exitApp()

    /**
     * Returns a non-null Stage.
     */
    fun getInvisibleStage(): Stage
}
