/*
 * Declares the domain-level contract for running the client's XMPP session and reacting to
 * incoming messages that have already been turned into typed objects from the xmpp messages and
 * presences packages. A caller registers event and notification listeners, calls connect with an
 * XmppServiceListener, and then uses the session-wide methods that restore status, join rooms and
 * track which chats are loaded. Incoming traffic is passed one item at a time to the handle
 * methods, and most of them take exactly the message object their name refers to. The signatures
 * themselves enforce no call order, so any required sequence has to come from the implementation
 * or its callers.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.services.xmpp.XmppServiceListener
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
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDelete
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDone
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileError
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileExpire
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileNew
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceInvite
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceNewName
import com.fenteno.desktop.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceSetOptions
import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.data.services.xmpp.messages.DeleteSubscription
import com.fenteno.desktop.data.services.xmpp.messages.EchoP2PFileUpload
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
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
import com.fenteno.desktop.data.services.xmpp.messages.P2PFileCommentEdit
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
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetAnswer
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetAnswerConnectByPassword
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetConnectByPassword
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetQuery
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetStartRemoteDesktop
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.data.services.xmpp.messages.RdaStartP2P
import com.fenteno.desktop.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.data.services.xmpp.messages.ReadService
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaBot
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEcho
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEchoEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEchoRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaSupportLineEdit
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
import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileAdd
import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileDeleted
import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileExpire
import com.fenteno.desktop.data.services.xmpp.messages.ShadowingToggle
import com.fenteno.desktop.data.services.xmpp.messages.SimpleMessage
import com.fenteno.desktop.data.services.xmpp.messages.SubjectCall
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindAdd
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindDelete
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate
import com.fenteno.desktop.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindTicketTypeAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindTicketTypeDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindUpdate
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplica
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaEdit
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRead
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRemove
import com.fenteno.desktop.data.services.xmpp.messages.TicketShadowing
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
import com.fenteno.desktop.data.services.xmpp.models.XmppConnectionResult
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import com.fenteno.desktop.domain.xmpp.events.notification.XmppNotificationListener

/**
 * Almost every method here suspends, so callers need a coroutine. The non-suspending ones are
 * listener registration, isConnected, disconnect, destroy, terminateSession, clearLocalCache,
 * allAgentsToOffline, the three chat-loaded methods and four ticket kind/type handlers, and these
 * can be called from plain code.
 */
interface IXmppInteractor {
    /**
     * Event listeners are managed by this add/remove/contains trio, and all three take the same
     * listener instance. A caller can check containsXmppEventListener first and add only when it
     * returns false.
     */
    fun addXmppEventListener(listener: XmppEventListener)
    fun removeXmppEventListener(listener: XmppEventListener)
    /**
     * Returns whether the given instance is currently registered. Whether the match is by equality
     * or by identity is decided by the implementation.
     */
    fun containsXmppEventListener(listener: XmppEventListener): Boolean
    /**
     * This is a synchronous connection check that needs no coroutine. The value is a snapshot, and
     * the state can change right after the call returns.
     */
    fun isConnected(): Boolean

    /**
     * Notification listeners are kept apart from the event listeners above, and they have no
     * contains counterpart. A caller that must avoid double registration has to track its own add
     * and remove calls.
     */
    fun addXmppNotificationListener(listener: XmppNotificationListener)
    fun removeXmppNotificationListener(listener: XmppNotificationListener)

    /**
     * Suspends until the implementation produces a connection outcome. The XmppServiceListener
     * passed in is handed over for service callbacks. The return type is nullable, so every caller
     * must handle null, and the signature alone gives null no fixed meaning.
     */
    suspend fun connect(listener: XmppServiceListener): XmppConnectionResult?
    suspend fun killRestartProcess()
    /**
     * Both disconnect and destroy are plain functions with no arguments, so they can be used on
     * shutdown paths that have no coroutine scope. Any result they produce is visible only through
     * listeners or later calls such as isConnected.
     */
    fun disconnect()
    fun destroy()

