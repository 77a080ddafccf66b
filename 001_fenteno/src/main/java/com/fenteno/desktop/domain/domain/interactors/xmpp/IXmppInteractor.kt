/*
 * Declares the contract that the desktop client's XMPP layer is driven through: listener
 * registration, the connection lifecycle, restoring the user's status, tracking which chats are
 * loaded, joining groups of rooms, and one handler per parsed inbound message or presence type.
 * The caller first gets an XmppConnectionResult from connect, giving an XmppServiceListener for
 * that attempt, and then passes each decoded message to the handler that takes its type. Most
 * members are suspend functions and must be called from a coroutine. Listener registration, the
 * status queries, the chat-loaded bookkeeping, the teardown calls and four ticket kind and ticket
 * type handlers are plain functions that can be called from any code.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.services.xmpp.XmppServiceListener
import com.fenteno.desktop.data.services.xmpp.messages.AddSubscription
import com.fenteno.desktop.data.services.xmpp.messages.AgentAdd
import com.fenteno.desktop.data.services.xmpp.messages.AgentDelete
import com.fenteno.desktop.data.services.xmpp.messages.AgentUpdate
import com.fenteno.desktop.data.services.xmpp.messages.BotMenuDrop
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAccept
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactAdd
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactCancel
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactHide
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactRemove
import com.fenteno.desktop.data.services.xmpp.messages.BusinessContactUpdate
import com.fenteno.desktop.data.services.xmpp.messages.CallCanceled
import com.fenteno.desktop.data.services.xmpp.messages.CallEnd
import com.fenteno.desktop.data.services.xmpp.messages.CallError
import com.fenteno.desktop.data.services.xmpp.messages.CallExcess
import com.fenteno.desktop.data.services.xmpp.messages.CallNoNss
import com.fenteno.desktop.data.services.xmpp.messages.CallRecord
import com.fenteno.desktop.data.services.xmpp.messages.CallRejected
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithNss
import com.fenteno.desktop.data.services.xmpp.messages.CallStartWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.Comment
import com.fenteno.desktop.data.services.xmpp.messages.CommentRead
import com.fenteno.desktop.data.services.xmpp.messages.CompetenceAdd
import com.fenteno.desktop.data.services.xmpp.messages.CompetenceDelete
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAddMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceAvatarChange
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallCancel
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallCancelByAllMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallEnd
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallExcess
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallStart
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallTechnicalProblem
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceClose
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCreate
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceExit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileCancel
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDelete
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileDone
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileError
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileExpire
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileNew
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceInvite
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceNewName
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceSetOptions
import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.data.services.xmpp.messages.DeleteSubscription
import com.fenteno.desktop.data.services.xmpp.messages.EchoP2PFileUpload
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.core.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadError
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadExpire
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadNew
import com.fenteno.desktop.data.services.xmpp.messages.ItsUpdate
import com.fenteno.desktop.data.services.xmpp.messages.KillNeedLogout
import com.fenteno.desktop.data.services.xmpp.messages.KillRestart
import com.fenteno.desktop.data.services.xmpp.messages.KillSession
import com.fenteno.desktop.data.services.xmpp.messages.KillShutdown
import com.fenteno.desktop.data.services.xmpp.messages.KillToken
import com.fenteno.desktop.data.services.xmpp.messages.NeedLogout
import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.data.services.xmpp.messages.NssAppointedFree
import com.fenteno.desktop.data.services.xmpp.messages.NssCallTimelimit
import com.fenteno.desktop.data.services.xmpp.messages.NssClose
import com.fenteno.desktop.data.services.xmpp.messages.NssInfo
import com.fenteno.desktop.data.services.xmpp.messages.NssInvite
import com.fenteno.desktop.data.services.xmpp.messages.NssQuality
import com.fenteno.desktop.data.services.xmpp.messages.NssRemoved
import com.fenteno.desktop.data.services.xmpp.messages.NssRerouteTimelimit
import com.fenteno.desktop.data.services.xmpp.messages.NssTimelimit
import com.fenteno.desktop.core.data.services.xmpp.messages.P2PFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.PartnerNotification
import com.fenteno.desktop.data.services.xmpp.messages.PartnerReport
import com.fenteno.desktop.data.services.xmpp.messages.PinMessage
import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.data.services.xmpp.messages.PinOnChat
import com.fenteno.desktop.data.services.xmpp.messages.PinResortChat
import com.fenteno.desktop.data.services.xmpp.messages.PinnedColleagueOff
import com.fenteno.desktop.data.services.xmpp.messages.PinnedColleagueOn
import com.fenteno.desktop.data.services.xmpp.messages.RdaBad
import com.fenteno.desktop.data.services.xmpp.messages.RdaBadNoFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaCanceled
import com.fenteno.desktop.data.services.xmpp.messages.RdaConEnd
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaEndWithoutFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaExcess
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetAnswer
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetAnswerConnectByPassword
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetConnectByPassword
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetQuery
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetStartRemoteDesktop
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaStartP2P
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadService
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaBot
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEcho
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEchoEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEchoRemove
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2PEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PRemove
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaSupportLineEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaSupportLineRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaTyping
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall2CollActive
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingCall2CollNotActive
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingFranch
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingNewCall
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingOtherSupportLine
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingUserChat
import com.fenteno.desktop.data.services.xmpp.messages.ReroutingVendor
import com.fenteno.desktop.data.services.xmpp.messages.ServiceFileLimitUpdate
import com.fenteno.desktop.core.data.services.xmpp.messages.ServiceRequestFileAdd
import com.fenteno.desktop.core.data.services.xmpp.messages.ServiceRequestFileDeleted
import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileExpire
import com.fenteno.desktop.core.data.services.xmpp.messages.ShadowingToggle
import com.fenteno.desktop.data.services.xmpp.messages.SimpleMessage
import com.fenteno.desktop.data.services.xmpp.messages.SubjectCall
import com.fenteno.desktop.core.data.services.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindAdd
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindDelete
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindTicketTypeAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindTicketTypeDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindUpdate
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketReplica
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaEdit
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRead
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRemove
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketShadowing
import com.fenteno.desktop.data.services.xmpp.messages.TicketStatusAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketStatusDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketStatusUpdate
import com.fenteno.desktop.data.services.xmpp.messages.TicketTypeAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketTypeDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketTypeUpdate
import com.fenteno.desktop.data.services.xmpp.messages.TicketUpdate
import com.fenteno.desktop.data.services.xmpp.messages.UnpinMessage
import com.fenteno.desktop.data.services.xmpp.messages.UpdateSubscription
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceAccept
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceInvite
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceInviteOk
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceInviteReject
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceLeave
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceReject
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceStop
import com.fenteno.desktop.data.services.xmpp.messages.VoiceConferenceStopPrivate
import com.fenteno.desktop.data.services.xmpp.messages.VoiceInvite
import com.fenteno.desktop.data.services.xmpp.messages.VoiceReadyFor
import com.fenteno.desktop.data.services.xmpp.messages.VoiceUnavailable
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.data.services.xmpp.models.XmppConnectionResult
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationListener

/**
 * Only the signatures are fixed here, so what each handler changes is set by the implementing
 * class. Every handler takes exactly one typed message object and returns Unit, so a caller gets
 * no result back and cannot tell from the return whether the message was applied. Handlers are
 * grouped in region blocks named after the message type they accept, which keeps each message
 * class paired with one entry point. Adding a new inbound message type means adding a handler here
 * and implementing it in every class that implements this interface.
 */
