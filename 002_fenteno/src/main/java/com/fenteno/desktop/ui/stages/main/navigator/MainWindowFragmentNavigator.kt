/*
 * Routes navigation requests from the main window to UI handlers and child windows. Most chat,
 * dialog and side-panel requests are forwarded to nullable function properties that the owning UI
 * assigns; while such a property is null, the matching call does nothing. Window-wide requests go
 * to the root navigator taken from the application's UI component: showing, hiding, focus checks
 * and auth or session navigation. Ticket and intercepting-browser windows are kept as children of
 * the current ParentStage and found again by key, so a repeat request brings the existing window
 * forward instead of opening another. The side info panel state lives in one property whose setter
 * notifies a single listener.
 */
package com.fenteno.desktop.ui.stages.main.navigator

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.AgentActivityEventListener
import com.fenteno.desktop.base.ui.services.navigation.BaseNavigator
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.ui.stages.ParentStage
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.ChatType
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.stages.TicketStage
import com.fenteno.desktop.utils.webkit.BrowserTypeEnum
import com.fenteno.desktop.utils.webkit.InterceptingBrowserFragment
import com.fenteno.desktop.utils.webkit.InterceptingBrowserStage
import com.fenteno.desktop.utils.webkit.WebViewRequestParameters

import javafx.beans.property.DoubleProperty
import javafx.beans.property.SimpleDoubleProperty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.joda.time.DateTime

/**
 * Acts as its own coroutine scope on the Main dispatcher, so the chat-opening methods that use
 * launch hand back a Job and run their handler as a coroutine there, not directly on the caller's
 * stack.
 */
