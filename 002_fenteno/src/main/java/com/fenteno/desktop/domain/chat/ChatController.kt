/*
 * Serializes outgoing chat work on one dedicated thread. Callers pass an optional message and an
 * ActionSendCheck to setAction, which emits them into a shared flow. ActionFilterFlow drops an
 * action while XMPP is not connected, or when a per-chat action has no message. The collector
 * started in init hands each remaining pair to sendAction, which calls the matching chat
 * interactor and then retries file uploads, statistics and cached AI drafts. sendReadMark walks
 * the pending read marks and sends each one through the repositories for its chat type. A set of
 * chat ids tracks which chats have loaded history.
 */
package com.fenteno.desktop.domain.chat

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.ReadingState
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.services.statistic.data.StatisticType
import com.fenteno.desktop.domain.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.P2PMessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.XmppController

import java.util.concurrent.Executors

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Класс отвечает за отправку сообщений в зависимости от типа чата,
 * проброс команды на проверку наличия и отправки текстовых сообщений
 * и отправку отметок о прочтении
 */
class ChatController private constructor() : CoroutineScope {

    /**
     * Selects which interactor sendAction calls. Only ACTION_CHECK_ALL_IN_PROGRESS passes the
     * filter without a message, and it flushes cached text messages for several chat types instead
     * of sending one message.
     */
    enum class ActionSendCheck {
        ACTION_CHECK_COLLEAGUE_IN_PROGRESS,
        ACTION_CHECK_BUSINESS_IN_PROGRESS,
        ACTION_CHECK_CONFERENCE_IN_PROGRESS,
        ACTION_CHECK_CLIENT_USER_IN_PROGRESS,
        ACTION_CHECK_SUPPORT_LINE_IN_PROGRESS,
        ACTION_CHECK_ALL_IN_PROGRESS
    }

    companion object {
        private var instance: ChatController? = null
        /**
         * Lazily creates the single shared controller on the first call. Because the constructor
         * is private, every caller goes through here.
         */
        fun getInstance(): ChatController {
            if (instance == null) {
                instance = ChatController()
            }
            return instance!!
        }

        private const val TAG = "ChatSenderController"
    }

    /**
     * Every coroutine started by this scope runs on this one thread: the action collector,
     * setAction, sendReadMark and sendAiDraftsFromCache. They never run at the same time, though
     * they can interleave at suspension points.
     */
    override val coroutineContext: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor { r ->
        Thread(r, "ChatSenderDispatcher")
    }.asCoroutineDispatcher()

    @Inject
    lateinit var colleagueChatInteractor: ColleagueChatInteractor

    @Inject
    lateinit var businessContactChatInteractor: BusinessContactChatInteractor

    @Inject
    lateinit var conferenceChatInteractor: ConferenceChatInteractor

    @Inject
    lateinit var supportLineChatInteractor: SupportLineChatInteractor

    @Inject
    lateinit var clientUserChatInteractor: ClientUserChatInteractor

    @Inject
    lateinit var currentUserRepository: ICurrentUserRepository

    @Inject
    lateinit var agentRepository: IAgentRepository

    @Inject
    lateinit var p2pMessagesRepository: IP2PMessagesRepository

    @Inject
    lateinit var conferenceRepository: IConferenceRepository

    @Inject
    lateinit var conferenceMessagesRepository: IConferenceMessageRepository

    @Inject
    lateinit var supportLineRepository: ISupportLineRepository

    @Inject
    lateinit var supportLineMessagesRepository: ISupportLineMessageRepository

    @Inject
    lateinit var clientUserRepository: IClientUserRepository

    @Inject
    lateinit var rdaRepository: IRdaRepository

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    @Inject
    lateinit var statisticInteractor: IStatisticInteractor

    /**
     * ActionFilterCollector reads this for every action to check the connection state.
     */
    internal val xmppController: XmppController
    /**
     * Ids of chats whose history counts as loaded. An id is added only while XMPP reports a
     * connection, and the whole set is emptied by resetLoadedChats.
     */
    private val historyLoadedInChats = HashSet<String>()

