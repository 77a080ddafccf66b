/*
 * Shows a chat with a cloud colleague by plugging colleague-specific data access into
 * BaseChatFragment. Every history fetch (cached, before, after or around a time, the latest page,
 * paged loads) is keyed on cloudColleagueUserEntity.agentId and goes through the injected
 * colleague interactor, most of them through a cast to IP2PChatInteractor. The controller is
 * nullable and is cleared on hide, so each controller call is skipped while none is held. Show
 * hooks run the base class first and then drive the controller. Pin sending runs as a background
 * coroutine, and the search menu items become application events.
 */
package com.fenteno.desktop.chat.colleaguecloud.fragment

import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.colleaguecloud.controller.ColleagueCloudChatController
import com.fenteno.desktop.chat.colleaguecloud.interfaces.fragment.IColleagueCloudChatFragment
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IP2PChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class ColleagueCloudChatFragment @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted sidePanelController: ISidePanelNavigator,
    @Assisted var cloudColleagueUserEntity: CloudColleagueEntity,
    @Assisted currentPageState: ChatPageState,
    @Assisted agentWindowStateService: IAgentWindowStateService,
    @Assisted ticketNavigator: ITicketNavigator,
    @Assisted
    commentsDialogController: ICommentsDialogNavigator,
    @Assisted pinnedDialogNavigator: IPinnedDialogNavigator,
    private val interactor: IColleagueChatInteractor,
    private val colleagueCloudChatControllerFactory: ColleagueCloudChatController.Factory,
    fileInteractor: IFileInteractor,
    preferenceInteractor: ILocalPreferenceInteractor,
    xmppInteractor: IXmppInteractor,
    messageFabric: IChatMessageModelFabric,
    appEventService: IApplicationEventService,
    typingService: ITypingService,
    ticketDataInteractor: ITicketDataInteractor,
    linkInteractor: ILinkInteractor,
    fileErrorHandler: @JvmSuppressWildcards IFileErrorHandler,
    functionCallMonitor: IFunctionCallMonitor,
    localeService: ILocale,
    dateTimeUtils: IDateTimeUtils,
    logService: ILogService,
    messageClickHandlerFactory: MessageClickHandler.Factory
) : BaseChatFragment<ColleagueCloudChatController>(
    navigator,
    agentWindowStateService,
    ticketNavigator,
    commentsDialogController,
    pinnedDialogNavigator,
    sidePanelController,
    currentPageState,
    fileInteractor,
    preferenceInteractor,
    xmppInteractor,
    messageFabric,
    appEventService,
    typingService,
    ticketDataInteractor,
    linkInteractor,
    fileErrorHandler,
    functionCallMonitor,
    localeService,
    dateTimeUtils,
    messageClickHandlerFactory,
    logService
), IColleagueCloudChatFragment {

    // Set back to null in onAfterHide; every use in this class goes through ?. so no controller
    // call happens while it is null.
    override var controller: ColleagueCloudChatController? = null

    // Qualified super calls pick BaseChatFragment's implementations for these lifecycle hooks and
    // add no colleague-specific behaviour.
    override fun onFirstAttach() = super<BaseChatFragment>.onFirstAttach()
    override fun onAfterShow() = super<BaseChatFragment>.onAfterShow()
    override fun onBeforeHide() = super<BaseChatFragment>.onBeforeHide()
    override fun onDestroy() = super<BaseChatFragment>.onDestroy()

    companion object {
        private const val TAG = "ColleagueCloudChatFragment"
    }

    override val nameFragment: String
        get() = ColleagueCloudChatFragment::class.java.name

    override fun getInteractor(): IChatInteractor {
        return interactor
    }

    override fun getContactType(): ChatContactType {
        return ChatContactType.COLLEAGUE_CLOUD
    }

    override fun isContactCloudChat(): Boolean {
         return true
    }

    // This relies on the injected interactor also implementing IP2PChatInteractor, since the cast
    // throws otherwise. The interactor takes count before from, which is the reverse of this
    // method's parameter order.
    override suspend fun getCachedMessages(from: DateTime?, count: Int): List<MessageEntity?>? {
        return (getInteractor() as IP2PChatInteractor).getCachedHistory(
            cloudColleagueUserEntity.agentId,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesBeforeTime(
        from: DateTime?, count: Int
    ): List<MessageEntity?>? {
        return (getInteractor() as IP2PChatInteractor).getCachedHistoryBeforeTime(
            cloudColleagueUserEntity.agentId,
            count,
            from
        )
    }

    override suspend fun getCachedMessagesAfterTime(from: DateTime?, count: Int): List<MessageEntity?>? {
        return (getInteractor() as IP2PChatInteractor).getCachedHistoryAfterTime(
            cloudColleagueUserEntity.agentId,
            count,
            from
        )
    }


    // Uses the interactor's last read marker for this colleague, looked up by agentId.
    override fun getLastReadMessageId(): String {
        return getInteractor().getLastReadMessage(cloudColleagueUserEntity.agentId)
    }

    // Argument order is the current user first, then the colleague.
    override suspend fun getLastMessageByAuthorID(): MessageEntity? {
        return interactor.getLastMessageByAuthorID(
            currentUserId,
            cloudColleagueUserEntity.agentId
        )
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity?>? {
        return (getInteractor() as IP2PChatInteractor).getNewHistory(
            cloudColleagueUserEntity.agentId,
            count
        )
    }

    // Unlike the other cached fetches, this calls IColleagueChatInteractor directly with no cast.
    override suspend fun getCachedMessagesAroundTime(
        from: DateTime?, count: Int
    ): List<MessageEntity?>? {
        return interactor.getCachedHistoryAroundTime(
            cloudColleagueUserEntity.agentId,
            count,
            from
        )
    }

    // Paged loads pass from, direction and count in that order, unlike the cached calls, which put
    // count before from.
    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity?>? {
        return (getInteractor() as IP2PChatInteractor).loadHistory(
            cloudColleagueUserEntity.agentId,
            from,
            direction,
            count
        )
    }

    // A chat matches only when its id equals the colleague's agentId exactly.
    override fun isCurrentChatId(chatId: String): Boolean {
        return cloudColleagueUserEntity.agentId == chatId
    }

    override fun getChatId(): String {
        return cloudColleagueUserEntity.agentId
    }

    // The id joins two user ids with a dash. For example, with chatId "A" and currentUserId "U",
    // an author "A" gives "A-U", and any other author gives "U-A".
    override fun getChatIdForForward(messageAuthorId: String): String {
        return if (messageAuthorId == chatId) messageAuthorId + "-" + currentUserId else currentUserId + "-" + chatId
    }

    // This returns the held controller if there is one, or else asks the factory for a new one
    // bound to this fragment. It does not store the result in controller itself.
    override fun createController(): ColleagueCloudChatController? {
        var localController = controller
        if (localController == null) {
            localController = colleagueCloudChatControllerFactory.create(this)
        }
        return localController
    }

    // The base show step runs first, so the controller calls in showActions come after the base
    // class has finished its own setup.
    override fun onBeforeShow() {
        super<BaseChatFragment>.onBeforeShow()
        showActions()
    }

    // Dropping the controller after hide means the next show needs createController to supply one
    // again.
    override fun onAfterHide() {
        super<BaseChatFragment>.onAfterHide()
        controller = null
    }

    fun onSideInfoMenuItemClick() {
        sideNavigator.toggleSide()
    }

    // The action panel, actions and menu actions are shown in that order; none of them is shown if
    // there is no controller.
    private fun showActions() {
        controller?.showActionPanel()
        controller?.showActions()
        controller?.showMenuActions()
    }

    // The avatar is drawn from agentId, the small avatar and displayName.
    override fun showInfo() {
        controller?.showAvatar(
            cloudColleagueUserEntity.agentId,
            cloudColleagueUserEntity.avatarSmall,
            cloudColleagueUserEntity.displayName
        )
        val name = cloudColleagueUserEntity.displayName
        // The subtitle falls back when post is empty. For example, an empty post with
        // counterpartName "Sales" shows "Sales".
        val status = if (cloudColleagueUserEntity.post.isNotEmpty()) {
            cloudColleagueUserEntity.post
        } else {
            cloudColleagueUserEntity.counterpartName
        }
        controller?.showInfo(name, status)
        // Focus is requested only after the avatar and info are filled in.
        controller?.requestFocus()
    }

    // The work runs on bgDispatcher in this fragment's coroutine scope. The returned Job lets a
    // caller wait for it or cancel it.
    fun addColleagueFromCloud(): Job {
        return launch(bgDispatcher) {
            logService.info(
                TAG, "Send pinned colleague on from user = "
                        + cloudColleagueUserEntity.agentId
            )
            // A pin message is sent from the current user to the colleague's agentId; the log line
            // comes before the send.
            interactor.sendPinMessage(
                currentUserId,
                cloudColleagueUserEntity.agentId
            )
        }
    }

    // Connection state is whatever the XMPP interactor reports.
    override fun getConnectionState(): Boolean {
        return xmppInteractor.isConnected()
    }

    // Editing and pin management are both reported unavailable for this chat type.
    override fun isAvailableChatForEdit(): Boolean {
        return false
    }

    override fun canManagePinsInTheChat(): Boolean {
        return false
    }

    // A search open request is dropped while the navigator is showing a dialog.
    fun onChatSearchMenuClick() {
        if (!navigator.isDialogShowing()) {
            appEventService.fireEvent(ChatSearchEvents.ShowChatSearchEvent(chatId, contactType))
        }
    }

    // Closing is fired every time, with no dialog check.
    fun onStopChatSearchMenuClick() {
        appEventService.fireEvent(ChatSearchEvents.CloseChatSearchEvent(chatId))
    }

}