interface IXmppInteractor {

    /**
     * Registers a receiver of XmppEventListener callbacks. This is a plain function, so it can be
     * called during setup before any coroutine is running. Whether registering the same listener
     * twice gives two entries is left to the implementation. containsXmppEventListener lets a
     * caller check first.
     */
    fun addXmppEventListener(listener: XmppEventListener)

    /**
     * Undoes addXmppEventListener for the given instance. Pair every add with a remove when the
     * owning component is torn down, because the interface has no call that clears all event
     * listeners at once.
     */
    fun removeXmppEventListener(listener: XmppEventListener)

    /**
     * Reports whether the given instance is currently registered as an event listener. Only event
     * listeners have this query. For notification listeners the interface offers just add and
     * remove, so a caller that needs to avoid double registration of those must track it itself.
     */
    fun containsXmppEventListener(listener: XmppEventListener): Boolean

    /**
     * Returns the connection state as a plain Boolean without suspending, so it can be polled from
     * UI code. It is a snapshot: a true result does not guarantee that a following suspend call
     * still finds the connection up.
     */
    fun isConnected(): Boolean

    /**
     * Registers a receiver of XmppNotificationListener callbacks. This registry is separate from
     * the XmppEventListener one, so a component that needs both kinds of callback has to register
     * with each.
     */
    fun addXmppNotificationListener(listener: XmppNotificationListener)

    /**
     * Removes a notification listener registered through addXmppNotificationListener. There is no
     * matching contains query, so removing an instance that was never added must be tolerated by
     * the implementation or avoided by the caller.
     */
    fun removeXmppNotificationListener(listener: XmppNotificationListener)

    /**
     * Suspends until connecting yields a result. The
     * XmppServiceListener passed here is the callback given for this connection attempt.
     */
    suspend fun connect(listener: XmppServiceListener): XmppConnectionResult

