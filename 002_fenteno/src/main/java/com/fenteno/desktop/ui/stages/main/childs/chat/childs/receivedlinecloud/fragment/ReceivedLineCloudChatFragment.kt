/*
 * Shows a support line the user has not connected yet as a chat that has no messages. Every
 * message-loading override returns an empty list, so the screen is just a placeholder plus action
 * and menu panels. Construction injects dependencies, builds a line model from the entity subtype,
 * creates the placeholder and registers for XMPP events, and onDestroy removes that registration.
 * On show, the placeholder is handed to the controller and actions and info are redrawn; this also
 * happens on locale change and on connect or disconnect. Pin state lives in the entity's
 * pinnedPosition, which pinChat and the pin and unpin events change.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.domain.exceptions.SupportLineArrangeException
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.interactors.chat.BaseChatInteractor
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.ui.interfaces.actions.ISupportLinesActions
import com.fenteno.desktop.ui.interfaces.actions.actionsmodels.SupportLineChatActionsModel
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.controller.ReceivedLineCloudChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.placeholder.EmptyCloudReceivedLinePlaceHolder
import com.fenteno.desktop.ui.stages.main.childs.chat.models.CloudReceivedLineHolderModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.media.data.enums.CallType

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * Чат, для отображения "пустышки" линии над облаком. Это сервис линия, которая не является активной.
 */