    /**
     * Has no replay and no extra buffer, so an emit waits until the collector has taken the value.
     * A slow sendAction therefore holds back later setAction calls instead of dropping them.
     */
    private val setActionFlow = MutableSharedFlow<Pair<MessageEntity?, ActionSendCheck>>()

    init {
        // Assigned before the flow below starts, because ActionFilterCollector reads it for every
        // action.
        xmppController = XmppController.getInstance()

        // Fills the lateinit fields before the collector is launched, so sendAction finds them
        // set.
        ConnectApplication.logicComponent.inject(this)

        // Subscribes once for the controller's lifetime. Actions that pass the filter reach
        // sendAction one at a time.
        ActionFilterFlow(setActionFlow, this).onEach {
            sendAction(it.first, it.second)
        }.launchIn(this)
    }

    /**
     * Handles one filtered action. It routes the action to the interactor for its type, then
     * retries file uploads, sends statistics and starts the AI draft resend. Everything sits in
     * one try block, so an exception anywhere is logged and skips only the remaining steps of this
     * action; the collector keeps running for later actions.
     */
    private suspend fun sendAction(
        messageEntity: MessageEntity? = null,
        actionSendCheck: ActionSendCheck
    ) {
        try {
            LogUtils.info(TAG, "Action begin: ${actionSendCheck.name}")
            // Through the filter, the per-chat branches always receive a non-null message, because
            // a null message passes only with ACTION_CHECK_ALL_IN_PROGRESS. For example,
            // setAction(null, ACTION_CHECK_CONFERENCE_IN_PROGRESS) is dropped before it reaches
            // this point.
            when (actionSendCheck) {
                ActionSendCheck.ACTION_CHECK_COLLEAGUE_IN_PROGRESS -> {
                    colleagueChatInteractor.checkAndSendTextMessage(messageEntity)
                }
                ActionSendCheck.ACTION_CHECK_BUSINESS_IN_PROGRESS -> {
                    businessContactChatInteractor.checkAndSendTextMessage(messageEntity)

                }
                ActionSendCheck.ACTION_CHECK_CONFERENCE_IN_PROGRESS -> {
                    conferenceChatInteractor.checkAndSendTextMessage(messageEntity)

                }
                ActionSendCheck.ACTION_CHECK_CLIENT_USER_IN_PROGRESS -> {
                    clientUserChatInteractor.checkAndSendTextMessage(messageEntity)
                }

                ActionSendCheck.ACTION_CHECK_SUPPORT_LINE_IN_PROGRESS -> {
                    supportLineChatInteractor.checkAndSendTextMessage(messageEntity)

                }
                // Runs the cached-message flushes in sequence. If one throws, the later ones are
                // skipped for this action.
                ActionSendCheck.ACTION_CHECK_ALL_IN_PROGRESS -> {
                    colleagueChatInteractor.checkAndSendCachedTextMessages()
                    conferenceChatInteractor.checkAndSendCachedTextMessages()
                    clientUserChatInteractor.checkAndSendCachedTextMessages()
                    supportLineChatInteractor.checkAndSendCachedTextMessages()
                    ticketDataInteractor.checkAndSendCachedTextMessages()
                }
            }
            // Runs after every handled action, whatever its type.
            reSendFiles()

            checkAndSendAllStatistic()
            // Only launches a separate coroutine, which runs on the same thread after this action
            // suspends or finishes. Its errors are handled inside that coroutine, not by the catch
            // below.
            sendAiDraftsFromCache()
        } catch (e: Exception) {
            LogUtils.error(TAG, "Error from sending message: ${e.message}")
        }
    }

    /**
     * Public entry point that returns the launched Job at once, while the emit itself may wait for
     * the collector. An action that meets a disconnected state at filter time is dropped, not kept
     * for later.
     */
    fun setAction(
        messageEntity: MessageEntity? = null,
        actionSendCheck: ActionSendCheck
    ) = launch {
        setActionFlow.emit(messageEntity to actionSendCheck)
    }