    /**
     * Suspends and takes no arguments, so everything it needs comes from state the implementation
     * already holds. It can only be called from a coroutine. A separate handleKillRestartMessage
     * entry exists for the KillRestart message type, so this call is the one a caller uses without
     * such a message in hand.
     */
    suspend fun killRestartProcess()

    /**
     * A plain, non-suspending call with no return value, so the caller learns nothing about
     * whether the link actually closed. isConnected is the only way the interface offers to check
     * afterwards.
     */
    fun disconnect()

    /**
     * A non-suspending teardown call kept separate from disconnect, so a caller can drop the
     * connection without also destroying the interactor. It returns nothing and takes no
     * arguments, so any resources it releases are ones the implementation tracks itself.
     */
    fun destroy()

    /**
     * Another no-argument, no-result lifecycle call, separate from disconnect and destroy. Because
     * it does not suspend, any network work it starts cannot be awaited by the caller through this
     * signature.
     */
    fun terminateSession()

    /**
     * Clears data held locally by the implementation. It takes no key, so it cannot be limited to
     * one chat or contact. For per-chat bookkeeping the interface offers excludeChatAsLoaded
     * instead.
     */
    fun clearLocalCache()

    /**
     * Takes two separate XmppStatus values, lastStatus and nssLastStatus, so the two statuses are
     * restored independently rather than derived from one another. It also takes the XMPP resource
     * string for the session. It suspends, so the caller waits until the implementation finishes,
     * and it returns no result to say whether the restore took effect.
     */
    suspend fun restoreUserStatus(
        lastStatus: XmppStatus,
        nssLastStatus: XmppStatus,
        xmppResource: String,
    )

    /**
     * Works on all agents at once with no argument to select a subset. It does not suspend, so it
     * can be called directly from teardown paths such as after disconnect.
     */
    fun allAgentsToOffline()

    /**
     * Queries, by chat id, the same bookkeeping that markChatAsLoaded and excludeChatAsLoaded
     * change. All three take the id as a plain String, so a caller must use the same id form in
     * each call for a lookup to match an earlier mark.
     */
    fun isChatLoaded(chatId: String): Boolean

    /**
     * Records the given chat id for later isChatLoaded checks. It is not suspending, so it can be
     * called right after a chat's data arrives, in the same code that received it.
     */
    fun markChatAsLoaded(chatId: String)

    /**
     * The removal counterpart of markChatAsLoaded for one chat id. Use it when a single chat's
     * loaded state must be reset without calling clearLocalCache, which has no per-chat argument.
     */
    fun excludeChatAsLoaded(chatId: String)

    /**
     * Suspends and takes no list of rooms, so the implementation chooses which conferences to join
     * from state it already holds. A caller only waits for the call to finish; any per-room
     * failure is not returned.
     */
    suspend fun joinAllConferences()

    /**
     * A suspending join call with no arguments; the selection of client rooms comes from the
     * implementation's own state. Like the other join calls, it returns Unit, so a caller cannot
     * see from the return how many rooms were joined.
     */
    suspend fun joinFavoriteClientMUCs()

    /**
     * Another no-argument suspending join. The lines to join are chosen by the implementation, and
     * nothing is returned to the caller.
     */
    suspend fun joinToReceivedSupportLinesWithOpenedTreatments()

    /**
     * The last of the four suspending join calls, each taking no arguments and returning Unit.
     * Because they are separate calls, a caller can run any subset of them and choose their order.
     */
    suspend fun joinToClientsWithAppointments()

    // region SubjectCall
    suspend fun handleSubjectCall(subjectCall: SubjectCall)
    // endregion

    // region ConnectionState
    suspend fun handleConnectionStateChange(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean,
    )
    // endregion

    // region AgentPresence
    suspend fun handleReceivedAgentPresence(presence: AgentPresence)
    // endregion

    // region FentenoXmppExt
    suspend fun handleReceivedMessage(message: FentenoXmppExt)
    // endregion

    // region AgentAdd
    suspend fun handleAddAgentMessage(agentAdd: AgentAdd)
    // endregion

    // region AgentUpdate
    suspend fun handleUpdateAgentMessage(agentUpdate: AgentUpdate)
    // endregion

    // region AgentDelete
    suspend fun handleDeleteAgentMessage(agentDelete: AgentDelete)
    // endregion

    // region CounterpartUpdate
    suspend fun handleUpdateCounterpartMessage(counterpartUpdate: CounterpartUpdate)
    // endregion

    // region CompetenceAdd
    suspend fun handleAddCompetenceMessage(competenceAdd: CompetenceAdd)
    // endregion

    // region CompetenceDelete
    suspend fun handleDeleteCompetenceMessage(competenceDelete: CompetenceDelete)
    // endregion

