/*
 * Runs the chat screen for a conversation with a cloud client user on a support line, built on
 * BaseChatFragment and keyed by the pair agentId-supportLineId. Before showing, it registers
 * itself as an XMPP listener. After showing, it joins the chat room on the background dispatcher.
 * On destroy, it removes the listener and leaves the room by subscriptionId. History is read
 * through ClientUserChatInteractor. Incoming replica, edit, remove and comment events are filtered
 * to this conversation, rebuilt into models and passed to updateItems. The controller exists only
 * while shown, so every controller call is a safe call.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.domain.interactors.chat.BaseChatInteractor
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.controller.ClientUserCloudChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.getShortClassName
import com.fenteno.desktop.utils.isNotNullOrEmpty

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * Implements three XMPP listener interfaces so the fragment itself receives connection, comment
 * and support line events once added to xmppInteractor.
 */
class ClientUserCloudChatFragment(
        private val navigator: IMainWindowFragmentNavigator,
        var cloudClientUserEntity: CloudClientUserEntity,
        currentPageState: ChatPageState
) : BaseChatFragment<ClientUserCloudChatController>(navigator, currentPageState), XmppConnectionStateListener,
        XmppCommentsEventListener, XmppSupportLineMessageEventListener {


    override fun getNameFragment() = javaClass.name

    @Inject
    lateinit var interactor: ClientUserChatInteractor

    @Inject
    lateinit var currentUserRepository: ICurrentUserRepository

    @Inject
    lateinit var statisticInteractor: IStatisticInteractor

    /**
     * Injection runs during construction, so the lateinit interactors are filled before any
     * lifecycle or listener method can read them; reading one earlier would throw
     * UninitializedPropertyAccessException.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    companion object {
        private const val TAG = "ClientUserCloudChatFragment"
    }

    /**
     * Nulled in onAfterHide and reused by createController while still set, so between hide and
     * the next creation all controller?.calls are no-ops.
     */
    override var controller: ClientUserCloudChatController? = null

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown; it stops XMPP events and then tries to leave the room.
        exitFromRoom()
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // Dropping the controller after hide means listener callbacks arriving while hidden update
        // no UI.
        controller = null
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // The containment check keeps repeated show cycles from registering the same listener
        // twice, which would deliver each event twice.
        if (!xmppInteractor.containsXmppEventListener(this)) {
            xmppInteractor.addXmppEventListener(this)
        }
        showActions()
    }

    override fun onAfterShow() {
        super.onAfterShow()
        // Joining is network work, so it runs off the UI thread; any failure is logged inside
        // joinToRoom rather than thrown into this coroutine.
        launch(bgDispatcher) {
            joinToRoom()
        }
    }

    override fun getInteractor(): BaseChatInteractor = interactor

    override fun getContactType(): ChatContactType = ChatContactType.CLIENT_USER_CLOUD

    /**
     * Chat ids join the two ids with a dash, e.g. agentId "a1" and supportLineId "s2" give
     * "a1-s2"; getChatId and isCurrentChatId use the same format.
     */
    override fun getLastReadMessageId() =
            interactor.getLastReadMessage("${cloudClientUserEntity.agentId}-${cloudClientUserEntity.supportLineId}")

    /**
     * The three cached queries pass agent and support line ids separately, with count before the
     * optional start time.
     */
    override suspend fun getCachedMessages(
            from: DateTime?,
            count: Int
    ): List<MessageEntity> =
            interactor.getCachedHistory(
                    cloudClientUserEntity.agentId,
                    cloudClientUserEntity.supportLineId,
                    count,
                    from
            )

    override suspend fun getCachedMessagesBeforeTime(
            from: DateTime?,
            count: Int
    ): List<MessageEntity> =
            interactor.getCachedHistoryBeforeTime(
                    cloudClientUserEntity.agentId,
                    cloudClientUserEntity.supportLineId,
                    count,
                    from
            )

    override suspend fun getCachedMessagesAfterTime(
            from: DateTime?,
            count: Int
    ): List<MessageEntity> =
            interactor.getCachedHistoryAfterTime(
                    cloudClientUserEntity.agentId,
                    cloudClientUserEntity.supportLineId,
                    count,
                    from
            )

    override suspend fun loadLastMessages(count: Int): List<MessageEntity> =
            interactor.getNewHistory(
                    cloudClientUserEntity.agentId,
                    cloudClientUserEntity.supportLineId,
                    count
            )

    /**
     * Unlike the cached queries, loading more history passes the combined "agentId-supportLineId"
     * id.
     */
    override suspend fun loadMessages(
            from: DateTime?,
            direction: QueryDirection,
            count: Int
    ): List<MessageEntity> =
            interactor.loadMoreHistory(
                    "${cloudClientUserEntity.agentId}-${cloudClientUserEntity.supportLineId}",
                    from,
                    direction,
                    count
            )

    override fun isCurrentChatId(chatId: String)
            = (chatId == "${cloudClientUserEntity.agentId}-${cloudClientUserEntity.supportLineId}")

    override fun getChatId() = "${cloudClientUserEntity.agentId}-${cloudClientUserEntity.supportLineId}"

    /**
     * Forwarding always targets this chat's own id, whatever the message author.
     */
    override fun getChatIdForForward(messageAuthorId: String): String = chatId

    override fun createController(): ClientUserCloudChatController? {
        // Reuses the live controller if one exists, otherwise builds a new one bound to this
        // fragment.
        return controller ?: ClientUserCloudChatController(this)
    }

    fun onSideInfoMenuItemClick() =
        navigator.toggleSide()

    fun showActions() {
        controller?.showActionPanel()
        controller?.showActions()
        controller?.showMenuActions()
    }

    override fun showInfo() {
        controller?.showAvatar(
                cloudClientUserEntity.agentId,
                cloudClientUserEntity.avatarSmall, cloudClientUserEntity.displayName
        )
        // The subtitle is the post, or counterpartName when post is an empty string.
        controller?.showInfo(
                cloudClientUserEntity.displayName,
                cloudClientUserEntity.post.ifEmpty { cloudClientUserEntity.counterpartName }
        )
    }

    override fun getChatAvatar(): String {
        val supportLine = interactor.getSupportLine(cloudClientUserEntity.supportLineId)
        // Falls back to an empty string when no avatar is found for the support line.
        return supportLine?.avatarSmall ?: ""
    }

    /**
     * Fire-and-forget on the background dispatcher; the returned Job is the only handle on
     * completion.
     */
    fun addClientFromCloud() = launch(bgDispatcher) {
        interactor.addClientFromCloud(cloudClientUserEntity.agentId,
                cloudClientUserEntity.supportLineId)
    }

    override fun getConnectionState() = xmppInteractor.isConnected()

    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // Switches to the fragment's own context for the UI updates. States other than CONNECTED
        // and DISCONNECTED return early, so showActions is skipped for them.
        withContext(coroutineContext) {
            when (connectionState) {
                ConnectionState.CONNECTED -> controller?.setActiveMenuItems()
                ConnectionState.DISCONNECTED -> controller?.setInactiveMenuItems()
                else -> return@withContext
            }
            showActions()
        }
    }

    private fun joinToRoom() {
        try {
            interactor.joinClientUserChat(cloudClientUserEntity)
        } catch (ex: Exception) {
            // Only the exception message is logged; the fragment stays open without a room join.
            LogUtils.error(getShortClassName(javaClass), "Error join to XMPP room - ${ex.message}")
        }
    }

    private fun exitFromRoom() {
        // The listener is removed before leaving, so events stop even when the leave call throws.
        xmppInteractor.removeXmppEventListener(this)
        try {
            interactor.leaveSupportLineRoom(cloudClientUserEntity.subscriptionId)
        } catch (e: Exception) {
            LogUtils.error(getShortClassName(javaClass),
                    "Error from leave room subscriptionId=${cloudClientUserEntity.subscriptionId} message- ${e.message}")
        }
    }

    override suspend fun onReceivedSupportLineReplicaMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        // Incoming ids are combined user first, then line. For example, userID "u7" and
        // supportLineID "s2" give "u7-s2", and only a match with this chat's subscriptionId is
        // shown.
        val conversationSubscriptionId = "$userID-$supportLineID"
        if (conversationSubscriptionId == cloudClientUserEntity.subscriptionId) {
            addMessageToChat(messageEntity)
        }
    }

    override suspend fun onReplicaSupportLineEditMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        val conversationSubscriptionId = "$userID-$supportLineID"
        if (conversationSubscriptionId == cloudClientUserEntity.subscriptionId) {
            editOrRemoveMessage(messageEntity)
            // The pinned message is refreshed after the list update, on the fragment's context.
            withContext(coroutineContext) {
                controller?.updatePinnedMessage(messageEntity)
            }
        }
    }

    override suspend fun onReplicaSupportLineRemoveMessage(messageEntity: MessageEntity, supportLineID: String, userID: String) {
        val conversationSubscriptionId = "$userID-$supportLineID"
        if (conversationSubscriptionId == cloudClientUserEntity.subscriptionId) {
            editOrRemoveMessage(messageEntity)
            withContext(coroutineContext) {
                controller?.removePinnedMessage(messageEntity.messageID)
            }
        }
    }

    /**
     * Rebuilds the displayed rows affected by an edit or removal. For a file message, every shown
     * FileMessageModel with the same MD5 checksum is reloaded through getMessage, so all copies of
     * that file refresh together. The incoming entity is added last. The linked set keeps
     * insertion order and drops entries equal to ones already added.
     */
    private suspend fun editOrRemoveMessage(messageEntity: MessageEntity) {
        val messagesForUpdate = linkedSetOf<MessageEntity>()
        if (messageEntity is FileMessageEntity) {
            messagesForUpdate.addAll(synchronizedItemsList
                    .filter {
                        it is FileMessageModel
                                && it.fileTransferEntity.fileChecksumMD5 == messageEntity.fileTransferEntity.fileChecksumMD5
                    }
                    .map { getInteractor().getMessage(it.id) })
        }
        messagesForUpdate.add(messageEntity)
        val list = createMessagesModelList(messagesForUpdate.toList())
        updateItems(list)
    }

    /**
     * Read receipts for support line messages cause no change in this chat.
     */
    override suspend fun onReadSupportLineMessage(readMessages: List<String>, userId: String, supportLineId: String, receiverID: String) {
    }

    /**
     * Opens the ticket stage only when no ticket id is given or the ticket belongs to the current
     * user. The owner is first looked up locally. If it is unknown, the ticket is loaded in the
     * background and the base method runs on the JavaFX thread only when its ownerID matches. For
     * example, ticket "T1" owned by "u5" while the current user is "u9" opens nothing.
     */
    override fun showTicketStage(ticketId: String?, supportLineId: String?, initiatorId: String?, descriptionFromChat: String?) {
        val currentUserId = currentUserRepository.getCurrentUser().agentEntity.counterpartId
        var ticketOwnerId: String? = null
        if (isNotNullOrEmpty(ticketId))
            ticketOwnerId = interactor.getTicketOwnerByTicketId(ticketId!!)
        when {
            isNotNullOrEmpty(ticketId) && ticketOwnerId == null -> {
                launch(bgDispatcher) {
                    ticketOwnerId = ticketDataInteractor.loadTicket(ticketId!!).ownerID
                    if (ticketOwnerId == currentUserId)
                        withContext(Dispatchers.JavaFx) {
                            // The labelled super call is needed inside the coroutine lambda to
                            // reach the base implementation instead of recursing into this
                            // override.
                            super@ClientUserCloudChatFragment.showTicketStage(
                                    ticketId,
                                    supportLineId,
                                    initiatorId,
                                    descriptionFromChat
                            )
                        }
                }
            }
            else -> {
                // Reached when there is no ticket id or the local owner is known; a known owner
                // other than the current user blocks the call.
                if (!(isNotNullOrEmpty(ticketId) && ticketOwnerId != currentUserId)) {
                    super.showTicketStage(ticketId, supportLineId, initiatorId, descriptionFromChat)
                }
            }
        }
    }

    /**
     * Reports false to the base class, so pin management is not offered for this chat type.
     */
    override fun canManagePinsInTheChat(): Boolean = false


    fun tryOpenLink(link: String) {
        // A false result from openLink is only logged at debug level; the user gets no feedback
        // here.
        if (!linkInteractor.openLink(link)) {
            LogUtils.debug(
                    javaClass.simpleName,
                    "Link: $link on cloud client user is not open"
            )
        }
    }

    override fun isAvailableChatForEdit() = false

    fun pinChat() {
        // The notification is shown only when the navigator exposes showNotify; a null callback
        // skips it.
        navigator.showNotify?.invoke(tr("list_notify.add_to_list"))
    }

    fun onChatSearchMenuClick() {
        // The search event is not fired while a dialog is showing.
        if (!navigator.isDialogShowing()) {
            appEventsInteractor.fireEvent(ChatSearchEvents.ShowChatSearchEvent(chatId, contactType))
        }
    }

    fun onStopChatSearchMenuClick() {
        appEventsInteractor.fireEvent(ChatSearchEvents.CloseChatSearchEvent(chatId))
    }

    /**
     * Comment additions, updates and thread reads all re-render the parent message so its comment
     * info stays current.
     */
    override suspend fun onAddCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onUpdateCommentMessage(chatMessageID: String, commentID: String) {
        updateOneMessage(chatMessageID)
    }

    override suspend fun onReadCommentThread(messageId: String) {
        updateOneMessage(messageId)
    }

    private suspend fun updateOneMessage(messageId: String) {
        // Refetches only messages already in the displayed list; ids not shown are ignored without
        // an interactor call.
        synchronizedItemsList.find { it.id == messageId }?.also {
            val messageEntity = interactor.getOneMessage(cloudClientUserEntity.agentId, cloudClientUserEntity.supportLineId, messageId)
            val list = createMessagesModelList(listOf(messageEntity))
            updateItems(list)
        }
    }
}