    /**
     * Sends every pending read mark. The whole pass is skipped when not connected, unless
     * ignoreConnectionState is true. Each mark runs in its own trySendLastRead call, so one
     * failure is logged and the loop moves on to the next mark.
     */
    fun sendReadMark(ignoreConnectionState: Boolean = false) = launch {
        if (xmppController.connectionState != ConnectionState.CONNECTED && !ignoreConnectionState) return@launch
        LogUtils.info(TAG, "Send read mark. Ignore connection state=$ignoreConnectionState")
        // Read once and reused for every mark in this pass.
        val currentUserEntity = currentUserRepository.currentUser
        p2pMessagesRepository.getLastReadMessagesInProgress().forEach {
            // Colleague and business chats share the p2p repositories. Chat types without a branch
            // are left as they are.
            when (it.chatType) {
                ChatContactType.COLLEAGUE, ChatContactType.BUSINESS -> {
                    trySendLastRead(chatType = it.chatType, messageId = it.messageId) {
                        val agentEntity = agentRepository.getAgent(it.entityId)
                        // A message of another type makes this cast throw, and trySendLastRead
                        // logs that as an error.
                        val message =
                            p2pMessagesRepository.getMessageByID(it.messageId) as P2PMessageEntity
                        LogUtils.info(TAG, "Send p2p read mark. Entity id=${it.entityId}")
                        p2pMessagesRepository.sendLastReadMessage(
                            agentEntity,
                            message,
                            currentUserEntity.id
                        )
                        // The state becomes IS_SENT only after sendLastReadMessage returns, so a
                        // mark whose send throws keeps its earlier state.
                        p2pMessagesRepository.setLastReadMessageState(it.entityId, ReadingState.IS_SENT)
                    }
                }
                ChatContactType.CONFERENCE -> {
                    trySendLastRead(chatType = it.chatType, messageId = it.messageId) {
                        val conferenceEntity = conferenceRepository.getConference(it.entityId)
                        val message = conferenceMessagesRepository.getMessageByID(it.messageId) as ConferenceMessageEntity
                        LogUtils.info(TAG, "Send conference read mark. Entity id=${it.entityId}")
                        conferenceMessagesRepository.sendLastReadMessage(
                            conferenceEntity,
                            message,
                            currentUserEntity.id
                        )
                        conferenceMessagesRepository.setLastReadMessageState(
                            it.entityId,
                            ReadingState.IS_SENT
                        )
                    }
                }
                ChatContactType.SUPPORT_LINE -> {
                    trySendLastRead(chatType = it.chatType, messageId = it.messageId) {
                        val supportLineEntity =
                            supportLineRepository.getReceivedSupportLine(it.entityId)
                        val message =
                            supportLineMessagesRepository.getMessageByID(it.messageId) as SupportLineMessageEntity
                        LogUtils.info(
                            TAG,
                            "Send support line read mark. Entity id=${it.entityId}"
                        )
                        supportLineRepository.joinToSupportLineRoom(
                            agentId = currentUserEntity.id,
                            supportLineId = "${currentUserEntity.id}-${supportLineEntity.id}",
                            domain = currentUserEntity.agentEntity.xmppDomain
                        )
                        supportLineMessagesRepository.sendLastReadMessage(
                            currentUserEntity.agentEntity,
                            message,
                            supportLineEntity.id,
                            currentUserEntity.id,
                            clientId = currentUserEntity.id
                        )
                        supportLineMessagesRepository.setLastReadMessageState(
                            it.entityId,
                            ReadingState.IS_SENT
                        )
                    }
                }
                ChatContactType.CLIENT_USER -> {
                    trySendLastRead(chatType = it.chatType, messageId = it.messageId) {
                        // When the client user is missing, the mark is still set to IS_SENT, and
                        // the lambda returns early without sending anything.
                        val clientUser = try {
                            clientUserRepository.getClientUserBySubscriptionID(it.entityId)
                        } catch (e: EntityNotCreatedException) {
                            LogUtils.warning(
                                tag = TAG,
                                message = "Client not found when sending read mark. Mark this entity as read in cache!"
                            )
                            supportLineMessagesRepository.setLastReadMessageState(
                                it.entityId,
                                ReadingState.IS_SENT
                            )
                            return@trySendLastRead
                        }
                        val message =
                            supportLineMessagesRepository.getMessageByID(it.messageId) as SupportLineMessageEntity
                        LogUtils.info(
                            TAG,
                            "Send client user read mark. Entity id=${it.entityId}"
                        )
                        // Here the recipient and clientId come from the client user's agent, and
                        // the room comes from its supportLineID. The support line branch above
                        // uses the current user for both instead.
                        supportLineMessagesRepository.sendLastReadMessage(
                            clientUser.agentEntity,
                            message,
                            clientUser.supportLineID,
                            currentUserEntity.id,
                            clientId = clientUser.agentEntity.id
                        )
                        supportLineMessagesRepository.setLastReadMessageState(
                            it.entityId,
                            ReadingState.IS_SENT
                        )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * True only for ids recorded by didLoadHistoryForChat since the last reset or exclusion.
     */
    fun isHistoryAlreadyLoaded(id: String): Boolean {
        return historyLoadedInChats.contains(id)
    }

    /**
     * Records nothing while XMPP is disconnected, so history loaded offline is still reported as
     * not loaded.
     */
    fun didLoadHistoryForChat(id: String) {
        if (XmppController.isConnected()) historyLoadedInChats.add(id)
    }

    /**
     * Returns true only if the id was present and has now been removed.
     */
    fun excludeHistoryLoadedForChat(id: String): Boolean {
        return historyLoadedInChats.remove(id)
    }

    fun resetLoadedChats() {
        historyLoadedInChats.clear()
    }

    /**
     * Runs one read-mark block and absorbs its failure. A missing entity is logged as a warning
     * and any other exception as an error, both with the chat type and message id. The block is
     * not a suspend lambda, so it can call only non-suspending code.
     */
    private fun trySendLastRead(
        chatType: ChatContactType,
        messageId: String,
        value: () -> Unit
    ) {
        try {
            value()
        } catch (e: EntityNotCreatedException) {
            LogUtils.warning(
                TAG,
                "EntityNotCreatedException while mark read: $e ChatType=$chatType MessageId=$messageId"
            )
        } catch (e: Exception) {
            LogUtils.error(
                TAG,
                "Error from sending $chatType chat mark read: MessageID = $messageId, error - ${e.message}"
            )
        }
    }

    /**
     * Asks four chat interactors, in this order, to restore pending file uploads. An exception in
     * one skips the rest.
     */
    private fun reSendFiles() {
        colleagueChatInteractor.restoreFilesToUpload()
        conferenceChatInteractor.restoreFilesToUpload()
        supportLineChatInteractor.restoreFilesToUpload()
        clientUserChatInteractor.restoreFilesToUpload()
    }

    /**
     * Sends every statistic kind through the statistic interactor after each action.
     */
    private fun checkAndSendAllStatistic() {
        statisticInteractor.sendStatistic(StatisticType.All)
    }

    /**
     * Runs as its own coroutine on the controller thread and returns its Job. Cached drafts are
     * sent in the order the cache returns them, and the first failure is logged as a warning and
     * ends the loop.
     */
    private fun sendAiDraftsFromCache() = launch {
        try {
            val aiDrafts = clientUserRepository.getAiDraftsFromCache()
            aiDrafts.forEach {
                clientUserChatInteractor.sendDraftForAi(
                    supportLineId = it.supportLineId,
                    question = it.question,
                    answer = it.answer
                )
            }
        } catch (e: Exception) {
            LogUtils.warning(TAG, "Problem while sending draft fo AI: $e")
        }
        // Reached whether the loop finished or threw, so the draft cache is emptied after every
        // attempt.
        clientUserRepository.deleteAiDraftsFromCache()
    }
}
