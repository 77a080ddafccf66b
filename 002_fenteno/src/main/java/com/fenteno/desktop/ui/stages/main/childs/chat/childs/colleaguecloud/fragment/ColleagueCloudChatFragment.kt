/*
 * Chat screen for one cloud colleague, binding the generic chat fragment to that colleague's
 * agentId. Every history load, cache lookup, read marker and search event goes through the
 * injected ColleagueChatInteractor or the event bus, keyed by that id. The controller's action
 * panel and menus are shown each time the fragment is about to appear, and the controller
 * reference is dropped after hiding. Pin management and message editing are switched off for this
 * chat type.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.controller.ColleagueCloudChatController
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class ColleagueCloudChatFragment(
    private val navigator: IMainWindowFragmentNavigator,
    var cloudColleagueUserEntity: CloudColleagueEntity,
    currentPageState: ChatPageState
) : BaseChatFragment<ColleagueCloudChatController>(navigator, currentPageState) {

    init {
        // Injection runs in init, so the lateinit interactor is set before any chat method can
        // read it.
        ConnectApplication.logicComponent.inject(this)
    }

    @Inject
    override lateinit var interactor: ColleagueChatInteractor

    override var controller: ColleagueCloudChatController? = null

    fun getNameFragment(): String = javaClass.name
    /**
     * The colleague's agentId doubles as the chat id, so every query and event below uses this
     * same key.
     */
    override fun getChatId(): String = cloudColleagueUserEntity.agentId
    override fun isCurrentChatId(chatId: String): Boolean {
        return chatId == cloudColleagueUserEntity.agentId
    }

    override fun getContactType() = ChatContactType.COLLEAGUE_CLOUD

    override fun getLastReadMessageId(): String {
        return interactor.getLastReadMessage(cloudColleagueUserEntity.agentId)
    }

    override suspend fun loadLastMessages(count: Int): List<MessageEntity>? {
        return interactor.getNewHistory(
            cloudColleagueUserEntity.agentId,
            count
        )
    }

    override suspend fun loadMessages(
        from: DateTime?,
        direction: QueryDirection,
        count: Int
    ): List<MessageEntity>? {
        return interactor.loadHistory(cloudColleagueUserEntity.agentId, from, direction, count)
    }

    override suspend fun getCachedMessages(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return interactor.getCachedHistory(cloudColleagueUserEntity.agentId, count, from)
    }

    override suspend fun getCachedMessagesBeforeTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return interactor.getCachedHistoryBeforeTime(cloudColleagueUserEntity.agentId, count, from)
    }

    override suspend fun getCachedMessagesAfterTime(
        from: DateTime?,
        count: Int
    ): List<MessageEntity>? {
        return interactor.getCachedHistoryAfterTime(cloudColleagueUserEntity.agentId, count, from)
    }

    // The message author's id comes first
    override fun getChatIdForForward(messageAuthorId: String): String {
        // Example: colleague "a", current user "u"; a message by "a" gives "a-u", any other author
        // gives "u-a".
        return if (messageAuthorId == getChatId()) {
            messageAuthorId + "-" + currentUserId
        } else {
            currentUserId + "-" + getChatId()
        }
    }

    override fun createController(): ColleagueCloudChatController? {
        // Reuses an existing controller, otherwise builds one bound to this fragment; the result
        // is not stored here.
        return controller ?: ColleagueCloudChatController(this)
    }

    fun onSideInfoMenuItemClick() {
        navigator.toggleSide()
    }

    private fun showActions() {
        // All three calls are safe calls, so they do nothing while no controller is attached.
        controller?.showActionPanel()
        controller?.showActions()
        controller?.showMenuActions()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        showActions()
    }


    override fun onAfterHide() {
        super.onAfterHide()
        // After hiding, controller calls become no-ops, and the next createController call builds
        // a new controller.
        controller = null
    }

    override fun showInfo() {
        controller?.showAvatar(
            cloudColleagueUserEntity.agentId,
            cloudColleagueUserEntity.avatarSmall,
            cloudColleagueUserEntity.displayName
        )

        // The subtitle is the colleague's post, or counterpartName when post is an empty string;
        // e.g. post "" and counterpartName "Acme" shows "Acme".
        controller?.showInfo(
            cloudColleagueUserEntity.displayName,
            cloudColleagueUserEntity.post.takeIf { it.isNotEmpty() }
                ?: cloudColleagueUserEntity.counterpartName
        )
    }

    /**
     * Runs on bgDispatcher and returns the Job so the caller can wait for or cancel the pin
     * request.
     */
    fun addColleagueFromCloud(): Job = launch(bgDispatcher) {
        LogUtils.info(
            TAG,
            "Send pinned colleague " +
                    "on from user = " + cloudColleagueUserEntity.agentId
        )

        interactor.sendPinMessage(currentUserId, cloudColleagueUserEntity.agentId)
    }

    override fun getConnectionState(): Boolean {
       // Connection state here reflects only the XMPP connection.
       return xmppInteractor.isConnected()
    }

    override fun canManagePinsInTheChat(): Boolean {
        return false
    }

    override fun isAvailableChatForEdit(): Boolean {
        return false
    }

    fun onChatSearchMenuClick() {
        // The search panel opens only while no dialog is showing; closing it (below) fires
        // unconditionally.
        if (!navigator.isDialogShowing()) {
            appEventsInteractor.fireEvent(ChatSearchEvents.ShowChatSearchEvent(getChatId(), getContactType()))
        }
    }

    fun onStopChatSearchMenuClick() {
        appEventsInteractor.fireEvent(ChatSearchEvents.CloseChatSearchEvent(getChatId()))
    }

    companion object {
        private const val TAG = "ColleagueCloudChatFragment"
    }
}