    // region SupportLineUpdate
    suspend fun handleUpdateSupportLineMessage(supportLineUpdate: SupportLineUpdate)

    /**
     * Unlike handleAddSubscriptionMessage, which takes a parsed AddSubscription, this takes only a
     * line id String and suspends. A caller can therefore drive this path from a known line id
     * without an inbound message object. fakeDeleteSubscriptionMessage has the same shape and
     * takes a line id in place of a DeleteSubscription.
     */
    suspend fun fakeAddSubscriptionWaitMessage(lineId: String)
    // endregion

    // region AddSubscription
    suspend fun handleAddSubscriptionMessage(addSubscription: AddSubscription)
    // endregion

    // region UpdateSubscription
    suspend fun handleUpdateSubscriptionMessage(updateSubscription: UpdateSubscription)
    // endregion

    suspend fun fakeDeleteSubscriptionMessage(lineId: String)

    // region DeleteSubscription
    suspend fun handleDeleteSubscriptionMessage(deleteSubscription: DeleteSubscription)
    // endregion

    // region P2P
    suspend fun handleP2PReplicaMessage(replicaP2P: ReplicaP2P)
    // endregion

    // region ReplicaConference
    suspend fun handleConferenceReplicaMessage(replicaConference: ReplicaConference)
    // endregion

    // region ReplicaClientUserChat
    suspend fun handleClientUserChatReplicaMessage(replicaClientUserChat: ReplicaClientUserChat)
    // endregion

    // region ReplicaTyping
    suspend fun handleTypingReplicaMessage(replicaTyping: ReplicaTyping)
    // endregion

    // region ConferenceAdd
    suspend fun handleConferenceAddMembersMessage(conferenceAddMembers: ConferenceAddMembers)
    // endregion

    // region ConferenceRemoveMembers
    suspend fun handleConferenceRemoveMembersMessage(conferenceRemoveMembers: ConferenceRemoveMembers)
    // endregion

    // region ConferenceAvatarChange
    suspend fun handleConferenceAvatarChangeMessage(conferenceAvatarChange: ConferenceAvatarChange)
    // endregion

    // region ConferenceNewName
    suspend fun handleConferenceNewNameMessage(conferenceNewName: ConferenceNewName)
    // endregion

    // region ConferenceInvite
    suspend fun handleConferenceInviteMessage(conferenceInvite: ConferenceInvite)
    // endregion

    // region ConferenceClose
    suspend fun handleConferenceCloseMessage(conferenceClose: ConferenceClose)
    // endregion

    // region ConferenceExit
    suspend fun handleConferenceExitMessage(conferenceExit: ConferenceExit)
    // endregion

    // region ConferenceSetOptions
    suspend fun handleConferenceSetOptionsMessage(conferenceSetOptions: ConferenceSetOptions)
    // endregion

    // region ConferencePermission
    suspend fun handleConferencePermissionMessage(conferencePermission: ConferencePermission)
    // endregion

    // region ConferenceCreate
    suspend fun handleConferenceCreateMessage(conferenceCreate: ConferenceCreate)
    // endregion

    // region FileUploadNew
    suspend fun handleFileUploadNewMessage(fileUploadNew: FileUploadNew)
    // endregion

    // region FileUploadDone
    suspend fun handleFileUploadDoneMessage(fileUploadDone: FileUploadDone)
    // endregion

    // region FileUploadCancel
    suspend fun handleFileUploadCancelMessage(fileUploadCancel: FileUploadCancel)
    // endregion

    // region FileUploadError
    suspend fun handleFileUploadErrorMessage(fileUploadError: FileUploadError)
    // endregion

    // region FileUploadDeleted
    suspend fun handleFileUploadDeletedMessage(fileUploadDeleted: FileUploadDeleted)
    // endregion

    // region FileUploadExpire
    suspend fun handleFileUploadExpireMessage(fileUploadExpire: FileUploadExpire)
    // endregion

    // region ConferenceFileNew
    suspend fun handleConferenceFileNewMessage(conferenceFileNew: ConferenceFileNew)
    // endregion

    // region ConferenceFileDone
    suspend fun handleConferenceFileDoneMessage(conferenceFileDone: ConferenceFileDone)
    // endregion

    // region ConferenceFileDelete
    suspend fun handleConferenceFileDeleteMessage(conferenceFileDelete: ConferenceFileDelete)
    // endregion

    // region ConferenceFileCancel
    suspend fun handleConferenceFileCancelMessage(conferenceFileCancel: ConferenceFileCancel)
    // endregion

    // region ConferenceFileExpire
    suspend fun handleConferenceFileExpireMessage(conferenceFileExpire: ConferenceFileExpire)
    // endregion

    // region ConferenceFileError
    suspend fun handleConferenceFileErrorMessage(conferenceFileError: ConferenceFileError)
    // endregion