class MainWindowFragmentNavigator(currentStage: ParentStage<*>) : BaseNavigator(
    currentStage,
    ConnectApplication.uiComponent.rootNavigator
), IMainWindowFragmentNavigator, CoroutineScope {
    companion object {
        private const val TAG = "MainWindowFragmentNavigator"
    }

    override val coroutineContext = Dispatchers.Main

    override var onLogout: (() -> Unit)? = null
    /**
     * The chat page currently shown; while it is null, isChatAtTheBottom and both isShowingChat
     * overloads answer false.
     */
    override var currentChat: ChatPageFragment? = null
    override var showCommentsDialog: ((userName: String?, avatarUrl: String?, linkedMessageType: ChatMessageType?, messageTime: DateTime?, contactType: ChatContactType?) -> Unit)? =
        null
    override var closeCommentsDialog: (() -> Unit)? = null

    override var closeRdaDialog: ((String?) -> Unit)? = null

    override var deselectContactsList: (() -> Unit)? = null

    /**
     * Shares its name with the property above and reaches the handler through it, so it is a no-op
     * until a handler is assigned.
     */
    override fun deselectContactsList() {
        deselectContactsList?.invoke()
    }

    override fun showContactChat(
        entity: IChatEntity?,
        chatID: String?,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        chatIsGroup: Boolean?,
        restoreChatView: Boolean
    ): Job = launch {
        showContactsChat?.invoke(entity, chatID, linkedMessageEvent, chatIsGroup, restoreChatView)
    }

    override fun showClientChat(
        entity: IChatEntity?,
        chatID: String?,
        needAddToClientList: Boolean,
        restoreChatView: Boolean,
    ): Job = launch {
        // From this method the handler always receives null for the linked search event.
        showClientChat?.invoke(entity, chatID, needAddToClientList, null, restoreChatView)
    }

    override fun showSupportLineChat(
        entity: IChatEntity?,
        chatID: String?,
        restoreChatView: Boolean
    ): Job = launch {
        // As with client chats, the linked search event passed here is always null.
        showSupportLineChat?.invoke(entity, chatID, null, restoreChatView)
    }

    override fun showLineChat(
        entity: IChatEntity?,
        chatID: String?,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        restoreChatView: Boolean
    ) {
        // Unlike the other show...Chat methods, this invokes the handler directly on the calling
        // thread, without launching a coroutine or returning a Job.
        showLineChat?.invoke(entity, chatID, linkedMessageEvent, restoreChatView)
    }

    /**
     * The UI that owns the chat views assigns these; each show...Chat method above invokes one of
     * them through a null-safe call.
     */
    override var showContactsChat: ((entity: IChatEntity?, chatID: String?, linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?, chatIsGroup: Boolean?, restoreChatView: Boolean?) -> Unit)? =
        null
    override var showClientChat: ((entity: IChatEntity?, chatID: String?, needAddToClientList: Boolean?, linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?, restoreChatView: Boolean?) -> Unit)? =
        null
    override var showSupportLineChat: ((entity: IChatEntity?, chatID: String?, linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?, restoreChatView: Boolean?) -> Unit)? =
        null
    override var showLineChat: ((entity: IChatEntity?, chatID: String?, linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?, needAddToLineList: Boolean?) -> Unit)? =
        null
    override var showPinnedMessageDialog: ((chatID: String?) -> Unit)? =
        null
    override var showCreatingGroupDialog: ((text: String?) -> Unit)? = null
    override var showAddingToGroupDialog: ((text: String?) -> Unit)? = null
    override var closeCreatingGroupDialog: ((byUser: Boolean) -> Unit)? = null
    override var canBeShowChat: Boolean = false
    override var showSnack: ((text: String?) -> Unit)? = null
    override var showNotify: ((text: String?) -> Unit)? = null
    override fun showForwardMessageDialog() {
    }

    override var showForwardMessageDialog: ((messageModels: List<BaseMessageModel>?, isReForward: String?, forwardedInChatCurrent: Boolean?, conferenceName: String?, conferenceType: ChatType?) -> Unit)? =
        null
    override var closeForwardMessageDialog: ((byUser: Boolean) -> Unit)? = null
    override var closePinnedMessageDialog: (() -> Unit)? = null
    override fun isChatAtTheBottom(): Boolean {
        return currentChat?.isChatAtTheBottom() ?: false
    }

    override fun isShowingChat(chatID: String): Boolean {
        return currentChat?.isCurrentChat(chatID) ?: false
    }

    override fun isShowingChat(otherChat: BaseChatFragment<*>): Boolean {
        return currentChat?.isCurrentChat(otherChat) ?: false
    }

    override fun isWindowShowing(): Boolean {
        return rootNavigator.isWindowShowing()
    }

    override fun showPinnedMessageDialog(chatID: String) {
        showPinnedMessageDialog?.invoke(chatID)
    }

    override fun showCreatingGroupDialog(member: String) {
        showCreatingGroupDialog?.invoke(member)
    }

    override fun showAddingToGroupDialog(conferenceID: String) {
        showAddingToGroupDialog?.invoke(conferenceID)
    }

    override fun closeCreatingGroupDialog(byUser: Boolean) {
        closeCreatingGroupDialog?.invoke(byUser)
    }

    override fun closeForwardMessageDialog(byUser: Boolean) {
        closeForwardMessageDialog?.invoke(byUser)
    }

    override fun closePinnedMessageDialog() {
        closePinnedMessageDialog?.invoke()
    }

    /**
     * The setter stores the value and notifies sideInfoStateChange only when the value actually
     * changes. Calling showSide twice notifies once, and toggleSide from false sets true with one
     * notification.
     */
    override var isSideInfoOpen: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                sideInfoStateChange?.invoke(field)
            }
        }
    override var sideInfoStateChange: ((isOpen: Boolean) -> Unit)? = null
    override fun showSide() {
        isSideInfoOpen = true
    }

    override var sideHintsCloseEvent: (() -> Unit)? = null
    override var sideInfoShowHints: ((messageId: String?) -> Unit)? = null
    override var sideInfoShowConferenceMember: ((conferenceType: String?, conferenceId: String?) -> Unit)? =
        null
    /**
     * Exposed as a JavaFX property, so the layout can bind to it or listen to it rather than poll
     * it.
     */
    override val dividerPosition: DoubleProperty = SimpleDoubleProperty(0.4)

    /**
     * Opens the panel first, so sideInfoStateChange fires (if the panel was closed) before the
     * hints handler gets the message id.
     */
    override fun showSideHints(messageId: String) {
        showSide()
        sideInfoShowHints?.invoke(messageId)
    }

    /**
     * Unlike showSideHints, this does not open the side panel itself.
     */
    override fun showSideConferenceMember(conferenceId: String, agentId: String) {
        sideInfoShowConferenceMember?.invoke(conferenceId, agentId)
    }

    override fun toggleSide() {
        isSideInfoOpen = !isSideInfoOpen
    }

    override fun hideSide() {
        isSideInfoOpen = false
    }

    override var clearHintsEvent: (() -> Unit)? = null
    override fun clearHintsEvent() {
        clearHintsEvent?.invoke()
    }

    override fun agentIsIconofied(): Boolean {
        return rootNavigator.isRootStageIconofied()
    }

    override fun agentIsFocused(): Boolean {
        return rootNavigator.isRootStageFocused()
    }

    /**
     * Registration is delegated, so the listeners are held by the root navigator and not by this
     * object.
     */
    override fun addAgentActivityEventListener(listener: AgentActivityEventListener) {
        rootNavigator.addAgentActivityEventListener(listener)
    }

    override fun removeAgentActivityEventListener(listener: AgentActivityEventListener) {
        rootNavigator.removeAgentActivityEventListener(listener)
    }

    override fun navigateToAuth() {
        rootNavigator.navigateToAuth()
    }

    override fun navigateToSessionEnd() {
        rootNavigator.navigateToSessionEnd()
    }

    /**
     * Callback given to each new TicketStage. A known chat id takes priority; otherwise the chat
     * is opened from the client entity without adding it to the client list. In both cases the app
     * window is then shown without waiting for the launched chat job.
     */
    private val onOpenClientChatClick = { chatId: String?, entity: CloudClientUserEntity? ->
        if (chatId != null) {
            showClientChat(chatID = chatId, restoreChatView = true)
        } else showClientChat(entity = entity, needAddToClientList = false, restoreChatView = true)
        showApp()
    }

    /**
     * Passes the line id as the chat id of a support line chat, then shows the app window.
     */
    private val onOpenLineChatClick = { lineId: String ->

        showSupportLineChat(chatID = lineId, restoreChatView = true)
        showApp()
    }

    override fun showTicketStage(
        ticketID: String?,
        supportLineID: String?,
        initiatorID: String?,
        descriptionFromChat: String?
    ) {
        // The cast requires the navigator's stage to be a ParentStage; any other stage type throws
        // ClassCastException here.
        val currentStage = stage as ParentStage<*>
        // A missing ticket ID is looked up under the all-zero UUID
        if (currentStage.getStageFromChilds(ticketID ?: "00000000-0000-0000-0000-000000000000") != null) {
            currentStage.showingStageToFront(ticketID ?: "00000000-0000-0000-0000-000000000000")
        } else {
            // A new ticket window gets the two click callbacks above so it can open chats back in
            // the main window. It is registered as a child before it is started.
            val ticketStage =
                TicketStage(
                    currentStage.context,
                    ticketID,
                    supportLineID,
                    initiatorID,
                    descriptionFromChat,
                    onOpenClientChatClick,
                    onOpenLineChatClick
                )
            currentStage.addChild(ticketStage)
            ticketStage.start()
        }
    }

    override fun showRemoteModule(dialogId: String) {
    }

    override fun closeRemoteModule() {
    }

    override fun showInterceptingBrowser(
        request: WebViewRequestParameters,
        onAuthorizationCodeReceived: ((
            state: String?,
            authorizationCode: String?,
            uriRedirect: String?
        ) -> Unit)?,
        onWindowClosed: ((request: WebViewRequestParameters?) -> Unit)?
    ) {
        val currentStage = stage as ParentStage<*>
        // The browser window is kept under a fixed child key, so this method opens at most one. A
        // repeat call un-iconifies the existing window if needed and raises it, and the new
        // request and callbacks are not applied to it.
        if (currentStage.getStageFromChilds("InterceptingBrowser") != null) {
            // The elvis return covers the child disappearing between the two lookups.
            with(currentStage.getStageFromChilds("InterceptingBrowser") ?: return) {
                if (isIconified) {
                    isIconified = false
                }
                toFront()
            }
        } else {
            val stage = InterceptingBrowserStage(
                currentStage.context,
                request,
                BrowserTypeEnum.LINKING,
                560.0,
                720.0
            )
            // After the stage is registered and started, its root fragment receives the
            // authorization-code and window-closed callbacks.
            currentStage.addChild(stage)
            stage.start()
            (stage.rootFragment as InterceptingBrowserFragment).onAuthorizationCodeReceived =
                onAuthorizationCodeReceived
            (stage.rootFragment as InterceptingBrowserFragment).onWindowClosed = onWindowClosed

        }
    }

    /**
     * Stops the browser window if one is registered under that key; otherwise nothing happens.
     */
    override fun closeInterceptingBrowser() {
        val currentStage = stage as ParentStage<*>
        if (currentStage.getStageFromChilds("InterceptingBrowser") != null) {
            currentStage.getStageFromChilds("InterceptingBrowser")?.stop()
        }
    }

    /**
     * The safe cast gives null both when no child has this id and when the child found is not a
     * TicketStage.
     */
    override fun getTicketStage(ticketId: String): TicketStage? {
        val currentStage = stage as ParentStage<*>
        return currentStage.getStageFromChilds(ticketId) as? TicketStage
    }

    /**
     * Reports the focused child's stageId only if that child is a TicketStage; any other focused
     * stage, or none, gives the fallback value.
     */
    override fun getOpenAndFocusedTicketStageId(): String {
        val currentStage = stage as ParentStage<*>
        return (currentStage.getOpenAndFocusedStage() as? TicketStage)?.stageId ?: ""
    }

    override fun showApp() {
        rootNavigator.showApp()
    }

    override fun hideApp() {
        rootNavigator.hideApp()
    }

    /**
     * The dialog does not block; its result arrives in the callback. Only a result of 1 runs the
     * caller's onLogoutEvent first and then this navigator's onLogout handler. An
     * UnsupportedOperationException from showing the dialog is logged as a warning instead of
     * reaching the caller.
     */
    override fun logout(onLogoutEvent: (() -> Unit)?) {
        try {
            showNonBlockingDialog(
                dialogTitle = tr("modal_dialog.log_out"),
                dialogText = tr("modal_dialog.log_out_text"),
                dialogButtons = arrayOf(
                    DialogButtonModel(buttonText = tr("app.yes")),
                    DialogButtonModel(buttonText = tr("app.no"))
                )
            ) {
                if (it == 1) {
                    onLogoutEvent?.invoke()
                    onLogout?.invoke()
                }
            }
        } catch (e: UnsupportedOperationException) {
            LogUtils.warning(TAG, e.toString())
        }
    }

    /**
     * Unlike logout, this asks for no confirmation and goes straight to the root navigator's
     * closeApp.
     */
    override fun exitApp() {
        rootNavigator.closeApp()
    }
}