    /**
     * Neither method takes arguments or returns a value, so their effect can only be observed
     * through later queries or listener callbacks.
     */
    fun terminateSession()
    fun clearLocalCache()

    /**
     * lastStatus and nssLastStatus share the XmppStatus type, so swapping them at a call site
     * still compiles. Pass them by name when the order is unclear. xmppResource is a plain String
     * given alongside them.
     */
    suspend fun restoreUserStatus(lastStatus: XmppStatus, nssLastStatus: XmppStatus, xmppResource: String)

    /**
     * Takes no agent id, unlike handleReceivedAgentPresence and the agent handlers below, so a
     * single agent cannot be targeted through it.
     */
    fun allAgentsToOffline()

    /**
     * isChatLoaded, markChatAsLoaded and excludeChatAsLoaded form a query/mark/unmark set keyed by
     * the same chatId string, and all three are synchronous. The same id must be passed in
     * identical form to all three, because they share nothing else that could match entries.
     */
    fun isChatLoaded(chatId: String): Boolean
    fun markChatAsLoaded(chatId: String)
    fun excludeChatAsLoaded(chatId: String)
    /**
     * Neither join method takes arguments, so the implementation alone decides which rooms are
     * joined. Both suspend, so they run inside a coroutine, typically after connect has returned.
     */
    suspend fun joinAllConferences()
    suspend fun joinFavoriteClientMUCs()

    /**
     * Like the join methods above, these take no arguments and suspend. The selection of support
     * lines and clients is made inside the implementation.
     */
    suspend fun joinToReceivedSupportLinesWithOpenedTreatments()
    suspend fun joinToClientsWithAppointments()