    // region NssInvite
    suspend fun handleNssInviteMessage(nssInvite: NssInvite)
    // endregion

    // region NssAppointed
    suspend fun handleNssAppointedMessage(nssAppointed: NssAppointed)
    // endregion

    // region NssRemoved
    suspend fun handleNssRemovedMessage(nssRemoved: NssRemoved)
    // endregion

    // region NssAppointedFree
    suspend fun handleNssAppointedFreeMessage(nssAppointedFree: NssAppointedFree)
    // endregion

    // region NssTimelimit
    suspend fun handleNssTimelimitMessage(nssTimelimit: NssTimelimit)
    // endregion

    // region NssRerouteTimelimit
    suspend fun handleNssRerouteTimelimitMessage(nssRerouteTimelimit: NssRerouteTimelimit)
    // endregion

    // region NssClose
    suspend fun handleNssCloseMessage(nssClose: NssClose)
    // endregion

    // region NssInfo
    suspend fun handleNssInfoMessage(nssInfo: NssInfo)
    // endregion

    // region NssQuality
    suspend fun handleNssQualityMessage(nssQuality: NssQuality)
    // endregion

    // region ShadowingToggle
    suspend fun handleShadowingToggleMessage(shadowingToggle: ShadowingToggle)
    // endregion

    // region ReroutingUserChat
    suspend fun handleRerouteUserChatMessage(reroutingUserChat: ReroutingUserChat)
    // endregion

    // region ReroutingOtherSupportLine
    suspend fun handleRerouteOtherSupportLineMessage(reroutingOtherSupportLine: ReroutingOtherSupportLine)
    // endregion

    // region ReroutingVendor
    suspend fun handleRerouteVendorMessage(reroutingVendor: ReroutingVendor)
    // endregion

    // region ReroutingFranch
    suspend fun handleRerouteFranchMessage(reroutingFranch: ReroutingFranch)
    // endregion

    // region ReroutingCall2CollNotActive
    suspend fun handleReroutingCallNotActive(reroutingCallNotActive: ReroutingCall2CollNotActive)
    // endregion

    // region ReroutingCall2CollActive
    suspend fun handleReroutingCallActive(reroutingCallActive: ReroutingCall2CollActive)
    // endregion

    // region ReroutingCall
    suspend fun handleReroutingCall(reroutingCall: ReroutingCall)
    // endregion

    // region ReroutingNewCall
    suspend fun handleReroutingNewCall(reroutingNewCall: ReroutingNewCall)
    // endregion

    // region P2PEdit
    suspend fun handleReplicaP2PEditMessage(replicaP2PEdit: ReplicaP2PEdit)
    // endregion

    // region ConferenceEdit
    suspend fun handleReplicaConferenceEditMessage(replicaConferenceEdit: ReplicaConferenceEdit)
    // endregion

    // region SupportLineEdit
    suspend fun handleReplicaSupportLineEditMessage(replicaSupportLineEdit: ReplicaSupportLineEdit)
    // endregion

    // region P2PRemove
    suspend fun handleReplicaP2PRemoveMessage(replicaP2PRemove: ReplicaP2PRemove)
    // endregion

    // region ConferenceRemove
    suspend fun handleReplicaConferenceRemoveMessage(replicaConferenceRemove: ReplicaConferenceRemove)
    // endregion

    // region SupportLineRemove
    suspend fun handleReplicaSupportLineRemoveMessage(replicaSupportLineRemove: ReplicaSupportLineRemove)
    // endregion

    // region Comment
    suspend fun handleCommentMessage(comment: Comment)
    // endregion

    // region CommentRead
    suspend fun handleCommentReadMessage(commentRead: CommentRead)
    // endregion

    // region RdaBad
    suspend fun handleRdaBadMessage(rdaBad: RdaBad)
    // endregion

    // region RdaBadNoFiles
    suspend fun handleRdaBadNoFilesMessage(rdaBadNoFiles: RdaBadNoFiles)
    // endregion

    // region RdaNoFiles
    suspend fun handleRdaNoFilesMessage(rdaNoFiles: RdaNoFiles)
    // endregion

    // region RdaCanceled
    suspend fun handleRdaCanceledMessage(rdaCanceled: RdaCanceled)
    // endregion

    // region RdaEndWithFiles
    suspend fun handleRdaEndWithFilesMessage(rdaEndWithFiles: RdaEndWithFiles)
    // endregion

    // region RdaEndWithoutFiles
    suspend fun handleRdaEndWithoutFilesMessage(rdaEndWithoutFiles: RdaEndWithoutFiles)
    // endregion

    // region RdaExcess
    suspend fun handleRdaExcessMessage(rdaExcess: RdaExcess)
    // endregion