class ReceivedLineCloudChatFragment(
    private val navigator: IMainWindowFragmentNavigator,
    private val cloudReceivedLineEntity: NotConnectedSupportLineEntity,
    currentPageState: ChatPageState,
) : BaseChatFragment<ReceivedLineCloudChatController>(navigator, currentPageState), ISupportLinesActions, XmppConnectionStateListener, XmppChatPinEvent {

    companion object {
        private const val TAG = "ReceivedLineCloudChatFragment"
    }

    /**
     * Filled by the inject call in init. It must be set before lineModel is first read, because
     * the advertising branch of lineModel calls it.
     */
    @Inject
    lateinit var interactor: SupportLineChatInteractor
    @Inject
    lateinit var callInteractor: ICallInteractor

    /**
     * Lazy, so it is first built in init after injection. The schedule depends on the subtype: a
     * cloud received line joins its imported and not-imported schedules, an advertising line
     * fetches one by its id, and any other line gets no schedule.
     */
    private val lineModel by lazy {
        if (cloudReceivedLineEntity is CloudReceivedSupportLineEntity) {
            CloudReceivedLineHolderModel(
                cloudReceivedLineEntity,
                cloudReceivedLineEntity.importedSchedule + cloudReceivedLineEntity.notImportedSchedule
            )
        } else if (cloudReceivedLineEntity is AdvertisingSupportLineEntity) {
            CloudReceivedLineHolderModel(
                cloudReceivedLineEntity, interactor.getReceivedSupportLineSchedule(cloudReceivedLineEntity.id)
            )
        } else {
            CloudReceivedLineHolderModel(cloudReceivedLineEntity)
        }
    }

    /**
     * Stays null while hidden, so every controller?. call in this fragment does nothing then.
     */
    override var controller: ReceivedLineCloudChatController? = null

    private val chatPlaceHolder: EmptyCloudReceivedLinePlaceHolder

    init {
        ConnectApplication.logicComponent.inject(this)

        // The counterpart is looked up only for a vendor line that can be a first line. Otherwise
        // the placeholder gets null.
        val partner = if (lineModel.isVendor && lineModel.canFirstLine) {
            interactor.getCounterpart(lineModel.partnerID)
        } else {
            null
        }

        chatPlaceHolder = EmptyCloudReceivedLinePlaceHolder(
            lineModel, partner
        ) {
            // A link that fails to open is only logged. No error is shown to the user.
            if (!linkInteractor.openLink(it)) {
                LogUtils.debug(TAG, "Link: $it on cloud line ${lineModel.lineName} is not open!")
            }
        }
        // Paired with the removal in onDestroy. Through this registration the fragment receives
        // connection state and pin events.
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onDestroy() {
        xmppInteractor.removeXmppEventListener(this)
        super.onDestroy()
    }

    override fun getInteractor(): BaseChatInteractor = interactor

    override fun getContactType(): ChatContactType = ChatContactType.SUPPORT_LINE_CLOUD

    /**
     * The chat id here is the line entity id, as getChatId shows.
     */
    override fun getLastReadMessageId(): String = interactor.getLastReadMessage(
        chatId
    )

    /**
     * Pinning here goes through pinChat instead of the base chat's pin management.
     */
    override fun canManagePinsInTheChat() = false

    /**
     * This line has no stored history, so this and the other cache and load overrides return empty
     * lists.
     */
    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity> = emptyList()

    override suspend fun getCachedMessagesBeforeTime(from: DateTime?, count: Int): List<MessageEntity> = emptyList()

    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity> = emptyList()

    override suspend fun loadLastMessages(count: Int): List<MessageEntity> = emptyList()

    override suspend fun loadMessages(
        from: DateTime?, direction: QueryDirection, count: Int
    ): List<MessageEntity> = emptyList()

    override fun isCurrentChatId(chatId: String): Boolean {
        return chatId == this.chatId
    }

    override fun getChatId(): String = cloudReceivedLineEntity.id

    override fun createController(): ReceivedLineCloudChatController? {
        // Reuses the current controller if there is one, otherwise builds a new one bound to this
        // fragment. This method does not store it in the field.
        return controller ?: ReceivedLineCloudChatController(this)
    }

    /**
     * The id is the current user id, a dash and the line id, so user "u1" and line "L7" give
     * "u1-L7". The message author id does not change the result.
     */
    override fun getChatIdForForward(messageAuthorId: String) =
        currentUserId.plus("-").plus(cloudReceivedLineEntity.id)

    override fun onLocaleChange() {
        super.onLocaleChange()
        chatPlaceHolder.onLocaleChange()
        // Actions and info are rebuilt so their texts are redrawn in the new locale.
        showActions()
        showInfo()
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // From here until a new controller is set, the show and set methods do nothing.
        controller = null
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // The placeholder is handed over on every show, because the controller is dropped on each
        // hide.
        controller?.setChatPlaceHolder(chatPlaceHolder)
        showActions()
        showInfo()
    }

    /**
     * Runs on the background dispatcher. A SupportLineArrangeException is logged and swallowed,
     * while any other exception ends the returned job.
     */
    fun addLineFromCloud(): Job = launch(bgDispatcher) {
        try {
            interactor.arrangeSupportLine(lineModel.id)
        } catch (ex: SupportLineArrangeException) {
            LogUtils.error(TAG, ex)
        }
    }

    private fun setBottomControl() {
        // A WAIT subscription shows the wait pane in place of the add button. Every other state
        // shows the add button.
        if (lineModel.subscriptionState == SubscriptionState.WAIT) {
            controller?.setWaitPaneVisible()
            return
        }
        controller?.setAddButtonVisible()
    }

    override fun showInfo() {
        controller?.showAvatar(lineModel.id, lineModel.avatar, lineModel.lineName)
        controller?.showInfo(lineModel.lineName, lineModel.counterpartName)
    }

    fun showActions() {
        // The whole block is skipped without a controller. Panels are shown first, then the
        // actions are set from a snapshot of connection and call state, then the bottom control is
        // chosen.
        controller?.let {
            it.showActionPanel()
            it.showActions()
            it.showMenuActions()
            setActions(
                SupportLineChatActionsModel(
                    xmppInteractor.isConnected,
                    callInteractor.callingSupportLineId,
                    callInteractor.hasDevicesForCall(),
                    callInteractor.currentCallType,
                    callInteractor.currentUser
                )
            )
            setBottomControl()
        }
    }

    fun onSideInfoMenuItemClick() {
        navigator.toggleSide()
    }

    override fun getNameFragment(): String = this::class.java.name

    override fun isAvailableChatForEdit(): Boolean = false

    override fun getConnectionState(): Boolean = xmppInteractor.isConnected

    /**
     * Событие изменения значения подключения к XMPP
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // Only these two states trigger a redraw. Every other connection state is ignored.
        if (connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.DISCONNECTED) {
            withContext(coroutineContext) {
                showActions()
            }
        }
    }

    /**
     * Launched in the fragment's own scope. It asks the XMPP interactor to add a fake subscription
     * wait message for this line.
     */
    fun setFakeWaitState() = launch {
        xmppInteractor.fakeAddSubscriptionWaitMessage(cloudReceivedLineEntity.id)
    }

    /**
     * Установить действия для линии
     */
    override fun setActions(supportLineChatActionsModel: SupportLineChatActionsModel) {
        // Buttons are active or inactive depending on the connection. Then exactly one of three
        // call layouts may apply, which turns on the supportLineId of the current call.
        controller?.run {
            if (supportLineChatActionsModel.isConnected) {
                setActiveActionButtons()
            } else {
                setInactiveActionButtons()
            }

            // The join-talk prompt is hidden while the navigator is showing this line's chat.
            if (navigator.isShowingChat(cloudReceivedLineEntity.id)) {
                callInteractor.hideJoinTalk()
            }

            // Start actions are enabled up front, so only the third branch leaves them disabled.
            enableCallStartActions()
            // With no call under way, an available user and devices present, the start-call layout
            // is shown. If the id is empty but the user is unavailable or has no devices, the
            // empty id differs from a non-empty line id, so the third branch disables the actions.
            if (supportLineChatActionsModel.supportLineId.isEmpty() && supportLineChatActionsModel.currentUser.availableForCall() && supportLineChatActionsModel.hasDevicesForCall) {
                showCallActionWhenNoActiveCall()
            } else if (supportLineChatActionsModel.supportLineId == cloudReceivedLineEntity.id && (supportLineChatActionsModel.callType == CallType.SPEC || supportLineChatActionsModel.callType == CallType.USER)) {
                showCallActionWhenHasActiveCall()
            } else if (supportLineChatActionsModel.supportLineId != cloudReceivedLineEntity.id) {
                disableCallStartActions()
                showCallActionWhenNoActiveCall()
            }
        }
    }

    /**
     * Отобразить список меню для линии
     */
    override fun setMenuItems(supportLineChatActionsModel: SupportLineChatActionsModel) {
        controller?.run {
            if (supportLineChatActionsModel.isConnected) {
                setActiveMenuItems()
            } else {
                setInactiveMenuItems()
            }

            // This uses the same three call cases as setActions, applied to menu items.
            if (supportLineChatActionsModel.supportLineId.isEmpty() && supportLineChatActionsModel.currentUser.availableForCall() && supportLineChatActionsModel.hasDevicesForCall) {
                showCallMenuItemsWhenNoActiveCall()
            } else if (supportLineChatActionsModel.supportLineId == cloudReceivedLineEntity.id && (supportLineChatActionsModel.callType == CallType.SPEC || supportLineChatActionsModel.callType == CallType.USER)) {
                showCallMenuItemsWhenHasActiveCall()
            } else if (supportLineChatActionsModel.supportLineId != cloudReceivedLineEntity.id) {
                disableCallStartMenuItems()
                showCallMenuItemsWhenNoActiveCall()
            }

            // Both separators are added only for a line with a non-empty id.
            if (cloudReceivedLineEntity.id.isNotEmpty()) {
                addConnectionSeparatorMenuItem()
                addInformationSeparatorMenuItem()
            }
        }
    }

    override fun startCall(selectedLineId: String) {
        callInteractor.setCallWaitingNssAppointed()
    }

    fun pinChat() {
        // A cloud received line only shows the add-line notice. An advertising line can be pinned
        // only while waiting, and any other subtype does nothing.
        when (cloudReceivedLineEntity) {
            is CloudReceivedSupportLineEntity -> navigator.showNotify?.invoke(tr("list_notify.add_line"))
            is AdvertisingSupportLineEntity -> {
                if (!cloudReceivedLineEntity.inWaitingState) {
                    navigator.showNotify?.invoke(tr("list_notify.add_line"))
                    return
                }
                // Toggles the pin: a pinned chat is unpinned, and an unpinned one is pinned at
                // position 0.
                val pin = !isPinnedChat()
                cloudReceivedLineEntity.pinnedPosition = if (pin) {
                    0
                } else {
                    null
                }
                // Built from the entity's chatId and not its id, so user "u1" and chatId "c9" give
                // "u1-c9".
                val chatId =
                    currentUserId.plus("-").plus(cloudReceivedLineEntity.chatId)
                interactor.setPinChat(pin, chatId, PinType.LINE, null)
                // The controller shows the local state that was just set.
                controller?.changePinState(isPinnedChat())
            }
        }
    }

    /**
     * A chat counts as pinned exactly when it has a position.
     */
    fun isPinnedChat() = cloudReceivedLineEntity.pinnedPosition != null

    /**
     * Pin and unpin events overwrite the local state. The chatId and chatType arguments are not
     * checked here.
     */
    override suspend fun onUnpinChat(chatId: String, chatType: String?) {
        cloudReceivedLineEntity.pinnedPosition = null
        controller?.changePinState(false)
    }

    override suspend fun onPinChat(chatId: String, chatType: String?, position: Int?) {
        cloudReceivedLineEntity.pinnedPosition = position
        controller?.changePinState(true)
    }

}