    /**
     * From here on the handle methods receive already-typed objects, not raw text. Most take
     * exactly one message whose type matches the method name.
     */
    suspend fun handleSubjectCall(subjectCall: SubjectCall)
    /**
     * This handler takes two values. Because the Boolean flag is passed separately, the same
     * ConnectionState can be handled one way on the first connection after start and another way
     * on later reconnects.
     */
    suspend fun handleConnectionStateChange(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean)
    /**
     * Presence arrives as an AgentPresence from the presences package rather than as one of the
     * message types used by the other handlers.
     */
    suspend fun handleReceivedAgentPresence(presence: AgentPresence)
    /**
     * Agent add, update and delete each have their own message type. Arrival order is decided by
     * the sender, not by this interface.
     */
    suspend fun handleAddAgentMessage(agentAdd: AgentAdd)
    suspend fun handleUpdateAgentMessage(agentUpdate: AgentUpdate)
    suspend fun handleDeleteAgentMessage(agentDelete: AgentDelete)
    suspend fun handleUpdateCounterpartMessage(counterpartUpdate: CounterpartUpdate)
    /**
     * Competence changes have add and delete handlers only. There is no update handler for them.
     */
    suspend fun handleAddCompetenceMessage(competenceAdd: CompetenceAdd)
    suspend fun handleDeleteCompetenceMessage(competenceDelete: CompetenceDelete)
    suspend fun handleUpdateSupportLineMessage(supportLineUpdate: SupportLineUpdate)
    /**
     * Takes a bare lineId String instead of an AddSubscription, so it can be called without any
     * message object. It sits beside the real add handler, and fakeDeleteSubscriptionMessage below
     * is its counterpart.
     */
    suspend fun fakeAddSubscriptionWaitMessage(lineId: String)
    suspend fun handleAddSubscriptionMessage(addSubscription: AddSubscription)
    suspend fun handleUpdateSubscriptionMessage(updateSubscription: UpdateSubscription)
    /**
     * This is the lineId-only counterpart of handleDeleteSubscriptionMessage. The caller supplies
     * just the line id, with no DeleteSubscription object.
     */
    suspend fun fakeDeleteSubscriptionMessage(lineId: String)
    suspend fun handleDeleteSubscriptionMessage(deleteSubscription: DeleteSubscription)
    /**
     * Replica handlers for new content are split by chat kind: P2P, conference, client-user chat
     * and typing. The edit and remove variants further down follow the same split.
     */
    suspend fun handleP2PReplicaMessage(replicaP2P: ReplicaP2P)
    suspend fun handleConferenceReplicaMessage(replicaConference: ReplicaConference)
    suspend fun handleClientUserChatReplicaMessage(replicaClientUserChat: ReplicaClientUserChat)
    suspend fun handleTypingReplicaMessage(replicaTyping: ReplicaTyping)
    /**
     * Conference lifecycle and settings changes each have a dedicated message type and handler.
     * None of them returns a value.
     */
    suspend fun handleConferenceAddMembersMessage(conferenceAddMembers: ConferenceAddMembers)
    suspend fun handleConferenceRemoveMembersMessage(conferenceRemoveMembers: ConferenceRemoveMembers)
    suspend fun handleConferenceAvatarChangeMessage(conferenceAvatarChange: ConferenceAvatarChange)
    suspend fun handleConferenceNewNameMessage(conferenceNewName: ConferenceNewName)
    suspend fun handleConferenceInviteMessage(conferenceInvite: ConferenceInvite)
    suspend fun handleConferenceCloseMessage(conferenceClose: ConferenceClose)
    suspend fun handleConferenceExitMessage(conferenceExit: ConferenceExit)
    suspend fun handleConferenceSetOptionsMessage(conferenceSetOptions: ConferenceSetOptions)
    suspend fun handleConferencePermissionMessage(conferencePermission: ConferencePermission)
    suspend fun handleConferenceCreateMessage(conferenceCreate: ConferenceCreate)
    /**
     * The file-upload sequence for P2P has six handlers: new, done, cancel, error, deleted and
     * expire. The conference file handlers that follow mirror this set.
     */
    suspend fun handleFileUploadNewMessage(fileUploadNew: FileUploadNew)
    suspend fun handleFileUploadDoneMessage(fileUploadDone: FileUploadDone)
    suspend fun handleFileUploadCancelMessage(fileUploadCancel: FileUploadCancel)
    suspend fun handleFileUploadErrorMessage(fileUploadError: FileUploadError)
    suspend fun handleFileUploadDeletedMessage(fileUploadDeleted: FileUploadDeleted)
    suspend fun handleFileUploadExpireMessage(fileUploadExpire: FileUploadExpire)
    /**
     * These are the conference counterparts of the file-upload handlers above. Note that the
     * conference delete type is ConferenceFileDelete, while the P2P one is FileUploadDeleted.
     */
    suspend fun handleConferenceFileNewMessage(conferenceFileNew: ConferenceFileNew)
    suspend fun handleConferenceFileDoneMessage(conferenceFileDone: ConferenceFileDone)
    suspend fun handleConferenceFileDeleteMessage(conferenceFileDelete: ConferenceFileDelete)
    suspend fun handleConferenceFileCancelMessage(conferenceFileCancel: ConferenceFileCancel)
    suspend fun handleConferenceFileExpireMessage(conferenceFileExpire: ConferenceFileExpire)
    suspend fun handleConferenceFileErrorMessage(conferenceFileError: ConferenceFileError)
    /**
     * The Nss handlers each take their matching Nss message type. The call-related Nss time limit
     * is handled separately further down, in handleNssCallTimelimit.
     */
    suspend fun handleNssInviteMessage(nssInvite: NssInvite)
    suspend fun handleNssAppointedMessage(nssAppointed: NssAppointed)
    suspend fun handleNssRemovedMessage(nssRemoved: NssRemoved)
    suspend fun handleNssAppointedFreeMessage(nssAppointedFree: NssAppointedFree)
    suspend fun handleNssTimelimitMessage(nssTimelimit: NssTimelimit)
    suspend fun handleNssRerouteTimelimitMessage(nssRerouteTimelimit: NssRerouteTimelimit)
    suspend fun handleNssCloseMessage(nssClose: NssClose)
    suspend fun handleNssInfoMessage(nssInfo: NssInfo)
    suspend fun handleNssQualityMessage(nssQuality: NssQuality)
    suspend fun handleShadowingToggleMessage(shadowingToggle: ShadowingToggle)
    /**
     * The rerouting handlers are named after their message types, but two of them drop part of the
     * type name.
     */
    suspend fun handleRerouteUserChatMessage(reroutingUserChat: ReroutingUserChat)
    suspend fun handleRerouteOtherSupportLineMessage(reroutingOtherSupportLine: ReroutingOtherSupportLine)
    suspend fun handleRerouteVendorMessage(reroutingVendor: ReroutingVendor)
    suspend fun handleRerouteFranchMessage(reroutingFranch: ReroutingFranch)
    /**
     * The method name leaves out "2Coll". Its parameter type is ReroutingCall2CollNotActive, and
     * the next handler takes ReroutingCall2CollActive.
     */
    suspend fun handleReroutingCallNotActive(reroutingCallNotActive: ReroutingCall2CollNotActive)
    suspend fun handleReroutingCallActive(reroutingCallActive: ReroutingCall2CollActive)
    suspend fun handleReroutingCall(reroutingCall: ReroutingCall)
    suspend fun handleReroutingNewCall(reroutingNewCall: ReroutingNewCall)
    /**
     * The edit handlers come first, followed by the matching remove handlers. Each group covers
     * P2P, conference and support-line replicas.
     */
    suspend fun handleReplicaP2PEditMessage(replicaP2PEdit: ReplicaP2PEdit)
    suspend fun handleReplicaConferenceEditMessage(replicaConferenceEdit: ReplicaConferenceEdit)
    suspend fun handleReplicaSupportLineEditMessage(replicaSupportLineEdit: ReplicaSupportLineEdit)
    suspend fun handleReplicaP2PRemoveMessage(replicaP2PRemove: ReplicaP2PRemove)
    suspend fun handleReplicaConferenceRemoveMessage(replicaConferenceRemove: ReplicaConferenceRemove)
    suspend fun handleReplicaSupportLineRemoveMessage(replicaSupportLineRemove: ReplicaSupportLineRemove)
    /**
     * These handlers take a comment and its read receipt as separate message types.
     */
    suspend fun handleCommentMessage(comment: Comment)
    suspend fun handleCommentReadMessage(commentRead: CommentRead)
    /**
     * The Rda handlers come next. Most end in "Message", but the last four do not, and
     * handleRdaConnectionEnd takes the shorter type name RdaConEnd.
     */
    suspend fun handleRdaBadMessage(rdaBad: RdaBad)
    suspend fun handleRdaBadNoFilesMessage(rdaBadNoFiles: RdaBadNoFiles)
    suspend fun handleRdaNoFilesMessage(rdaNoFiles: RdaNoFiles)
    suspend fun handleRdaCanceledMessage(rdaCanceled: RdaCanceled)
    suspend fun handleRdaEndWithFilesMessage(rdaEndWithFiles: RdaEndWithFiles)
    suspend fun handleRdaEndWithoutFilesMessage(rdaEndWithoutFiles: RdaEndWithoutFiles)
    suspend fun handleRdaExcessMessage(rdaExcess: RdaExcess)
    suspend fun handleRdaGetQueryMessage(rdaGetQuery: RdaGetQuery)
    suspend fun handleRdaGetAnswerMessage(rdaGetAnswer: RdaGetAnswer)
    suspend fun handleRdaNewWithNssMessage(rdaNewWithNss: RdaNewWithNss)
    suspend fun handleRdaNewWithoutNssMessage(rdaNewWithoutNss: RdaNewWithoutNss)
    suspend fun handleRdaNoServiceMessage(rdaNoService: RdaNoService)
    suspend fun handleRdaOldServiceMessage(rdaOldService: RdaOldService)
    suspend fun handleRdaRejectedMessage(rdaRejected: RdaRejected)
    suspend fun handleRdaStartP2PMessage(rdaStartP2P: RdaStartP2P)
    suspend fun handleRdaConnectionEnd(rdaConEnd: RdaConEnd)
    suspend fun handleRdaGetConnectByPassword(rdaGetConnectByPassword: RdaGetConnectByPassword)
    suspend fun handleRdaGetAnswerConnectByPassword(rdaGetAnswerConnectByPassword: RdaGetAnswerConnectByPassword)
    suspend fun handleRdaGetStartRemoteDesktop(rdaGetStartRemoteDesktop: RdaGetStartRemoteDesktop)
    /**
     * The one-to-one call handlers have start variants with and without Nss, followed by the end,
     * cancel, excess, no-Nss, rejected and error cases.
     */
    suspend fun handleCallStartWithNss(callStartWithNss: CallStartWithNss)
    suspend fun handleCallStartWithoutNss(callStartWithoutNss: CallStartWithoutNss)
    suspend fun handleCallEnd(callEnd: CallEnd)
    suspend fun handleCallCanceled(callCanceled: CallCanceled)
    suspend fun handleCallExcess(callExcess: CallExcess)
    suspend fun handleCallNoNss(callNoNss: CallNoNss)
    suspend fun handleCallRejected(callRejected: CallRejected)
    suspend fun handleCallError(callError: CallError)
    /**
     * This time-limit handler takes an NssCallTimelimit, which is a different type from the
     * NssTimelimit and NssRerouteTimelimit handled earlier.
     */
    suspend fun handleNssCallTimelimit(nssCallTimelimit: NssCallTimelimit)
    /**
     * The conference call handlers reuse parameter names from the one-to-one set: callCanceled
     * here holds a ConferenceCallCancel and callEnd holds a ConferenceCallEnd. Go by the parameter
     * type, not the parameter name.
     */
    suspend fun handleConferenceCallCancel(callCanceled: ConferenceCallCancel)
    suspend fun handleConferenceCallCancelByAllMembers(callCancelByMembers: ConferenceCallCancelByAllMembers)
    suspend fun handleConferenceCallEnd(callEnd: ConferenceCallEnd)
    suspend fun handleConferenceCallExcess(callExcess: ConferenceCallExcess)
    suspend fun handleConferenceCallStart(callStart: ConferenceCallStart)
    suspend fun handleConferenceCallTechnicalProblem(callTechnicalProblem: ConferenceCallTechnicalProblem)
    /**
     * The three voice handlers that open this group cover the one-to-one case. The VoiceConference
     * handlers after them cover invites, accept and reject, stop, leave and private stop.
     */
    suspend fun handleVoiceInvite(voiceInvite: VoiceInvite)
    suspend fun handleVoiceReadyFor(voiceReadyFor: VoiceReadyFor)
    suspend fun handleVoiceUnavailable(voiceUnavailable: VoiceUnavailable)
    /**
     * The parameter is named voiceInvite, but its type is VoiceConferenceInvite, not the
     * VoiceInvite taken one line above.
     */
    suspend fun handleVoiceConferenceInvite(voiceInvite: VoiceConferenceInvite)
    suspend fun handleVoiceConferenceInviteReject(voiceConferenceInviteReject: VoiceConferenceInviteReject)
    suspend fun handleVoiceConferenceInviteOk(voiceConferenceInviteOk: VoiceConferenceInviteOk)
    suspend fun handleVoiceConferenceAccept(voiceAccept: VoiceConferenceAccept)
    suspend fun handleVoiceConferenceReject(voiceConferenceReject: VoiceConferenceReject)
    suspend fun handleVoiceConferenceStop(voiceConferenceStop: VoiceConferenceStop)
    suspend fun handleVoiceConferenceLeave(voiceConferenceLeave: VoiceConferenceLeave)
    suspend fun handleVoiceConferenceStopPrivate(voiceConferenceStopPrivate: VoiceConferenceStopPrivate)
    /**
     * Read state has a separate handler for each of P2P chats, conferences and services.
     */
    suspend fun handleReadP2PChat(readP2PChat: ReadP2PChat)
    suspend fun handleConferenceRead(conferenceRead: ConferenceRead)
    suspend fun handleReadService(readService: ReadService)
    /**
     * Pin handlers for colleagues use PinnedColleague types, while pinning, unpinning and
     * re-sorting chats use the Pin*Chat types.
     */
    suspend fun handlePinColleagueOnMessage(pinnedColleagueOn: PinnedColleagueOn)
    suspend fun handlePinColleagueOffMessage(pinnedColleagueOff: PinnedColleagueOff)
    suspend fun handlePinChat(pinOnChat: PinOnChat)
    suspend fun handleUnpinChat(pinOffChat: PinOffChat)
    suspend fun handleResortChat(pinResortChat: PinResortChat)
    suspend fun handlePartnerNotificationMessage(partnerNotification: PartnerNotification)
    suspend fun handlePartnerReportMessage(partnerReport: PartnerReport)
    /**
     * ItsUpdate is handled on its own with a single handler.
     */
    suspend fun handleItsUpdateMessage(itsUpdate: ItsUpdate)
    /**
     * Kill messages come in five types, and each has its own handler. A plain NeedLogout, as
     * opposed to KillNeedLogout, goes to handleNeedLogout further down.
     */
    suspend fun handleKillSessionMessage(killSession: KillSession)
    suspend fun handleKillRestartMessage(killRestart: KillRestart)
    suspend fun handleKillShutdownMessage(killShutdown: KillShutdown)
    suspend fun handleKillTokenMessage(killToken: KillToken)
    suspend fun handleKillNeedLogout(killNeedLogout: KillNeedLogout)
    /**
     * Business contacts have handlers for add, accept, cancel, hide, remove and update.
     */
    suspend fun handleBusinessContactAddMessage(businessContactAdd: BusinessContactAdd)
    suspend fun handleBusinessContactAcceptMessage(businessContactAccept: BusinessContactAccept)
    suspend fun handleBusinessContactCancelMessage(businessContactCancel: BusinessContactCancel)
    suspend fun handleBusinessContactHideMessage(businessContactHide: BusinessContactHide)
    suspend fun handleBusinessContactRemoveMessage(businessContactRemove: BusinessContactRemove)
    suspend fun handleBusinessContactUpdateMessage(businessContactUpdate: BusinessContactUpdate)
    /**
     * Ticket add and update messages each have their own handler.
     */
    suspend fun handleTicketUpdateMessage(ticketUpdate: TicketUpdate)
    suspend fun handleTicketAddMessage(ticketAdd: TicketAdd)
    /**
     * These handlers manage the link between a support line and a ticket kind, which is separate
     * from the kind add and delete handlers below.
     */
    suspend fun handleSupportLineTicketKindAdd(supportLineTicketKindAdd: SupportLineTicketKindAdd)
    suspend fun handleSupportLineTicketKindDelete(supportLineTicketKindDelete: SupportLineTicketKindDelete)
    /**
     * Both kind handlers are non-suspending, so they run without a coroutine.
     * handleTicketKindUpdate, by contrast, does suspend.
     */
    fun handleTicketKindAdd(ticketKindAdd: TicketKindAdd)
    fun handleTicketKindDelete(ticketKindDelete: TicketKindDelete)
    suspend fun handleTicketKindTicketTypeAdd(ticketKindTicketTypeAdd: TicketKindTicketTypeAdd)
    suspend fun handleTicketKindTicketTypeDelete(ticketKindTicketTypeDelete: TicketKindTicketTypeDelete)
    suspend fun handleTicketKindUpdate(ticketKindUpdate: TicketKindUpdate)
    /**
     * Ticket type add and delete are non-suspending as well, while handleTicketTypeUpdate
     * suspends.
     */
    fun handleTicketTypeAdd(ticketTypeAdd: TicketTypeAdd)
    fun handleTicketTypeDelete(ticketTypeDelete: TicketTypeDelete)
    suspend fun handleTicketTypeUpdate(ticketTypeUpdate: TicketTypeUpdate)
    /**
     * Ticket status has add, delete and update handlers, and all three suspend.
     */
    suspend fun handleTicketStatusAdd(ticketStatusAdd: TicketStatusAdd)
    suspend fun handleTicketStatusDelete(ticketStatusDelete: TicketStatusDelete)
    suspend fun handleTicketStatusUpdate(ticketStatusUpdate: TicketStatusUpdate)
    suspend fun handleTicketShadowing(ticketShadowing: TicketShadowing)
    /**
     * Call records and ticket shadowing each have a dedicated handler.
     */
    suspend fun handleCallRecord(callRecord: CallRecord)
    /**
     * Takes a SimpleMessage, which is the generic message type rather than one of the specific
     * ones above.
     */
    suspend fun handleTopLevelMessage(simpleMessage: SimpleMessage)
    /**
     * Takes two plain String ids instead of a message object. Because both share the String type,
     * swapping authorID and receiverID still compiles.
     */
    suspend fun broadcastOnReadMessage(authorID: String, receiverID: String)
    /**
     * Bot replicas and bot menu drops have separate handlers.
     */
    suspend fun handleReplicaBot(replicaBot: ReplicaBot)
    suspend fun handleBotMenuDrop(botMenuDrop: BotMenuDrop)
    suspend fun handleNeedLogout(needLogout: NeedLogout)
    /**
     * The echo replica handlers mirror the P2P replica handlers: one for new messages, plus remove
     * and edit. The echo file upload handler follows them.
     */
    suspend fun handleReplicaP2PEcho(replicaP2PEcho: ReplicaP2PEcho)
    suspend fun handleReplicaP2PEchoRemoveMessage(replicaP2PEchoRemove: ReplicaP2PEchoRemove)
    suspend fun handleReplicaP2PEchoEditMessage(replicaP2PEchoEdit: ReplicaP2PEchoEdit)
    suspend fun handleEchoP2PFileUpload(echoP2PFileUpload: EchoP2PFileUpload)
    /**
     * These handlers cover the service file limit and the add, delete and expire events for
     * service-request files.
     */
    suspend fun handleServiceFileLimitUpdate(serviceFileLimitUpdate: ServiceFileLimitUpdate)
    suspend fun handleServiceRequestFileDeleted(serviceRequestFileDeleted: ServiceRequestFileDeleted)
    suspend fun handleServiceRequestFileAdd(serviceRequestFileAdd: ServiceRequestFileAdd)
    suspend fun handleServiceRequestFileExpire(serviceRequestFileExpire: ServiceRequestFileExpire)
    /**
     * File comment edits have one handler for each of P2P, conference and support-line files.
     */
    suspend fun handleP2PFileCommentEdit(p2pFileCommentEdit: P2PFileCommentEdit)
    suspend fun handleConferenceFileCommentEdit(conferenceFileCommentEdit: ConferenceFileCommentEdit)
    suspend fun handleSupportLineFileCommentEdit(supportLineFileCommentEdit: SupportLineFileCommentEdit)
    /**
     * Ticket replicas have handlers for new, edit, read and remove, in the same pattern as the
     * chat replica handlers.
     */
    suspend fun handleTicketReplica(ticketReplica: TicketReplica)
    suspend fun handleTicketReplicaEdit(ticketReplicaEdit: TicketReplicaEdit)
    suspend fun handleTicketReplicaRead(ticketReplicaRead: TicketReplicaRead)
    suspend fun handleTicketReplicaRemove(ticketReplicaRemove: TicketReplicaRemove)
    /**
     * Message pin and unpin take PinMessage and UnpinMessage, which are separate from the
     * chat-level PinOnChat and PinOffChat.
     */
    suspend fun handlePinMessage(pinMessage: PinMessage)
    suspend fun handleUnpinMessage(unpinMessage: UnpinMessage)
}