    // region RdaGetQuery
    suspend fun handleRdaGetQueryMessage(rdaGetQuery: RdaGetQuery)
    // endregion

    // region RdaGetAnswer
    suspend fun handleRdaGetAnswerMessage(rdaGetAnswer: RdaGetAnswer)
    // endregion

    // region RdaNewWithNss
    suspend fun handleRdaNewWithNssMessage(rdaNewWithNss: RdaNewWithNss)
    // endregion

    // region RdaNewWithoutNss
    suspend fun handleRdaNewWithoutNssMessage(rdaNewWithoutNss: RdaNewWithoutNss)
    // endregion

    // region RdaNoService
    suspend fun handleRdaNoServiceMessage(rdaNoService: RdaNoService)
    // endregion

    // region RdaOldService
    suspend fun handleRdaOldServiceMessage(rdaOldService: RdaOldService)
    // endregion

    // region RdaRejected
    suspend fun handleRdaRejectedMessage(rdaRejected: RdaRejected)
    // endregion

    // region RdaStartP2P
    suspend fun handleRdaStartP2PMessage(rdaStartP2P: RdaStartP2P)
    // endregion

    // region RdaConnectionEnd
    suspend fun handleRdaConnectionEnd(rdaConEnd: RdaConEnd)
    // endregion

    // region RdaGetConnectByPassword
    suspend fun handleRdaGetConnectByPassword(rdaGetConnectByPassword: RdaGetConnectByPassword)
    // endregion

    // region RdaGetAnswerConnectByPassword
    suspend fun handleRdaGetAnswerConnectByPassword(rdaGetAnswerConnectByPassword: RdaGetAnswerConnectByPassword)
    // endregion

    // region RdaGetStartRemoteDesktop
    suspend fun handleRdaGetStartRemoteDesktop(rdaGetStartRemoteDesktop: RdaGetStartRemoteDesktop)
    // endregion

    // region CallStartWithNss
    suspend fun handleCallStartWithNss(callStartWithNss: CallStartWithNss)
    // endregion

    // region CallStartWithoutNss
    suspend fun handleCallStartWithoutNss(callStartWithoutNss: CallStartWithoutNss)
    // endregion

    // region CallEnd
    suspend fun handleCallEnd(callEnd: CallEnd)
    // endregion

    // region CallCanceled
    suspend fun handleCallCanceled(callCanceled: CallCanceled)
    // endregion

    // region CallExcess
    suspend fun handleCallExcess(callExcess: CallExcess)
    // endregion

    // region CallNoNss
    suspend fun handleCallNoNss(callNoNss: CallNoNss)
    // endregion

    // region CallRejected
    suspend fun handleCallRejected(callRejected: CallRejected)
    // endregion

    // region CallError
    suspend fun handleCallError(callError: CallError)
    // endregion

    // region NssCallTimelimit
    suspend fun handleNssCallTimelimit(nssCallTimelimit: NssCallTimelimit)
    // endregion

    // region ConferenceCallCancel
    suspend fun handleConferenceCallCancel(callCanceled: ConferenceCallCancel)
    // endregion

    // region ConferenceCallCancelByAllMembers
    suspend fun handleConferenceCallCancelByAllMembers(callCancelByMembers: ConferenceCallCancelByAllMembers)
    // endregion

    // region ConferenceCallEnd
    suspend fun handleConferenceCallEnd(callEnd: ConferenceCallEnd)
    // endregion

    // region ConferenceCallExcess
    suspend fun handleConferenceCallExcess(callExcess: ConferenceCallExcess)
    // endregion

    // region ConferenceCallStart
    suspend fun handleConferenceCallStart(callStart: ConferenceCallStart)
    // endregion

    // region ConferenceCallTechnicalProblem
    suspend fun handleConferenceCallTechnicalProblem(callTechnicalProblem: ConferenceCallTechnicalProblem)
    // endregion

    // region VoiceInvite
    suspend fun handleVoiceInvite(voiceInvite: VoiceInvite)
    // endregion

    // region VoiceReadyFor
    suspend fun handleVoiceReadyFor(voiceReadyFor: VoiceReadyFor)
    // endregion

    // region VoiceUnavailable
    suspend fun handleVoiceUnavailable(voiceUnavailable: VoiceUnavailable)
    // endregion

    // region VoiceConferenceInvite
    suspend fun handleVoiceConferenceInvite(voiceInvite: VoiceConferenceInvite)
    // endregion

    // region VoiceConferenceInviteReject
    suspend fun handleVoiceConferenceInviteReject(voiceConferenceInviteReject: VoiceConferenceInviteReject)
    // endregion

    // region VoiceConferenceInviteOk
    suspend fun handleVoiceConferenceInviteOk(voiceConferenceInviteOk: VoiceConferenceInviteOk)
    // endregion

