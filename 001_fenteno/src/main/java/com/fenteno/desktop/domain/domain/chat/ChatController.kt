/*
 * Sends pending chat work when the connection allows it: queued text-message checks, last-read
 * marks, and the follow-up re-upload, statistics and AI-draft sends. Requests from setAction go
 * into a shared flow whose collector runs on one dedicated thread. Each accepted request calls the
 * matching interactor's send check and then the shared follow-up steps in a fixed order.
 * sendReadMark walks the pending last-read records, sends a mark for each through the repository
 * of its chat type and stores IS_SENT after a successful send. A failure in one record is logged
 * by trySendLastRead and does not stop the loop. A set of chat ids records which chats have loaded
 * history while connected.
 */
package com.fenteno.desktop.domain.domain.chat

import com.fenteno.desktop.app.entities.messages.ConferenceMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.P2PMessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ReadingState
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.services.statistic.data.StatisticType
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.xmpp.IXmppController
import com.fenteno.desktop.logger.ILogService
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Every dependency arrives as a Provider and is fetched through a getter property at each use, so
 * the class never keeps an instance.
 */
class ChatController @Inject constructor(
    private val colleagueChatInteractorProvider: Provider<IColleagueChatInteractor>,
    private val businessContactChatInteractorProvider: Provider<IBusinessContactChatInteractor>,
    private val conferenceChatInteractorProvider: Provider<IConferenceChatInteractor>,
    private val supportLineChatInteractorProvider: Provider<ISupportLineChatInteractor>,
    private val clientUserChatInteractorProvider: Provider<IClientUserChatInteractor>,
    private val currentUserRepositoryProvider: Provider<ICurrentUserRepository>,
    private val agentRepositoryProvider: Provider<IAgentRepository>,
    private val p2pMessagesRepositoryProvider: Provider<IP2PMessagesRepository>,
    private val conferenceRepositoryProvider: Provider<IConferenceRepository>,
    private val conferenceMessagesRepositoryProvider: Provider<IConferenceMessageRepository>,
    private val supportLineRepositoryProvider: Provider<ISupportLineRepository>,
    private val supportLineMessagesRepositoryProvider: Provider<ISupportLineMessageRepository>,
    private val clientUserRepositoryProvider: Provider<IClientUserRepository>,
    private val rdaRepositoryProvider: Provider<IRdaRepository>,
    private val colleagueRepositoryProvider: Provider<IColleagueRepository>,
    private val ticketDataInteractorProvider: Provider<ITicketDataInteractor>,
    private val statisticInteractorProvider: Provider<IStatisticInteractor>,
    private val logServiceProvider: Provider<ILogService>,
    private val xmppControllerProvider: Provider<IXmppController>,
) : IChatController {

    // A single named thread backs this dispatcher, so every coroutine started from scope shares
    // it. Only one of them runs at a time, and they can interleave only at suspension points.
    val coroutineContext: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "ChatSenderDispatcher") }
            .asCoroutineDispatcher()
    // The collector started in init, the setAction emits, the read-mark loop and the AI-draft
    // sends all run in this scope.
    val scope: CoroutineScope = CoroutineScope(coroutineContext)

    // Each read of this property, and of each provider-backed property below, calls Provider.get()
    // again. A method that uses the same property twice makes two lookups.
    private val colleagueRepository: IColleagueRepository
        get() = colleagueRepositoryProvider.get()

    private val colleagueChatInteractor: IColleagueChatInteractor
        get() = colleagueChatInteractorProvider.get()

    private val businessContactChatInteractor: IBusinessContactChatInteractor
        get() = businessContactChatInteractorProvider.get()

    private val conferenceChatInteractor: IConferenceChatInteractor
        get() = conferenceChatInteractorProvider.get()

    private val supportLineChatInteractor: ISupportLineChatInteractor
        get() = supportLineChatInteractorProvider.get()

    private val clientUserChatInteractor: IClientUserChatInteractor
        get() = clientUserChatInteractorProvider.get()

    private val currentUserRepository: ICurrentUserRepository
        get() = currentUserRepositoryProvider.get()

    private val agentRepository: IAgentRepository
        get() = agentRepositoryProvider.get()

    private val p2pMessagesRepository: IP2PMessagesRepository
        get() = p2pMessagesRepositoryProvider.get()

    private val conferenceRepository: IConferenceRepository
        get() = conferenceRepositoryProvider.get()

    private val conferenceMessagesRepository: IConferenceMessageRepository
        get() = conferenceMessagesRepositoryProvider.get()

    private val supportLineRepository: ISupportLineRepository
        get() = supportLineRepositoryProvider.get()

    private val supportLineMessagesRepository: ISupportLineMessageRepository
        get() = supportLineMessagesRepositoryProvider.get()

    private val clientUserRepository: IClientUserRepository
        get() = clientUserRepositoryProvider.get()

    private val rdaRepository: IRdaRepository
        get() = rdaRepositoryProvider.get()

    private val ticketDataInteractor: ITicketDataInteractor
        get() = ticketDataInteractorProvider.get()

    private val statisticInteractor: IStatisticInteractor
        get() = statisticInteractorProvider.get()

    private val logService: ILogService
        get() = logServiceProvider.get()

    private val xmppController: IXmppController
        get() = xmppControllerProvider.get()

    // Holds the ids of chats whose history loaded while the connection was up. Only
    // resetLoadedChats or excludeHistoryLoadedForChat remove entries.
    private val historyLoadedInChats = hashSetOf<String>()

    // This flow has no replay and no extra buffer, so emit suspends until the collector takes the
    // pair. A pair emitted while no collector is subscribed is lost.
    private val setActionFlow = MutableSharedFlow<Pair<MessageEntity?, ActionSendCheck>>()

    init {
        // The filter drops a pair when the connection is not CONNECTED, or when it has a null
        // message and an action other than ACTION_CHECK_ALL_IN_PROGRESS. For example, (null,
        // ACTION_CHECK_COLLEAGUE_IN_PROGRESS) is dropped, and (null, ACTION_CHECK_ALL_IN_PROGRESS)
        // passes while connected. Dropped pairs are not kept for a later retry. The collector
        // handles pairs one after another, so sends never overlap.
        setActionFlow
            .filter { xmppController.connectionState == ConnectionState.CONNECTED && (it.first != null || it.second == ActionSendCheck.ACTION_CHECK_ALL_IN_PROGRESS) }
            .onEach { sendAction(it.first, it.second) }
            .launchIn(scope)
    }

    // The returned Job covers only the emit into the flow. It can complete before sendAction has
    // finished, or after the filter has dropped the pair.
    override fun setAction(messageEntity: MessageEntity?, actionSendCheck: ActionSendCheck): Job= scope.launch {
        setActionFlow.emit(messageEntity to actionSendCheck)
    }

    override fun sendReadMark(ignoreConnectionState: Boolean): Job = scope.launch {
        // When not connected, the method returns without touching any record, unless the caller
        // forces the send with ignoreConnectionState.
        if (xmppController.connectionState != ConnectionState.CONNECTED && !ignoreConnectionState) {
            return@launch
        }
        logService.info(TAG, "Send read mark. Ignore connection state=$ignoreConnectionState")

        // The current user is read once and used for every record in the loop.
        val currentUser = currentUserRepository.getCurrentUser()

        // Each pending record has a chat type, the id of the entity to notify and the id of the
        // last read message. Each record is handled inside its own trySendLastRead call, so one
        // failure leaves the others unaffected.
        p2pMessagesRepository.getLastReadMessagesInProgress().forEach { lastReadMessage ->
            when (lastReadMessage.chatType) {
                ChatContactType.COLLEAGUE, ChatContactType.BUSINESS -> {
                    // Colleague and business chats share the p2p message repository. They differ
                    // only in where the remaining unread count comes from: the business contact
                    // for BUSINESS, the colleague otherwise.
                    trySendLastRead(lastReadMessage.chatType, lastReadMessage.messageId) {
                        val recipientAgent = agentRepository.getAgent(lastReadMessage.entityId)
                        // If the stored message is not a P2PMessageEntity, the cast throws.
                        // trySendLastRead logs the error, and setLastReadMessageState is never
                        // reached for this record.
                        val message =
                            p2pMessagesRepository.getMessageByID(lastReadMessage.messageId) as P2PMessageEntity
                        logService.info(
                            TAG,
                            "Send p2p read mark. Entity id=${lastReadMessage.entityId}"
                        )
                        p2pMessagesRepository.sendLastReadMessage(
                            recipientAgent,
                            message,
                            currentUserID = currentUser.id,
                            if (lastReadMessage.chatType == ChatContactType.BUSINESS) {
                                businessContactChatInteractor.getBusinessContact(lastReadMessage.entityId).unreadCounter
                            } else {
                                colleagueRepository.getColleague(lastReadMessage.entityId).unreadCounter
                            }
                        )

                        // The state is written only after sendLastReadMessage returns normally.
                        // When the send throws, the record keeps its previous state.
                        p2pMessagesRepository.setLastReadMessageState(
                            entityID = lastReadMessage.entityId,
                            state = ReadingState.IS_SENT
                        )
                    }
                }

                ChatContactType.CONFERENCE -> {
                    trySendLastRead(lastReadMessage.chatType, lastReadMessage.messageId) {
                        val conference = conferenceRepository.getConference(lastReadMessage.entityId)
                        val message =
                            conferenceMessagesRepository.getMessageByID(lastReadMessage.messageId) as ConferenceMessageEntity
                        logService.info(
                            TAG,
                            "Send conference read mark. Entity id=${lastReadMessage.entityId}"
                        )
                        // The unread count comes from a second getConference call by id, not from
                        // the conference object fetched above.
                        conferenceMessagesRepository.sendLastReadMessage(
                            conference,
                            message,
                            currentUserID = currentUser.id,
                            conferenceRepository.getConference(conference.id).unreadCounter
                        )

                        conferenceMessagesRepository.setLastReadMessageState(
                            entityID = lastReadMessage.entityId,
                            state = ReadingState.IS_SENT
                        )
                    }
                }

                ChatContactType.SUPPORT_LINE -> {
                    trySendLastRead(lastReadMessage.chatType, lastReadMessage.messageId) {
                        val supportLine =
                            supportLineRepository.getReceivedSupportLine(lastReadMessage.entityId)
                        val message =
                            supportLineMessagesRepository.getMessageByID(lastReadMessage.messageId) as SupportLineMessageEntity
                        logService.info(
                            TAG,
                            "Send support line read mark. Entity id=${lastReadMessage.entityId}"
                        )
                        // The user joins the support line room before the mark is sent. The
                        // subscription id joins the user id and the support line id with a hyphen,
                        // so user "u1" and line "s9" give "u1-s9".
                        supportLineRepository.joinToSupportLineRoom(
                            currentUserResource = currentUser.xmppResource,
                            subscriptionID = "${currentUser.id}-${supportLine.id}",
                            currentUserDomain = currentUser.agentEntity.xmppDomain
                        )
                        // Both ids after supportLine.id are the current user's id here. The
                        // client-user branch below passes the client's agent id in the last of
                        // these positions instead.
                        supportLineMessagesRepository.sendLastReadMessage(
                            currentUser.agentEntity,
                            message,
                            supportLine.id,
                            currentUser.id,
                            currentUser.id,
                            remainingUnread = supportLineRepository.getSupportLineUnreadCount(
                                supportLine.id
                            )
                        )

                        supportLineMessagesRepository.setLastReadMessageState(
                            entityID = lastReadMessage.entityId,
                            state = ReadingState.IS_SENT
                        )
                    }
                }

                ChatContactType.CLIENT_USER -> {
                    trySendLastRead(lastReadMessage.chatType, lastReadMessage.messageId) {
                        // When no client user exists for the subscription id, the record is still
                        // set to IS_SENT, so later passes skip it. The return leaves only this
                        // lambda, so trySendLastRead finishes normally and the loop continues.
                        val clientUser = try {
                            clientUserRepository.getClientUserBySubscriptionID(lastReadMessage.entityId)
                        } catch (ex: EntityNotCreatedException) {
                            logService.warning(
                                TAG,
                                "Client not found when sending read mark. Mark this entity as read in cache!"
                            )
                            supportLineMessagesRepository.setLastReadMessageState(
                                lastReadMessage.entityId,
                                ReadingState.IS_SENT
                            )
                            return@trySendLastRead
                        }

                        val message =
                            supportLineMessagesRepository.getMessageByID(lastReadMessage.messageId) as SupportLineMessageEntity
                        logService.info(
                            TAG,
                            "Send client user read mark. Entity id=${lastReadMessage.entityId}"
                        )
                        supportLineMessagesRepository.sendLastReadMessage(
                            clientUser.agentEntity,
                            message,
                            clientUser.supportLineID,
                            currentUser.id,
                            clientUser.agentEntity.id,
                            remainingUnread = clientUserRepository.getClientUserBySubscriptionID(
                                lastReadMessage.entityId
                            ).unreadCounter
                        )

                        supportLineMessagesRepository.setLastReadMessageState(
                            entityID = lastReadMessage.entityId,
                            state = ReadingState.IS_SENT
                        )
                    }
                }

                else -> {}
            }
        }
    }

    // Returns true only for ids that didLoadHistoryForChat added while connected and that nothing
    // has removed since.
    override fun isHistoryAlreadyLoaded(id: String): Boolean {
        return historyLoadedInChats.contains(id)
    }

    override fun didLoadHistoryForChat(id: String) {
        // A history load while disconnected is not recorded, so isHistoryAlreadyLoaded keeps
        // returning false for that chat until a load happens while connected.
        if (xmppController.isConnected) {
            historyLoadedInChats.add(id)
        }
    }

    // Returns true when the id was in the set and has been removed, false when it was absent.
    override fun excludeHistoryLoadedForChat(id: String): Boolean {
        return historyLoadedInChats.remove(id)
    }

    override fun resetLoadedChats() {
        historyLoadedInChats.clear()
    }

    // Runs one read-mark step and absorbs any Exception. EntityNotCreatedException is logged as a
    // warning and every other Exception as an error. Nothing is rethrown, so the caller's loop
    // moves on to the next record.
    private fun trySendLastRead(
        chatType: ChatContactType,
        messageId: String,
        value: () -> Unit
    ) {
        try {
            value.invoke()
        } catch (e: EntityNotCreatedException) {
            logService.warning(
                TAG,
                "EntityNotCreatedException while mark read: $e ChatType=$chatType MessageId=$messageId"
            )
        } catch (ex: Exception) {
            logService.error(
                TAG,
                "Error from sending $chatType chat mark read: MessageID = $messageId, error - ${ex.message}"
            )
        }
    }

    // Runs on the dispatcher thread through the flow collector. It first routes the action to one
    // interactor's check, or to the cached-message checks for ACTION_CHECK_ALL_IN_PROGRESS. Then
    // it runs the three follow-up steps.
    private suspend fun sendAction(
        messageEntity: MessageEntity? = null,
        actionSendCheck: ActionSendCheck
    ) {
        // A throw anywhere in the try block skips the remaining steps, including the follow-ups.
        // It is caught and logged here, so the collector stays subscribed for later pairs.
        try {
            logService.info(TAG, "Action begin: ${actionSendCheck.name}")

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

                ActionSendCheck.ACTION_CHECK_ALL_IN_PROGRESS -> {
                    colleagueChatInteractor.checkAndSendCachedTextMessages()
                    conferenceChatInteractor.checkAndSendCachedTextMessages()
                    clientUserChatInteractor.checkAndSendCachedTextMessages()
                    supportLineChatInteractor.checkAndSendCachedTextMessages()
                    ticketDataInteractor.checkAndSendCachedTextMessages()
                }
            }

            // These steps run after every accepted action, whichever chat type it targets.
            reSendFiles()
            checkAndSendAllStatistic()
            sendAiDraftsFromCache()
        } catch (ex: Exception) {
            logService.error(TAG, "Error from sending message: ${ex.message}")
        }
    }

    // The interactors run in sequence. An exception from one stops the rest, and sendAction
    // catches it.
    private fun reSendFiles() {
        colleagueChatInteractor.restoreFilesToUpload()
        conferenceChatInteractor.restoreFilesToUpload()
        supportLineChatInteractor.restoreFilesToUpload()
        clientUserChatInteractor.restoreFilesToUpload()
    }

    private fun checkAndSendAllStatistic() {
        statisticInteractor.sendStatistic(StatisticType.All)
    }

    // This work is launched as a separate coroutine on the same single thread, so sendAction
    // returns without waiting for it. It runs after the current work finishes or suspends.
    private fun sendAiDraftsFromCache(): Job = scope.launch {
        try {
            // Drafts are sent one by one. The first exception ends the loop, and the remaining
            // drafts are not sent.
            clientUserRepository.getAiDraftsFromCache().forEach {
                clientUserChatInteractor.sendDraftForAi(
                    supportLineId = it.supportLineId,
                    question = it.question,
                    answer = it.answer,
                )
            }
        } catch (ex: Exception) {
            logService.warning(TAG, "Problem while sending draft fo AI: $ex")
        }

        // This call sits outside the try block, so it runs after the loop even when a send failed
        // partway through.
        clientUserRepository.deleteAiDraftsFromCache()
    }

    companion object {
        private const val TAG = "ChatSenderController"
    }
}
