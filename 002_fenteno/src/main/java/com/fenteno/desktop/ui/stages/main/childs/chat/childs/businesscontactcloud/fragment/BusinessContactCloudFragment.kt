/*
 * Shows the chat with one business cloud contact inside the shared chat-fragment framework,
 * answering the base class's hooks for history, read markers and identity by delegating to
 * BusinessContactChatInteractor with the contact's agentId as the chat key. Construction injects
 * dependencies and registers for XMPP connection events, which are unregistered only in onDestroy.
 * Connection changes switch the controller's send-request control on or off. Before showing, the
 * action panel and contact header are drawn through the controller, and the controller is dropped
 * on hide and rebuilt by createController. Pinning is refused while a request from the contact is
 * pending.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.BusinessContactChatState
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.controller.BusinessContactCloudController
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.placeholder.EmptyBusinessContactChatPlaceHolder
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import javax.inject.Inject

class BusinessContactCloudFragment(
    private val navigator: IMainWindowFragmentNavigator,
    private var cloudBusinessContactEntity: CloudBusinessContactEntity,
    currentPageState: ChatPageState
) : BaseChatFragment<BusinessContactCloudController>(
    navigator,
    currentPageState
),
    CoroutineScope, XmppConnectionStateListener {

    val nameFragment = this.javaClass.name

    override var controller: BusinessContactCloudController? = null

    @Inject
    override lateinit var interactor: BusinessContactChatInteractor

    init {
        // interactor is lateinit and is filled by this injection, so reading it before this line
        // would throw UninitializedPropertyAccessException.
        ConnectApplication.logicComponent.inject(this)
        // The listener stays registered while the fragment is hidden, when controller is null, so
        // connection updates in that period do nothing because of the ?. calls.
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        showActions()
        showInfo()
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // An empty list gets a placeholder. Otherwise the controller's current view is left as it
        // is.
        if (synchronizedItemsList.isEmpty())
            controller?.setChatPlaceHolder(EmptyBusinessContactChatPlaceHolder())
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // Every controller call in this class uses ?., so they do nothing until createController
        // supplies a new controller.
        controller = null
    }

    override fun onDestroy() {
        super.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
    }

    override fun canManagePinsInTheChat(): Boolean = false

    override fun getContactType(): ChatContactType = ChatContactType.BUSINESS_CLOUD

    override fun getLastReadMessageId(): String =
        interactor.getLastReadMessage(cloudBusinessContactEntity.agentId)

    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity>? {
        return interactor.getCachedHistory(
            cloudBusinessContactEntity.agentId,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesBeforeTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return interactor.getCachedHistoryBeforeTime(
            cloudBusinessContactEntity.agentId,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesAfterTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return interactor.getCachedHistoryAfterTime(
            cloudBusinessContactEntity.agentId,
            count,
            from
        )
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
        // History is fetched twice. The first result is used only to mark the chat read up to its
        // smallest entry by MessageEntity's own ordering, and an empty result skips marking. The
        // second result is returned.
        interactor.getNewHistory(
            cloudBusinessContactEntity.agentId,
            count
        ).takeIf { it.isNotEmpty() }?.minOrNull()?.messageID?.let { markChatAsRead(it) }

        return interactor.getNewHistory(cloudBusinessContactEntity.agentId, count)
    }

    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity>? {
        return interactor.loadHistory(
            cloudBusinessContactEntity.agentId,
            from,
            direction,
            count
        )
    }

    override suspend fun provideMarkChatAsRead(messageID: String) {
        // Unlike most lookups here, this call also passes the BUSINESS_CLOUD contact type.
        interactor.markChatAsRead(cloudBusinessContactEntity.agentId, getContactType(), messageID)

    }

    override fun isCurrentChatId(chatId: String): Boolean =
        chatId == cloudBusinessContactEntity.agentId

    override fun getChatId(): String = cloudBusinessContactEntity.agentId

    fun getChatState() = cloudBusinessContactEntity.chatState

    fun showAddNotify() {
        navigator.showNotify?.invoke(
            tr("list_notify.add_to_list")
        )
    }

    override fun createController(): BusinessContactCloudController? =
        controller ?: BusinessContactCloudController(this)

    override fun getChatIdForForward(messageAuthorId: String): String {
        // The contact's side comes first when it wrote the message. For example, with chat id "a1"
        // and user "u9", author "a1" gives "a1-u9" and any other author gives "u9-a1".
        return if (messageAuthorId == getChatId()) "$messageAuthorId-${getCurrentUserId()}" else "${getCurrentUserId()}-${getChatId()}"
    }

    fun onSideInfoMenuItemClick() {
        navigator.toggleSide()
    }

    /**
     * This runs on bgDispatcher in this fragment's own CoroutineScope and returns the Job.
     */
    fun sendRequestToCloudContact() = launch(bgDispatcher) {
        interactor.sendRequestAddBusinessContact(getChatId())
    }

    private fun showActions() {
        controller?.showActionPanel()
        controller?.showActions()
        controller?.showMenuActions()
    }

    override fun showInfo() {
        controller?.showAvatar(
            cloudBusinessContactEntity.agentId,
            cloudBusinessContactEntity.avatarSmall,
            cloudBusinessContactEntity.displayName,
        )
        // The subtitle is the post, falling back to counterpartName when the post is empty. For
        // example, post "" and counterpartName "Sales" shows "Sales".
        controller?.showInfo(
            cloudBusinessContactEntity.displayName,
            cloudBusinessContactEntity.post.takeIf { it.isNotEmpty() }
                ?: cloudBusinessContactEntity.counterpartName)
    }

    override fun getConnectionState(): Boolean = xmppInteractor.isConnected

    override fun isAvailableChatForEdit(): Boolean {
        // Editing is allowed only in the NORMAL state, so pending-request states block it.
        return cloudBusinessContactEntity.chatState == BusinessContactChatState.NORMAL
    }

    fun pinChat() {
        // While the contact's request is pending, the add-to-list notice is shown and the pin
        // control is forced off without calling the interactor.
        if (cloudBusinessContactEntity.chatState == BusinessContactChatState.INCOMING_PENDING_REQUEST) {
            navigator.showNotify?.invoke(
                tr("list_notify.add_to_list")
            )
            controller?.changePinState(false)
            return
        }

        // The pin state is toggled through pinnedPosition, where 0 means pinned and null means
        // unpinned, and isPinnedChat reads it back.
        val pin = !isPinnedChat()

        if (pin)
            cloudBusinessContactEntity.pinnedPosition = 0
        else
            cloudBusinessContactEntity.pinnedPosition = null

        // This is keyed by chatId rather than the agentId used elsewhere, and the pin type is P2P.
        interactor.setPinChat(pin, cloudBusinessContactEntity.chatId, PinType.P2P, null)

        // The control reflects the local entity after the change, not a confirmed server state.
        controller?.changePinState(isPinnedChat())
    }

    fun isPinnedChat(): Boolean {
        return cloudBusinessContactEntity.pinnedPosition != null
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only CONNECTED and DISCONNECTED change the send-request control, and any other state
        // leaves it unchanged.
        when (connectionState) {
            ConnectionState.CONNECTED -> {
                controller?.enableSendRequest()
            }

            ConnectionState.DISCONNECTED -> {
                controller?.disableSendRequest()
            }

            else -> {}
        }
    }

    fun onChatSearchMenuClick() {
        // Search opens only when no dialog is showing, while closing is always fired.
        if (!navigator.isDialogShowing()) {
            appEventsInteractor.fireEvent(
                ChatSearchEvents.ShowChatSearchEvent(
                    getChatId(), getContactType()
                )
            )
        }
    }

    fun onStopChatSearchMenuClick() {
        appEventsInteractor.fireEvent(
            ChatSearchEvents.CloseChatSearchEvent(getChatId())
        )
    }
}