    // region VoiceConferenceAccept
    suspend fun handleVoiceConferenceAccept(voiceAccept: VoiceConferenceAccept)
    // endregion

    // region VoiceConferenceReject
    suspend fun handleVoiceConferenceReject(voiceConferenceReject: VoiceConferenceReject)
    // endregion

    // region VoiceConferenceStop
    suspend fun handleVoiceConferenceStop(voiceConferenceStop: VoiceConferenceStop)
    // endregion

    // region VoiceConferenceLeave
    suspend fun handleVoiceConferenceLeave(voiceConferenceLeave: VoiceConferenceLeave)
    // endregion

    // region VoiceConferenceStopPrivate
    suspend fun handleVoiceConferenceStopPrivate(voiceConferenceStopPrivate: VoiceConferenceStopPrivate)
    // endregion

    // region ReadP2PChat
    suspend fun handleReadP2PChat(readP2PChat: ReadP2PChat)
    // endregion

    // region ConferenceRead
    suspend fun handleConferenceRead(conferenceRead: ConferenceRead)
    // endregion

    // region ReadService
    suspend fun handleReadService(readService: ReadService)
    // endregion

    // region PinnedColleagueOn
    suspend fun handlePinColleagueOnMessage(pinnedColleagueOn: PinnedColleagueOn)
    // endregion

    // region PinnedColleagueOff
    suspend fun handlePinColleagueOffMessage(pinnedColleagueOff: PinnedColleagueOff)
    // endregion

    // region PinOnChat
    suspend fun handlePinChat(pinOnChat: PinOnChat)
    // endregion

    // region PinOffChat
    suspend fun handleUnpinChat(pinOffChat: PinOffChat)
    // endregion

    // region PinResortChat
    suspend fun handleResortChat(pinResortChat: PinResortChat)
    // endregion

    // region PartnerNotification
    suspend fun handlePartnerNotificationMessage(partnerNotification: PartnerNotification)
    // endregion

    // region PartnerReport
    suspend fun handlePartnerReportMessage(partnerReport: PartnerReport)
    // endregion

    // region ItsUpdate
    suspend fun handleItsUpdateMessage(itsUpdate: ItsUpdate)
    // endregion

    // region KillSession
    suspend fun handleKillSessionMessage(killSession: KillSession)
    // endregion

    // region KillRestart
    suspend fun handleKillRestartMessage(killRestart: KillRestart)
    // endregion

    // region KillShutdown
    suspend fun handleKillShutdownMessage(killShutdown: KillShutdown)
    // endregion

    // region KillToken
    suspend fun handleKillTokenMessage(killToken: KillToken)
    // endregion

    // region KillNeedLogout
    suspend fun handleKillNeedLogout(killNeedLogout: KillNeedLogout)
    // endregion

    // region BusinessContactAdd
    suspend fun handleBusinessContactAddMessage(businessContactAdd: BusinessContactAdd)
    // endregion

    // region BusinessContactAccept
    suspend fun handleBusinessContactAcceptMessage(businessContactAccept: BusinessContactAccept)
    // endregion

    // region BusinessContactCancel
    suspend fun handleBusinessContactCancelMessage(businessContactCancel: BusinessContactCancel)
    // endregion

    // region BusinessContactHide
    suspend fun handleBusinessContactHideMessage(businessContactHide: BusinessContactHide)
    // endregion

    // region BusinessContactRemove
    suspend fun handleBusinessContactRemoveMessage(businessContactRemove: BusinessContactRemove)
    // endregion

    // region BusinessContactUpdate
    suspend fun handleBusinessContactUpdateMessage(businessContactUpdate: BusinessContactUpdate)
    // endregion

    // region TicketUpdate
    suspend fun handleTicketUpdateMessage(ticketUpdate: TicketUpdate)
    // endregion

    // region TicketAdd
    suspend fun handleTicketAddMessage(ticketAdd: TicketAdd)
    // endregion

    // region SupportLineTicketKindAdd
    suspend fun handleSupportLineTicketKindAdd(supportLineTicketKindAdd: SupportLineTicketKindAdd)
    // endregion

    // region SupportLineTicketKindDelete
    suspend fun handleSupportLineTicketKindDelete(supportLineTicketKindDelete: SupportLineTicketKindDelete)
    // endregion

    // region TicketKindAdd
    fun handleTicketKindAdd(ticketKindAdd: TicketKindAdd)
    // endregion

    // region TicketKindDelete
    fun handleTicketKindDelete(ticketKindDelete: TicketKindDelete)
    // endregion

    // region TicketKindTicketTypeAdd
    suspend fun handleTicketKindTicketTypeAdd(ticketKindTicketTypeAdd: TicketKindTicketTypeAdd)
    // endregion

    // region TicketKindTicketTypeDelete
    suspend fun handleTicketKindTicketTypeDelete(ticketKindTicketTypeDelete: TicketKindTicketTypeDelete)
    // endregion

    // region TicketKindUpdate
    suspend fun handleTicketKindUpdate(ticketKindUpdate: TicketKindUpdate)
    // endregion

    // region TicketTypeAdd
    fun handleTicketTypeAdd(ticketTypeAdd: TicketTypeAdd)
    // endregion

    // region TicketTypeDelete
    fun handleTicketTypeDelete(ticketTypeDelete: TicketTypeDelete)
    // endregion

    // region TicketTypeUpdate
    suspend fun handleTicketTypeUpdate(ticketTypeUpdate: TicketTypeUpdate)
    // endregion

    // region TicketStatusAdd
    suspend fun handleTicketStatusAdd(ticketStatusAdd: TicketStatusAdd)
    // endregion

    // region TicketStatusDelete
    suspend fun handleTicketStatusDelete(ticketStatusDelete: TicketStatusDelete)
    // endregion

    // region TicketStatusUpdate
    suspend fun handleTicketStatusUpdate(ticketStatusUpdate: TicketStatusUpdate)
    // endregion

    // region TicketShadowing
    suspend fun handleTicketShadowing(ticketShadowing: TicketShadowing)
    // endregion

    // region CallRecord
    suspend fun handleCallRecord(callRecord: CallRecord)
    // endregion

    // region Message
    suspend fun handleTopLevelMessage(simpleMessage: SimpleMessage)
    // endregion

    // region Broadcast on read message
    suspend fun broadcastOnReadMessage(authorID: String, receiverID: String)
    // endregion

    // region ReplicaBot
    suspend fun handleReplicaBot(replicaBot: ReplicaBot)
    // endregion

    // region BotMenuDrop
    suspend fun handleBotMenuDrop(botMenuDrop: BotMenuDrop)
    // endregion

    // region NeedLogout
    suspend fun handleNeedLogout(needLogout: NeedLogout)
    // endregion

    // region ReplicaP2PEcho
    suspend fun handleReplicaP2PEcho(replicaP2PEcho: ReplicaP2PEcho)
    // endregion

    // region ReplicaP2PEchoRemove
    suspend fun handleReplicaP2PEchoRemoveMessage(replicaP2PEchoRemove: ReplicaP2PEchoRemove)
    // endregion

    // region ReplicaP2PEchoEdit
    suspend fun handleReplicaP2PEchoEditMessage(replicaP2PEchoEdit: ReplicaP2PEchoEdit)
    // endregion

    // region EchoP2PFileUpload
    suspend fun handleEchoP2PFileUpload(echoP2PFileUpload: EchoP2PFileUpload)
    // endregion

    // region ServiceFileLimitUpdate
    suspend fun handleServiceFileLimitUpdate(serviceFileLimitUpdate: ServiceFileLimitUpdate)
    // endregion

    // region ServciceRequestFileDeleted
    suspend fun handleServiceRequestFileDeleted(serviceRequestFileDeleted: ServiceRequestFileDeleted)
    // endregion

    // region ServiceRequestFileAdd
    suspend fun handleServiceRequestFileAdd(serviceRequestFileAdd: ServiceRequestFileAdd)
    // endregion

    // region ServciceRequestFileExpire
    suspend fun handleServiceRequestFileExpire(serviceRequestFileExpire: ServiceRequestFileExpire)
    // endregion

    // region P2PFileCommentEdit
    suspend fun handleP2PFileCommentEdit(p2pFileCommentEdit: P2PFileCommentEdit)
    // endregion

    // region ConferenceFileCommentEdit
    suspend fun handleConferenceFileCommentEdit(conferenceFileCommentEdit: ConferenceFileCommentEdit)
    // endregion

    // region SupportLineFileCommentEdit
    suspend fun handleSupportLineFileCommentEdit(supportLineFileCommentEdit: SupportLineFileCommentEdit)
    // endregion

    // region TicketReplica
    suspend fun handleTicketReplica(ticketReplica: TicketReplica)
    // endregion

    // region TicketReplicaEdit
    suspend fun handleTicketReplicaEdit(ticketReplicaEdit: TicketReplicaEdit)
    // endregion

    // region TicketReplicaRead
    suspend fun handleTicketReplicaRead(ticketReplicaRead: TicketReplicaRead)
    // endregion

    // region TicketReplicaRemove
    suspend fun handleTicketReplicaRemove(ticketReplicaRemove: TicketReplicaRemove)
    // endregion

    // region PinMessage
    suspend fun handlePinMessage(pinMessage: PinMessage)
    // endregion

    // region UnpinMessage
    suspend fun handleUnpinMessage(unpinMessage: UnpinMessage)
    // endregion
}
