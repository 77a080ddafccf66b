package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.ConferenceState
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.app.enums.MessagePinType
import com.fenteno.desktop.app.enums.MessageStatus
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.utils.Constants
import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.factory.ILinkedMessageInfoFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository
import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.base.IBaseMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.core.data.repositories.tickets.files.ITicketFilesRepository
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.core.utils.PinnedUtils
import com.fenteno.desktop.core.data.services.xmpp.XmppServiceListener
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileCommentEdit
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceFileDone
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceNewName
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferencePermission
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRead
import com.fenteno.desktop.core.data.services.xmpp.messages.ConferenceRemoveMembers
import com.fenteno.desktop.core.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.core.data.services.xmpp.messages.P2PFileCommentEdit
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetAnswer
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetAnswerConnectByPassword
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaGetConnectByPassword
import com.fenteno.desktop.core.data.services.xmpp.messages.RdaStartP2P
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadP2PChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReadService
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaBot
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaClientUserChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConference
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaConferenceEdit
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2P
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaP2PEdit
import com.fenteno.desktop.core.data.services.xmpp.messages.ReplicaSupportLineEdit
import com.fenteno.desktop.core.data.services.xmpp.messages.ServiceRequestFileAdd
import com.fenteno.desktop.core.data.services.xmpp.messages.ServiceRequestFileDeleted
import com.fenteno.desktop.core.data.services.xmpp.messages.ShadowingToggle
import com.fenteno.desktop.core.data.services.xmpp.messages.SupportLineFileCommentEdit
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketAdd
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketReplica
import com.fenteno.desktop.core.data.services.xmpp.messages.TicketShadowing
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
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
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceCallRecord
import com.fenteno.desktop.data.services.xmpp.messages.P2PCallRecord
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
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileDelete
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileError
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileExpire
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceFileNew
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceInvite
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceSetOptions
import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.data.services.xmpp.messages.DeleteSubscription
import com.fenteno.desktop.data.services.xmpp.messages.EchoP2PFileUpload
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadCancel
import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDeleted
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
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetQuery
import com.fenteno.desktop.data.services.xmpp.messages.RdaGetStartRemoteDesktop
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNewWithoutNss
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoFiles
import com.fenteno.desktop.data.services.xmpp.messages.RdaNoService
import com.fenteno.desktop.data.services.xmpp.messages.RdaOldService
import com.fenteno.desktop.data.services.xmpp.messages.RdaRejected
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaConferenceRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEcho
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEchoEdit
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PEchoRemove
import com.fenteno.desktop.data.services.xmpp.messages.ReplicaP2PRemove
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
import com.fenteno.desktop.data.services.xmpp.messages.ServiceRequestFileExpire
import com.fenteno.desktop.data.services.xmpp.messages.SimpleMessage
import com.fenteno.desktop.data.services.xmpp.messages.SubjectCall
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindAdd
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineTicketKindDelete
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindTicketTypeAdd
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindTicketTypeDelete
import com.fenteno.desktop.data.services.xmpp.messages.TicketKindUpdate
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaEdit
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRead
import com.fenteno.desktop.data.services.xmpp.messages.TicketReplicaRemove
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
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.chat.IChatController
import com.fenteno.desktop.domain.domain.xmpp.IXmppController
import com.fenteno.desktop.domain.domain.xmpp.events.XmppShadowingEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateItsListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUserSubscriptionListener
import com.fenteno.desktop.domain.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents
import com.fenteno.desktop.domain.domain.xmpp.events.bussinescontact.XmppBusinessContactUpdate
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationClientListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationConferenceListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationP2PListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationSupportLineListener
import com.fenteno.desktop.domain.domain.xmpp.events.notification.XmppNotificationTicketEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.typing.XmppTypingListeners
import com.fenteno.desktop.domain.xmpp.events.RecordWriteToCache
import com.fenteno.desktop.domain.xmpp.events.XmppAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppCallSubjectEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppCompetenceEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageReadEvent
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEchoEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2pMessageReadEvent
import com.fenteno.desktop.domain.xmpp.events.XmppPinColleagueListener
import com.fenteno.desktop.domain.xmpp.events.XmppPinMessageListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.XmppSessionEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineBotMenuListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageReadEvent
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineTicketKindUpdateEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppTreatmentQualityListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import org.jivesoftware.smack.SmackException
import org.joda.time.DateTime

/**
 * Turns the pushes of the XMPP server into cache updates and listener events. XmppController owns
 * the connection life cycle and calls in here; screens register as XmppEventListener or
 * XmppNotificationListener and get only the events of the listener types they implement.
 */
class XmppInteractor @Inject constructor(
    val context: IApplicationContext,
    private val xmppService: IXmppService,
    val idleSystemWorker: IIdleSystemService,
    val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    val supportLineRepository: ISupportLineRepository,
    private val clientUserRepository: IClientUserRepository,
    val conferenceRepository: IConferenceRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val p2pMessageRepository: IP2PMessagesRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val businessContactRepository: IBusinessContactRepository,
    private val colleagueRepository: IColleagueRepository,
    private val fileRepository: IFileRepository,
    private val commentRepository: ICommentRepository,
    private val partnerNotificationRepository: IPartnerNotificationRepository,
    private val departmentRepository: IDepartmentRepository,
    private val ticketsRepository: ITicketsRepository,
    private val callRepository: ICallRepository,
    private val partnerReportRepository: IPartnerReportRepository,
    private val rdaRepository: IRdaRepository,
    private val ticketFilesRepository: ITicketFilesRepository,
    private val callAcceptRepository: ICallAcceptRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    val logService: ILogService,
    private val localeService: ILocale,
    private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    private val dateTimeUtils: IDateTimeUtils,
    private val xmppController: IXmppController,
    private val chatController: IChatController,
    private val linkedMessageInfoFactory: ILinkedMessageInfoFactory,
    private val pinnedRepository: IPinnedRepository,
) : IXmppInteractor {

    companion object {
        private const val TAG = "XmppInteractor"
    }

    private val xmppEventListeners = CopyOnWriteArraySet<XmppEventListener>()
    private val xmppNotificationListeners = CopyOnWriteArraySet<XmppNotificationListener>()
    private val loadedChats = ConcurrentHashMap.newKeySet<String>()

    private inline fun <reified T> listeners(): List<T> = xmppEventListeners.filterIsInstance<T>()
    private inline fun <reified T> notifiers(): List<T> = xmppNotificationListeners.filterIsInstance<T>()

    private val currentUserID: String
        get() = currentUserRepository.currentUserID

    // region Listeners
    override fun addXmppEventListener(listener: XmppEventListener) {
        xmppEventListeners.add(listener)
    }

    override fun removeXmppEventListener(listener: XmppEventListener) {
        xmppEventListeners.remove(listener)
    }

    override fun containsXmppEventListener(listener: XmppEventListener): Boolean = xmppEventListeners.contains(listener)

    override fun addXmppNotificationListener(listener: XmppNotificationListener) {
        xmppNotificationListeners.add(listener)
    }

    override fun removeXmppNotificationListener(listener: XmppNotificationListener) {
        xmppNotificationListeners.remove(listener)
    }
    // endregion

    // region Connection
    override fun isConnected(): Boolean = xmppController.isConnected

    override suspend fun connect(listener: XmppServiceListener): XmppConnectionResult =
        currentUserRepository.connectToXmpp(listener) ?: throw java.io.IOException("No XMPP connection result")

    override suspend fun killRestartProcess() {
        listeners<XmppSessionEventListener>().forEach { it.killRestartProcess() }
    }

    override fun disconnect() {
        currentUserRepository.disconnectFromXmpp()
    }

    override fun destroy() {
        idleSystemWorker.stop()
        loadedChats.clear()
        currentUserRepository.removeListeners()
    }

    override fun terminateSession() {
        disconnect()
        destroy()
        clearLocalCache()
        currentUserRepository.clearProfile()
    }

    override fun clearLocalCache() {
        currentUserRepository.clearLocalCache()
    }

    override suspend fun restoreUserStatus(lastStatus: XmppStatus, nssLastStatus: XmppStatus, xmppResource: String) {
        currentUserRepository.sendAuthStatus(lastStatus, nssLastStatus)
        idleSystemWorker.stop()
        idleSystemWorker.checkAndWork()
    }

    override fun allAgentsToOffline() {
        agentRepository.allToOffline()
    }

    override fun isChatLoaded(chatId: String): Boolean = loadedChats.contains(chatId)

    override fun markChatAsLoaded(chatId: String) {
        loadedChats.add(chatId)
    }

    override fun excludeChatAsLoaded(chatId: String) {
        loadedChats.remove(chatId)
    }

    override suspend fun joinAllConferences() {
        val currentUser = currentUserRepository.getCurrentUser()
        conferenceRepository.getOpenedConferences().forEach {
            try {
                conferenceRepository.joinToConference(currentUser.xmppResource, it.id, currentUser.agentEntity.xmppDomain)
            } catch (e: SmackException) {
                logService.warning(TAG, "Error, while joining to conference ${it.id}! Skip this room!")
                logService.trace(TAG, e)
            }
        }
    }

    override suspend fun joinFavoriteClientMUCs() {
        val currentUser = currentUserRepository.getCurrentUser()
        clientUserRepository.getAllFavoriteClients().forEach {
            try {
                clientUserRepository.joinToClientUserLineRoom(currentUser.xmppResource, it.subscriptionID, currentUser.agentEntity.xmppDomain)
            } catch (e: SmackException) {
                logService.warning(TAG, "Error, while joining to client room! Skip this room!")
                logService.trace(TAG, e)
            }
        }
    }

    override suspend fun joinToReceivedSupportLinesWithOpenedTreatments() {
        joinToSupportLineRooms(supportLineRepository.getReceivedSupportLinesWithOpenedTreatments(), currentUserRepository.getCurrentUser())
    }

    override suspend fun joinToClientsWithAppointments() {
        val currentUser = currentUserRepository.getCurrentUser()
        clientUserRepository.getClientsWithAppointments(currentUser.id).forEach {
            try {
                clientUserRepository.joinToClientUserLineRoom(currentUser.xmppResource, it.subscriptionID, currentUser.agentEntity.xmppDomain)
            } catch (e: SmackException) {
                logService.warning(TAG, "Error, while joining to client room! Skip this room!")
                logService.trace(TAG, e)
            }
        }
    }

    override suspend fun handleConnectionStateChange(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        if (connectionState == ConnectionState.CONNECTED) {
            idleSystemWorker.setLastXmppActivity()
        }
        listeners<XmppConnectionStateListener>().forEach {
            it.updateXmppConnectionState(connectionState, isFirstConnectionAfterStart)
        }
    }

    override suspend fun handleReceivedAgentPresence(presence: AgentPresence) {
        val isOwn = presence.agentID == currentUserID
        agentRepository.setAgentStatusInfo(
            presence.agentID, presence.xmppStatus, presence.call, presence.xmppResource,
            presence.canAcceptCall, presence.canAcceptRda, presence.lastAgentVersion, presence.lastAppType, presence.lastStatusChange
        )
        val agent = agentRepository.getAgent(presence.agentID)
        // This session's own status is what a call restores when it ends (kept only while no call runs)
        if (isOwn && presence.xmppResource == currentUserRepository.getCurrentUser().xmppResource) callRepository.setPreviousXmppStatus(presence.xmppStatus)
        listeners<XmppPresenseListener>().forEach {
            it.updatePresence(
                presence.agentID, presence.xmppResource,
                agent.sessionInfoEntity.getXmppStatus(currentUserRepository.getCurrentUser().xmppResource),
                isOwn, presence.xmppStatus
            )
        }
    }
    // endregion

    /**
     * Routes a parsed server push to its handler by its class. A push without a handler here is
     * logged and dropped.
     */
    override suspend fun handleReceivedMessage(message: FentenoXmppExt) {
        idleSystemWorker.setLastXmppActivity()
        when (message) {
            is SubjectCall -> handleSubjectCall(message)
            is AgentAdd -> handleAddAgentMessage(message)
            is AgentUpdate -> handleUpdateAgentMessage(message)
            is AgentDelete -> handleDeleteAgentMessage(message)
            is CounterpartUpdate -> handleUpdateCounterpartMessage(message)
            is CompetenceAdd -> handleAddCompetenceMessage(message)
            is CompetenceDelete -> handleDeleteCompetenceMessage(message)
            is SupportLineUpdate -> handleUpdateSupportLineMessage(message)
            is AddSubscription -> handleAddSubscriptionMessage(message)
            is UpdateSubscription -> handleUpdateSubscriptionMessage(message)
            is DeleteSubscription -> handleDeleteSubscriptionMessage(message)
            is ReplicaP2PEdit -> handleReplicaP2PEditMessage(message)
            is ReplicaP2P -> handleP2PReplicaMessage(message)
            is ReplicaConferenceEdit -> handleReplicaConferenceEditMessage(message)
            is ReplicaConference -> handleConferenceReplicaMessage(message)
            is ReplicaClientUserChat -> handleClientUserChatReplicaMessage(message)
            is ReplicaSupportLineEdit -> handleReplicaSupportLineEditMessage(message)
            is ReplicaTyping -> handleTypingReplicaMessage(message)
            is ConferenceAddMembers -> handleConferenceAddMembersMessage(message)
            is ConferenceRemoveMembers -> handleConferenceRemoveMembersMessage(message)
            is ConferenceAvatarChange -> handleConferenceAvatarChangeMessage(message)
            is ConferenceNewName -> handleConferenceNewNameMessage(message)
            is ConferenceInvite -> handleConferenceInviteMessage(message)
            is ConferenceClose -> handleConferenceCloseMessage(message)
            is ConferenceExit -> handleConferenceExitMessage(message)
            is ConferenceSetOptions -> handleConferenceSetOptionsMessage(message)
            is ConferencePermission -> handleConferencePermissionMessage(message)
            is ConferenceCreate -> handleConferenceCreateMessage(message)
            is FileUploadNew -> handleFileUploadNewMessage(message)
            is FileUploadDone -> handleFileUploadDoneMessage(message)
            is FileUploadCancel -> handleFileUploadCancelMessage(message)
            is FileUploadError -> handleFileUploadErrorMessage(message)
            is FileUploadDeleted -> handleFileUploadDeletedMessage(message)
            is FileUploadExpire -> handleFileUploadExpireMessage(message)
            is ConferenceFileNew -> handleConferenceFileNewMessage(message)
            is ConferenceFileDone -> handleConferenceFileDoneMessage(message)
            is ConferenceFileDelete -> handleConferenceFileDeleteMessage(message)
            is ConferenceFileCancel -> handleConferenceFileCancelMessage(message)
            is ConferenceFileExpire -> handleConferenceFileExpireMessage(message)
            is ConferenceFileError -> handleConferenceFileErrorMessage(message)
            is NssInvite -> handleNssInviteMessage(message)
            is NssAppointed -> handleNssAppointedMessage(message)
            is NssRemoved -> handleNssRemovedMessage(message)
            is NssAppointedFree -> handleNssAppointedFreeMessage(message)
            is NssTimelimit -> handleNssTimelimitMessage(message)
            is NssRerouteTimelimit -> handleNssRerouteTimelimitMessage(message)
            is NssClose -> handleNssCloseMessage(message)
            is NssInfo -> handleNssInfoMessage(message)
            is NssQuality -> handleNssQualityMessage(message)
            is ShadowingToggle -> handleShadowingToggleMessage(message)
            is ReroutingUserChat -> handleRerouteUserChatMessage(message)
            is ReroutingOtherSupportLine -> handleRerouteOtherSupportLineMessage(message)
            is ReroutingVendor -> handleRerouteVendorMessage(message)
            is ReroutingFranch -> handleRerouteFranchMessage(message)
            is ReroutingCall2CollNotActive -> handleReroutingCallNotActive(message)
            is ReroutingCall2CollActive -> handleReroutingCallActive(message)
            is ReroutingCall -> handleReroutingCall(message)
            is ReroutingNewCall -> handleReroutingNewCall(message)
            is ReplicaP2PRemove -> handleReplicaP2PRemoveMessage(message)
            is ReplicaConferenceRemove -> handleReplicaConferenceRemoveMessage(message)
            is ReplicaSupportLineRemove -> handleReplicaSupportLineRemoveMessage(message)
            is Comment -> handleCommentMessage(message)
            is CommentRead -> handleCommentReadMessage(message)
            is RdaBad -> handleRdaBadMessage(message)
            is RdaBadNoFiles -> handleRdaBadNoFilesMessage(message)
            is RdaNoFiles -> handleRdaNoFilesMessage(message)
            is RdaCanceled -> handleRdaCanceledMessage(message)
            is RdaEndWithFiles -> handleRdaEndWithFilesMessage(message)
            is RdaEndWithoutFiles -> handleRdaEndWithoutFilesMessage(message)
            is RdaExcess -> handleRdaExcessMessage(message)
            is RdaGetQuery -> handleRdaGetQueryMessage(message)
            is RdaGetAnswerConnectByPassword -> handleRdaGetAnswerConnectByPassword(message)
            is RdaGetConnectByPassword -> handleRdaGetConnectByPassword(message)
            is RdaGetAnswer -> handleRdaGetAnswerMessage(message)
            is RdaNewWithNss -> handleRdaNewWithNssMessage(message)
            is RdaNewWithoutNss -> handleRdaNewWithoutNssMessage(message)
            is RdaNoService -> handleRdaNoServiceMessage(message)
            is RdaOldService -> handleRdaOldServiceMessage(message)
            is RdaRejected -> handleRdaRejectedMessage(message)
            is RdaStartP2P -> handleRdaStartP2PMessage(message)
            is RdaConEnd -> handleRdaConnectionEnd(message)
            is RdaGetStartRemoteDesktop -> handleRdaGetStartRemoteDesktop(message)
            is CallStartWithNss -> handleCallStartWithNss(message)
            is CallStartWithoutNss -> handleCallStartWithoutNss(message)
            is CallEnd -> handleCallEnd(message)
            is CallCanceled -> handleCallCanceled(message)
            is CallExcess -> handleCallExcess(message)
            is CallNoNss -> handleCallNoNss(message)
            is CallRejected -> handleCallRejected(message)
            is CallError -> handleCallError(message)
            is NssCallTimelimit -> handleNssCallTimelimit(message)
            is ConferenceCallCancel -> handleConferenceCallCancel(message)
            is ConferenceCallCancelByAllMembers -> handleConferenceCallCancelByAllMembers(message)
            is ConferenceCallEnd -> handleConferenceCallEnd(message)
            is ConferenceCallExcess -> handleConferenceCallExcess(message)
            is ConferenceCallStart -> handleConferenceCallStart(message)
            is ConferenceCallTechnicalProblem -> handleConferenceCallTechnicalProblem(message)
            is VoiceInvite -> handleVoiceInvite(message)
            is VoiceReadyFor -> handleVoiceReadyFor(message)
            is VoiceUnavailable -> handleVoiceUnavailable(message)
            is VoiceConferenceInvite -> handleVoiceConferenceInvite(message)
            is VoiceConferenceInviteReject -> handleVoiceConferenceInviteReject(message)
            is VoiceConferenceInviteOk -> handleVoiceConferenceInviteOk(message)
            is VoiceConferenceAccept -> handleVoiceConferenceAccept(message)
            is VoiceConferenceReject -> handleVoiceConferenceReject(message)
            is VoiceConferenceStop -> handleVoiceConferenceStop(message)
            is VoiceConferenceLeave -> handleVoiceConferenceLeave(message)
            is VoiceConferenceStopPrivate -> handleVoiceConferenceStopPrivate(message)
            is ReadP2PChat -> handleReadP2PChat(message)
            is ConferenceRead -> handleConferenceRead(message)
            is ReadService -> handleReadService(message)
            is PinnedColleagueOn -> handlePinColleagueOnMessage(message)
            is PinnedColleagueOff -> handlePinColleagueOffMessage(message)
            is PinOnChat -> handlePinChat(message)
            is PinOffChat -> handleUnpinChat(message)
            is PinResortChat -> handleResortChat(message)
            is PartnerNotification -> handlePartnerNotificationMessage(message)
            is PartnerReport -> handlePartnerReportMessage(message)
            is ItsUpdate -> handleItsUpdateMessage(message)
            is KillSession -> handleKillSessionMessage(message)
            is KillRestart -> handleKillRestartMessage(message)
            is KillShutdown -> handleKillShutdownMessage(message)
            is KillToken -> handleKillTokenMessage(message)
            is KillNeedLogout -> handleKillNeedLogout(message)
            is BusinessContactAdd -> handleBusinessContactAddMessage(message)
            is BusinessContactAccept -> handleBusinessContactAcceptMessage(message)
            is BusinessContactCancel -> handleBusinessContactCancelMessage(message)
            is BusinessContactHide -> handleBusinessContactHideMessage(message)
            is BusinessContactRemove -> handleBusinessContactRemoveMessage(message)
            is BusinessContactUpdate -> handleBusinessContactUpdateMessage(message)
            is TicketUpdate -> handleTicketUpdateMessage(message)
            is TicketAdd -> handleTicketAddMessage(message)
            is SupportLineTicketKindAdd -> handleSupportLineTicketKindAdd(message)
            is SupportLineTicketKindDelete -> handleSupportLineTicketKindDelete(message)
            is TicketKindAdd -> handleTicketKindAdd(message)
            is TicketKindDelete -> handleTicketKindDelete(message)
            is TicketKindTicketTypeAdd -> handleTicketKindTicketTypeAdd(message)
            is TicketKindTicketTypeDelete -> handleTicketKindTicketTypeDelete(message)
            is TicketKindUpdate -> handleTicketKindUpdate(message)
            is TicketTypeAdd -> handleTicketTypeAdd(message)
            is TicketTypeDelete -> handleTicketTypeDelete(message)
            is TicketTypeUpdate -> handleTicketTypeUpdate(message)
            is TicketStatusAdd -> handleTicketStatusAdd(message)
            is TicketStatusDelete -> handleTicketStatusDelete(message)
            is TicketStatusUpdate -> handleTicketStatusUpdate(message)
            is TicketShadowing -> handleTicketShadowing(message)
            is CallRecord -> handleCallRecord(message)
            is ReplicaBot -> handleReplicaBot(message)
            is BotMenuDrop -> handleBotMenuDrop(message)
            is NeedLogout -> handleNeedLogout(message)
            is ReplicaP2PEchoRemove -> handleReplicaP2PEchoRemoveMessage(message)
            is ReplicaP2PEchoEdit -> handleReplicaP2PEchoEditMessage(message)
            is ReplicaP2PEcho -> handleReplicaP2PEcho(message)
            is EchoP2PFileUpload -> handleEchoP2PFileUpload(message)
            is ServiceFileLimitUpdate -> handleServiceFileLimitUpdate(message)
            is ServiceRequestFileDeleted -> handleServiceRequestFileDeleted(message)
            is ServiceRequestFileAdd -> handleServiceRequestFileAdd(message)
            is ServiceRequestFileExpire -> handleServiceRequestFileExpire(message)
            is P2PFileCommentEdit -> handleP2PFileCommentEdit(message)
            is ConferenceFileCommentEdit -> handleConferenceFileCommentEdit(message)
            is SupportLineFileCommentEdit -> handleSupportLineFileCommentEdit(message)
            is TicketReplicaEdit -> handleTicketReplicaEdit(message)
            is TicketReplicaRead -> handleTicketReplicaRead(message)
            is TicketReplicaRemove -> handleTicketReplicaRemove(message)
            is TicketReplica -> handleTicketReplica(message)
            is PinMessage -> handlePinMessage(message)
            is UnpinMessage -> handleUnpinMessage(message)
            else -> logService.debug(TAG, "No handler for ${message.javaClass.simpleName}")
        }
    }

    // region Cache writers shared by the handlers

    /**
     * Writes a message of a support-line chat (the chat of a client user with a line) and tells the
     * chat listeners; the notification goes to the side that did not write it.
     */
    private suspend fun supportLineEvent(
        messageID: String,
        supportLineID: String,
        userID: String,
        authorID: String,
        type: ChatMessageType,
        time: Long,
        text: String = "",
    ): MessageEntity {
        // The counters count only a message not cached yet, so they go before the write.
        if (authorID != currentUserID) {
            supportLineRepository.incrementUnreadCounter(supportLineID, messageID, false)
            if (userID != currentUserID) clientUserRepository.incrementUnreadCounter(supportLineID, userID, messageID)
        }
        val message = supportLineMessageRepository.writeMessageToCache(
            messageID = messageID,
            supportLineID = supportLineID,
            messageType = type,
            authorAgentId = authorID,
            ownerUserID = userID,
            messageTime = DateTime(time),
            text = text,
            status = MessageStatus.IS_SENT,
        )
        listeners<XmppSupportLineMessageEventListener>().forEach {
            it.onReceivedSupportLineReplicaMessage(message, supportLineID, userID)
        }
        if (authorID != currentUserID) {
            if (userID == currentUserID) {
                notifiers<XmppNotificationSupportLineListener>().forEach { it.onSupportLineMessageNotify(message, supportLineID) }
            } else {
                notifiers<XmppNotificationClientListener>().forEach { it.onClientMessageNotify(message, userID, supportLineID) }
            }
        }
        return message
    }

    /** Writes a message of a person-to-person chat and tells the chat and notification listeners. */
    private suspend fun p2pEvent(
        messageID: String,
        authorID: String,
        recipientID: String,
        type: ChatMessageType,
        time: Long,
        text: String = "",
    ): MessageEntity {
        val companionID = if (authorID == currentUserID) recipientID else authorID
        // The counters count only a message not cached yet, so they go before the write (the companion is a colleague or a business contact).
        if (authorID != currentUserID) colleagueRepository.incrementUnreadCounter(companionID, messageID)
        if (authorID != currentUserID) businessContactRepository.incrementUnreadCounter(companionID, messageID)
        val message = p2pMessageRepository.writeMessageToCache(
            messageID, text, authorID, companionID, type, DateTime(time), MessageStatus.IS_SENT
        )
        listeners<XmppP2PMessageEventListener>().forEach { it.onReceivedP2PReplicaMessage(message, companionID, recipientID) }
        if (authorID != currentUserID) {
            notifiers<XmppNotificationP2PListener>().forEach { it.onP2PMessageNotify(message) }
        }
        return message
    }

    /** Writes a message of a conference and tells the chat and notification listeners. */
    private suspend fun conferenceEvent(
        messageID: String,
        conferenceID: String,
        authorID: String,
        type: ChatMessageType,
        time: Long,
        text: String = "",
    ): MessageEntity {
        // The counter counts only a message not cached yet, so it goes before the write.
        if (authorID != currentUserID) conferenceRepository.incrementUnreadCounter(conferenceID, messageID)
        val message = conferenceMessageRepository.writeMessageToCache(
            messageID, conferenceID, type, authorID, DateTime(time), text, MessageStatus.IS_SENT, 0, 0, DateTime(time)
        )
        listeners<XmppConferenceMessageEventListener>().forEach { it.onReceivedConferenceReplicaMessage(message, conferenceID) }
        if (authorID != currentUserID) {
            notifiers<XmppNotificationConferenceListener>().forEach { it.onConferenceMessageNotify(message, conferenceID) }
        }
        return message
    }

    /**
     * A call or remote-access event between a client user and a line goes to the support-line chat;
     * one without a line (no id, or the empty id the P2P call messages carry) is a call between colleagues and goes to
     * their chat.
     */
    private suspend fun callEvent(
        messageID: String,
        supportLineID: String,
        userID: String,
        from: String,
        to: String,
        type: ChatMessageType,
        time: Long,
        text: String = "",
    ): MessageEntity =
        if (supportLineID.isEmpty() || supportLineID == Constants.EMPTY_ID) p2pEvent(messageID, from, to, type, time, text)
        else supportLineEvent(messageID, supportLineID, userID, from, type, time, text)
    // endregion

    // region SubjectCall
    override suspend fun handleSubjectCall(subjectCall: SubjectCall) {
        conferenceRepository.setConferenceSubject(subjectCall.conferenceId, !subjectCall.call.isNullOrEmpty())
        listeners<XmppCallSubjectEventListener>().forEach { SubjectCallAction(subjectCall).invoke(it) }
    }
    // endregion

    // region Agents, counterparts, lines and subscriptions
    override suspend fun handleAddAgentMessage(agentAdd: AgentAdd) {
        colleagueRepository.requestAndSaveColleague(agentAdd.agentID, currentUserID)
        listeners<XmppAgentListener>().forEach { it.notifyAddAgent(agentAdd) }
    }

    override suspend fun handleUpdateAgentMessage(agentUpdate: AgentUpdate) {
        val currentUser = currentUserRepository.getCurrentUser()
        if (agentUpdate.agentID == currentUser.id) {
            currentUserRepository.updateDataFromAgentUpdate(agentUpdate.isEmailVerified, agentUpdate.hideInfo, agentUpdate.allowSearch)
        }
        agentRepository.updateAgentDataFromXmppEvent(
            agentUpdate.agentID, agentUpdate.login, agentUpdate.agentType, agentUpdate.name, agentUpdate.surname,
            agentUpdate.lastname, agentUpdate.birthday, agentUpdate.phone, agentUpdate.mail, agentUpdate.post,
            agentUpdate.externalSipPhone, agentUpdate.avatarOriginal, agentUpdate.avatarPreview, agentUpdate.hasMobileDevice,
            agentUpdate.lastAgentVersion, agentUpdate.counterpartID, agentUpdate.departmentID
        )
        listeners<XmppUpdateAgentListener>().forEach { it.notifyAgentUpdate(agentUpdate, currentUser) }
    }

    override suspend fun handleDeleteAgentMessage(agentDelete: AgentDelete) {
        colleagueRepository.deleteColleague(agentDelete.agentId)
        agentRepository.removeAgent(agentDelete.agentId)
        listeners<XmppAgentListener>().forEach { it.deleteAgent(agentDelete.agentId) }
    }

    override suspend fun handleUpdateCounterpartMessage(counterpartUpdate: CounterpartUpdate) {
        val changed = Ref.BooleanRef()
        val old = counterpartRepository.getCounterpart(counterpartUpdate.counterpartID)
        changed.element = old?.shortName != counterpartUpdate.counterpartShortName
        currentUserRepository.updateUserInfo(counterpartUpdate)
        listeners<XmppUpdateCounterpartListener>().forEach { it.notifyCounterpartUpdate(counterpartUpdate, changed) }
    }

    override suspend fun handleAddCompetenceMessage(competenceAdd: CompetenceAdd) {
        supportLineRepository.refreshProvidedSupportLineData(competenceAdd.supportLineID)
        listeners<XmppCompetenceEventListener>().forEach { it.notifyCompetenceAdd(competenceAdd) }
    }

    override suspend fun handleDeleteCompetenceMessage(competenceDelete: CompetenceDelete) {
        supportLineRepository.deleteProvidedSupportLine(competenceDelete.supportLineID)
        listeners<XmppCompetenceEventListener>().forEach { it.onCompetenceDelete(competenceDelete.supportLineID) }
    }

    override suspend fun handleUpdateSupportLineMessage(supportLineUpdate: SupportLineUpdate) {
        supportLineRepository.updateSupportLineFromXmppEvent(supportLineUpdate)
        supportLineRepository.updateSupportLineScheduleFromXmppEvent(supportLineUpdate)
        val updatedLine = supportLineRepository.refreshReceivedSupportLineData(supportLineUpdate.supportLineID)
        listeners<XmppSupportLineListener>().forEach { it.notifySupportLineUpdate(supportLineUpdate, updatedLine) }
    }

    override suspend fun fakeAddSubscriptionWaitMessage(lineId: String) {
        listeners<XmppReceivedLineSubscriptionListener>().forEach { it.fakeAddSubscriptionWaitMessage(lineId) }
    }

    override suspend fun handleAddSubscriptionMessage(addSubscription: AddSubscription) {
        if (addSubscription.userID == currentUserID) {
            // A line just connected is not stored yet: its card comes from the server first.
            if (supportLineRepository.getSupportLineType(addSubscription.supportLineID) == null) {
                supportLineRepository.refreshReceivedSupportLineData(addSubscription.supportLineID)
            }
            supportLineRepository.updateReceivedSupportLineSubscriptionInfo(addSubscription.supportLineID, addSubscription.subscriptionState, addSubscription.expirationDate)
            listeners<XmppReceivedLineSubscriptionListener>().forEach {
                it.onAddLineSubscription(addSubscription.supportLineID, addSubscription.subscriptionState)
            }
        } else {
            // A client just connected is not stored yet either: the client lists read its row.
            clientUserRepository.requestAndSaveClientUser(addSubscription.supportLineID, addSubscription.userID)
            supportLineRepository.addClientUserForProvidedSupportLine(addSubscription.supportLineID, addSubscription.userID)
            listeners<XmppUserSubscriptionListener>().forEach {
                it.onAddClientUserSubscription(addSubscription.supportLineID, addSubscription.userID)
            }
        }
    }

    override suspend fun handleUpdateSubscriptionMessage(updateSubscription: UpdateSubscription) {
        if (updateSubscription.userID == currentUserID) {
            supportLineRepository.updateReceivedSupportLineSubscriptionInfo(updateSubscription.supportLineID, updateSubscription.subscriptionState, updateSubscription.expirationDate)
            listeners<XmppReceivedLineSubscriptionListener>().forEach { it.notifyLineSubscription(updateSubscription) }
        } else {
            clientUserRepository.updateClientUserInformation(updateSubscription)
        }
    }

    override suspend fun fakeDeleteSubscriptionMessage(lineId: String) {
        listeners<XmppReceivedLineSubscriptionListener>().forEach { it.fakeDeleteSubscriptionMessage(lineId) }
    }

    override suspend fun handleDeleteSubscriptionMessage(deleteSubscription: DeleteSubscription) {
        if (deleteSubscription.userID == currentUserID) {
            supportLineRepository.deleteSupportLine(deleteSubscription.supportLineID)
            listeners<XmppReceivedLineSubscriptionListener>().forEach {
                it.onDeleteLineSubscription(deleteSubscription.supportLineID, deleteSubscription.subscriptionState)
            }
        } else {
            supportLineRepository.removeClientUserFromProvidedSupportLine(deleteSubscription.supportLineID, deleteSubscription.userID)
            listeners<XmppUserSubscriptionListener>().forEach {
                it.onDeleteClientUserSubscription(deleteSubscription.supportLineID, deleteSubscription.userID)
            }
        }
    }
    // endregion

    // region Replicas
    override suspend fun handleP2PReplicaMessage(replicaP2P: ReplicaP2P) {
        p2pEvent(replicaP2P.messageId, replicaP2P.authorId, replicaP2P.recipientAgentId, ChatMessageType.TEXT, replicaP2P.timestamp, replicaP2P.text)
    }

    override suspend fun handleConferenceReplicaMessage(replicaConference: ReplicaConference) {
        conferenceEvent(
            replicaConference.messageId, replicaConference.conferenceId, replicaConference.authorId,
            ChatMessageType.TEXT, replicaConference.timestamp, replicaConference.text
        )
    }

    override suspend fun handleClientUserChatReplicaMessage(replicaClientUserChat: ReplicaClientUserChat) {
        supportLineEvent(
            replicaClientUserChat.messageId, replicaClientUserChat.supportLineId, replicaClientUserChat.userId,
            replicaClientUserChat.authorId, ChatMessageType.TEXT, replicaClientUserChat.timestamp, replicaClientUserChat.text
        )
    }

    override suspend fun handleTypingReplicaMessage(replicaTyping: ReplicaTyping) {
        if (replicaTyping.agentID == currentUserID) return
        val agent = agentRepository.getAgent(replicaTyping.agentID)
        listeners<XmppTypingListeners>().forEach {
            when {
                // A colleague or business-contact chat: its senders put the all-zero id as the line (BaseChatInteractor).
                replicaTyping.supportLineID.isEmpty() || replicaTyping.supportLineID == "00000000-0000-0000-0000-000000000000" ->
                    it.notifyTypingReplica(replicaTyping)
                replicaTyping.userID == currentUserID -> it.notifyTypingSupportLine(replicaTyping, agent)
                replicaTyping.userID == replicaTyping.agentID -> it.notifyTypingReplicaUser(replicaTyping, agent)
                else -> it.notifyTypingSupportLineUser(replicaTyping, agent)
            }
        }
    }

    override suspend fun handleReplicaP2PEditMessage(replicaP2PEdit: ReplicaP2PEdit) {
        p2pMessageRepository.setMessageEdited(replicaP2PEdit.messageId, replicaP2PEdit.text)
        val entity = p2pMessageRepository.getMessageByID(replicaP2PEdit.messageId)
        listeners<XmppP2PMessageEventListener>().forEach { ReplicaP2PEditEventHandler(entity, replicaP2PEdit, this)(it) }
    }

    override suspend fun handleReplicaConferenceEditMessage(replicaConferenceEdit: ReplicaConferenceEdit) {
        conferenceMessageRepository.setMessageEdited(replicaConferenceEdit.messageId, replicaConferenceEdit.text)
        val entity = conferenceMessageRepository.getMessageByID(replicaConferenceEdit.messageId)
        listeners<XmppConferenceMessageEventListener>().forEach { it.notifyReplicaConferenceEdit(entity, replicaConferenceEdit) }
    }

    override suspend fun handleReplicaSupportLineEditMessage(replicaSupportLineEdit: ReplicaSupportLineEdit) {
        supportLineMessageRepository.setMessageEdited(replicaSupportLineEdit.messageId, replicaSupportLineEdit.text)
        val entity = supportLineMessageRepository.getMessageByID(replicaSupportLineEdit.messageId)
        listeners<XmppSupportLineMessageEventListener>().forEach { ReplicaSupportLineEditEventHandler(entity, replicaSupportLineEdit)(it) }
    }

    override suspend fun handleReplicaP2PRemoveMessage(replicaP2PRemove: ReplicaP2PRemove) {
        p2pMessageRepository.setMessageDeleted(replicaP2PRemove.messageID)
        val entity = p2pMessageRepository.getMessageByID(replicaP2PRemove.messageID)
        listeners<XmppP2PMessageEventListener>().forEach { ReplicaP2PRemoveEventHandler(entity, replicaP2PRemove, this)(it) }
    }

    override suspend fun handleReplicaConferenceRemoveMessage(replicaConferenceRemove: ReplicaConferenceRemove) {
        conferenceMessageRepository.setMessageDeleted(replicaConferenceRemove.messageID)
        val entity = conferenceMessageRepository.getMessageByID(replicaConferenceRemove.messageID)
        listeners<XmppConferenceMessageEventListener>().forEach {
            it.onReplicaConferenceRemoveMessage(entity, replicaConferenceRemove.conferenceID)
        }
    }

    override suspend fun handleReplicaSupportLineRemoveMessage(replicaSupportLineRemove: ReplicaSupportLineRemove) {
        supportLineMessageRepository.setMessageDeleted(replicaSupportLineRemove.messageID)
        val entity = supportLineMessageRepository.getMessageByID(replicaSupportLineRemove.messageID)
        listeners<XmppSupportLineMessageEventListener>().forEach {
            it.onReplicaSupportLineRemoveMessage(entity, replicaSupportLineRemove.supportLineID, replicaSupportLineRemove.clientUserID)
        }
    }

    override suspend fun handleReplicaBot(replicaBot: ReplicaBot) {
        supportLineRepository.saveBotMenuData(replicaBot.supportLineID, ArrayList(replicaBot.botMenuData.map { row -> row.map { it.text } }))
        supportLineEvent(
            replicaBot.uid, replicaBot.supportLineID, replicaBot.ownerUserID, replicaBot.authorID,
            ChatMessageType.BOT, replicaBot.timestamp, replicaBot.text.orEmpty()
        )
        listeners<XmppSupportLineBotMenuListener>().forEach { it.onSupportLineBotMenuUpdate(replicaBot.supportLineID) }
    }

    override suspend fun handleBotMenuDrop(botMenuDrop: BotMenuDrop) {
        supportLineRepository.saveBotMenuData(botMenuDrop.supportLineID, arrayListOf())
        listeners<XmppSupportLineBotMenuListener>().forEach { it.onDropBotMenu(botMenuDrop.supportLineID) }
    }

    override suspend fun handleReplicaP2PEcho(replicaP2PEcho: ReplicaP2PEcho) {
        val entity = p2pMessageRepository.getMessageByID(replicaP2PEcho.uid)
        listeners<XmppP2PMessageEchoEventListener>().forEach {
            it.sendEchoEvent(entity, replicaP2PEcho.authorID, this, replicaP2PEcho.recipientID)
        }
    }

    override suspend fun handleReplicaP2PEchoRemoveMessage(replicaP2PEchoRemove: ReplicaP2PEchoRemove) {
        p2pMessageRepository.setMessageDeleted(replicaP2PEchoRemove.uid)
        val entity = p2pMessageRepository.getMessageByID(replicaP2PEchoRemove.uid)
        listeners<XmppP2PMessageEventListener>().forEach {
            it.onReplicaP2PRemoveMessage(entity, replicaP2PEchoRemove.recipientID, replicaP2PEchoRemove.recipientID)
        }
    }

    override suspend fun handleReplicaP2PEchoEditMessage(replicaP2PEchoEdit: ReplicaP2PEchoEdit) {
        val entity = p2pMessageRepository.getMessageByID(replicaP2PEchoEdit.uid)
        listeners<XmppP2PMessageEventListener>().forEach {
            it.onReplicaP2PEditMessage(entity, replicaP2PEchoEdit.recipientID, replicaP2PEchoEdit.recipientID)
        }
    }
    // endregion

    // region Conferences
    override suspend fun handleConferenceAddMembersMessage(conferenceAddMembers: ConferenceAddMembers) {
        conferenceRepository.addMembersToConference(conferenceAddMembers.conferenceID, conferenceAddMembers.members, conferenceAddMembers.agentID)
        val message = conferenceMessageRepository.writeMessageToCache(
            conferenceAddMembers.uid, conferenceAddMembers.conferenceID, ChatMessageType.CONFERENCE_MEMBERS_ADDED,
            conferenceAddMembers.agentID, DateTime(conferenceAddMembers.timestamp), conferenceAddMembers.generateMessageTextBody(),
            MessageStatus.IS_SENT, 0, 0, DateTime(conferenceAddMembers.timestamp)
        )
        listeners<XmppConferenceManageMembersEventListener>().forEach {
            it.addConferenceMembers(conferenceAddMembers.conferenceID, ArrayList(conferenceAddMembers.members))
        }
        listeners<XmppConferenceMessageEventListener>().forEach { ConferenceAddMembersReplica(message, conferenceAddMembers)(it) }
        notifiers<XmppNotificationConferenceListener>().forEach { ConferenceAddMembersNotification(message, conferenceAddMembers)(it) }
    }

    override suspend fun handleConferenceRemoveMembersMessage(conferenceRemoveMembers: ConferenceRemoveMembers) {
        conferenceRepository.removeMembersFromConference(conferenceRemoveMembers.conferenceID, conferenceRemoveMembers.members)
        if (currentUserID in conferenceRemoveMembers.members) {
            conferenceRepository.closeConferenceWithState(conferenceRemoveMembers.conferenceID, ConferenceState.LEFT)
        }
        conferenceEvent(
            conferenceRemoveMembers.uid, conferenceRemoveMembers.conferenceID, conferenceRemoveMembers.agentID,
            ChatMessageType.CONFERENCE_MEMBERS_REMOVED, conferenceRemoveMembers.timestamp, conferenceRemoveMembers.generateMessageTextBody()
        )
        listeners<XmppConferenceManageMembersEventListener>().forEach {
            it.removeConferenceMember(conferenceRemoveMembers.conferenceID, conferenceRemoveMembers.members)
        }
    }

    override suspend fun handleConferenceAvatarChangeMessage(conferenceAvatarChange: ConferenceAvatarChange) {
        conferenceRepository.updateConferenceAvatar(
            conferenceAvatarChange.conferenceID,
            conferenceAvatarChange.avatarOriginal.orEmpty(),
            conferenceAvatarChange.avatarPreview.orEmpty()
        )
        conferenceEvent(
            conferenceAvatarChange.uid, conferenceAvatarChange.conferenceID, conferenceAvatarChange.agentID,
            ChatMessageType.CONFERENCE_AVATAR_CHANGED, conferenceAvatarChange.timestamp, conferenceAvatarChange.generateMessageTextBody()
        )
        listeners<XmppConferenceManageEventListener>().forEach { it.onAvatarChange(conferenceAvatarChange.conferenceID) }
    }

    override suspend fun handleConferenceNewNameMessage(conferenceNewName: ConferenceNewName) {
        conferenceRepository.changeConferenceName(conferenceNewName.conferenceID, conferenceNewName.newName)
        val message = conferenceEvent(
            conferenceNewName.uid, conferenceNewName.conferenceID, conferenceNewName.agentID,
            ChatMessageType.CONFERENCE_NAME_CHANGED, conferenceNewName.timestamp, conferenceNewName.generateMessageTextBody()
        )
        listeners<XmppConferenceManageEventListener>().forEach { ConferenceNewNameChange(conferenceNewName, message).invoke(it) }
    }

    override suspend fun handleConferenceInviteMessage(conferenceInvite: ConferenceInvite) {
        conferenceRepository.requestAndSaveNewConference(conferenceInvite.conferenceID)
        val currentUser = currentUserRepository.getCurrentUser()
        conferenceRepository.joinToConference(currentUser.xmppResource, conferenceInvite.conferenceID, conferenceInvite.serverNode)
        listeners<XmppConferenceEventListener>().forEach { it.onConferenceCreate(conferenceInvite.conferenceID) }
    }

    override suspend fun handleConferenceCloseMessage(conferenceClose: ConferenceClose) {
        conferenceRepository.closeConferenceWithState(conferenceClose.conferenceID, ConferenceState.CLOSED)
        conferenceRepository.leaveConferenceRoom(conferenceClose.conferenceID)
        conferenceEvent(
            conferenceClose.uid, conferenceClose.conferenceID, conferenceClose.agentID,
            ChatMessageType.CONFERENCE_CLOSED, conferenceClose.timestamp, conferenceClose.generateMessageTextBody()
        )
        listeners<XmppConferenceEventListener>().forEach { it.onConferenceClose(conferenceClose.conferenceID) }
    }

    override suspend fun handleConferenceExitMessage(conferenceExit: ConferenceExit) {
        val members = arrayListOf(conferenceExit.agentID)
        conferenceRepository.removeMembersFromConference(conferenceExit.conferenceID, members)
        if (conferenceExit.agentID == currentUserID) {
            // As the server lists the group to one who left: without the members who stay (no common group with them).
            conferenceRepository.removeMembersFromConference(conferenceExit.conferenceID, conferenceRepository.getConference(conferenceExit.conferenceID).membersIDs.toList())
            conferenceRepository.leaveConferenceRoom(conferenceExit.conferenceID)
            conferenceRepository.closeConferenceWithState(conferenceExit.conferenceID, ConferenceState.LEFT)
        }
        conferenceEvent(
            conferenceExit.uid, conferenceExit.conferenceID, conferenceExit.agentID,
            ChatMessageType.CONFERENCE_MEMBER_LEFT, conferenceExit.timestamp, conferenceExit.generateMessageTextBody()
        )
        listeners<XmppConferenceManageMembersEventListener>().forEach { it.removeConferenceMember(conferenceExit.conferenceID, members) }
    }

    override suspend fun handleConferenceSetOptionsMessage(conferenceSetOptions: ConferenceSetOptions) {
        val conference = conferenceRepository.getConference(conferenceSetOptions.conferenceID)
        val allowViewFullHistory = conferenceSetOptions.allowViewFullHistory ?: conference.allowViewFullHistory
        conferenceRepository.updateConferenceData(
            conferenceSetOptions.conferenceID,
            allowViewFullHistory,
            conferenceSetOptions.allowAddMembersByMembers ?: conference.allowAddMembersByMembers,
            conferenceSetOptions.accessByPublicLink ?: conference.accessByPublicLink,
            conferenceSetOptions.publicID ?: conference.publicID,
            conferenceSetOptions.publicLink ?: conference.publicLink,
            conferenceSetOptions.notificationsEnabled,
        )
        listeners<XmppConferenceManageEventListener>().forEach {
            it.onSetOptions(conferenceSetOptions.conferenceID, allowViewFullHistory != conference.allowViewFullHistory)
        }
    }

    override suspend fun handleConferencePermissionMessage(conferencePermission: ConferencePermission) {
        val oldAdminID = conferenceRepository.getCurrentAdministratorId(conferencePermission.conferenceID)
        if (conferencePermission.multiAdmins == null) {
            conferenceRepository.updateConferenceAdministrator(conferencePermission.conferenceID, oldAdminID, conferencePermission.newAdminID)
        } else {
            conferenceRepository.setConferenceAdministrator(conferencePermission.conferenceID, conferencePermission.newAdminID)
        }
        val message = conferenceMessageRepository.writeMessageToCache(
            conferencePermission.uid, conferencePermission.conferenceID, ChatMessageType.CONFERENCE_ADMINISTRATOR_ASSIGNED,
            conferencePermission.agentID, DateTime(conferencePermission.timestamp), conferencePermission.generateMessageTextBody(),
            MessageStatus.IS_SENT, 0, 0, DateTime(conferencePermission.timestamp)
        )
        listeners<XmppConferencePermissionChangeEventListener>().forEach {
            if (conferencePermission.multiAdmins == null) ConferencePermissionAdminChange(conferencePermission, oldAdminID).invoke(it)
            else ConferencePermissionChange(conferencePermission, conferencePermission.multiAdmins).invoke(it)
        }
        listeners<XmppConferenceMessageEventListener>().forEach { ConferencePermissionReplica(message, conferencePermission).invoke(it) }
        notifiers<XmppNotificationConferenceListener>().forEach { ConferencePermissionNotify(message, conferencePermission).invoke(it) }
    }

    override suspend fun handleConferenceCreateMessage(conferenceCreate: ConferenceCreate) {
        conferenceRepository.requestAndSaveNewConference(conferenceCreate.conferenceID)
        conferenceEvent(
            conferenceCreate.uid, conferenceCreate.conferenceID, conferenceCreate.agentID,
            ChatMessageType.CONFERENCE_CREATED, conferenceCreate.timestamp, conferenceCreate.generateMessageTextBody()
        )
        listeners<XmppConferenceEventListener>().forEach { it.onConferenceCreate(conferenceCreate.conferenceID) }
    }
    // endregion

    // region Files in support-line chats and conferences
    private suspend fun supportLineFileEvent(
        uid: String, supportLineID: String, userID: String, authorID: String, time: Long,
        fileName: String, fileSize: String, md5: String, status: ChatFileStatus,
    ) {
        val message = supportLineMessageRepository.writeFileMessageToCache(
            uid, supportLineID, "", authorID, userID, DateTime(time), null, MessageStatus.IS_SENT,
            fileName, fileSize, md5, status
        )
        listeners<XmppSupportLineMessageEventListener>().forEach { it.onReceivedSupportLineReplicaMessage(message, supportLineID, userID) }
    }

    private suspend fun conferenceFileEvent(
        uid: String, conferenceID: String, authorID: String, time: Long,
        fileName: String, fileSize: String, md5: String, status: ChatFileStatus,
    ) {
        val message = conferenceMessageRepository.writeFileMessageToCache(
            uid, "", authorID, conferenceID, conferenceID, ChatMessageType.FILE, DateTime(time), null, MessageStatus.IS_SENT,
            fileName, fileSize, md5, status
        )
        listeners<XmppConferenceMessageEventListener>().forEach { it.onReceivedConferenceReplicaMessage(message, conferenceID) }
    }

    override suspend fun handleFileUploadNewMessage(fileUploadNew: FileUploadNew) = with(fileUploadNew) {
        supportLineFileEvent(uid, supportLineID, userID, authorID, timestamp, fileName, fileSize, md5, ChatFileStatus.UPLOADING)
    }

    override suspend fun handleFileUploadDoneMessage(fileUploadDone: FileUploadDone) = with(fileUploadDone) {
        // A one-to-one file names no line (a service id of zeros): it belongs to the colleague or business contact chat.
        if (supportLineID == "00000000-0000-0000-0000-000000000000") {
            if (authorId != currentUserID) colleagueRepository.incrementUnreadCounter(authorId, messageId)
            if (authorId != currentUserID) businessContactRepository.incrementUnreadCounter(authorId, messageId)
            val message = p2pMessageRepository.writeFileMessageToCache(
                messageId, generateMessageTextBody(), authorId, userID, DateTime(timestamp), DateTime(timestamp), MessageStatus.IS_SENT,
                fileName, fileSize, md5, ChatFileStatus.LOADED, fileID, fileUrl, filePreview.orEmpty(), filePreviewMD5.orEmpty(),
                filePreviewHigh, previewSizes
            )
            listeners<XmppP2PMessageEventListener>().forEach { XmppInteractorHandleFileUploadDoneMessageReplicateP2P(message, this)(it) }
            if (authorId != currentUserID) {
                notifiers<XmppNotificationP2PListener>().forEach { XmppInteractorHandleFileUploadDoneMessageNotifyP2P(message)(it) }
            }
            return@with
        }
        val message = supportLineMessageRepository.writeFileMessageToCache(
            messageId, supportLineID, comment.orEmpty(), authorId, userID, DateTime(timestamp), DateTime(timestamp), MessageStatus.IS_SENT,
            fileName, fileSize, md5, ChatFileStatus.LOADED, fileID, fileUrl, filePreview.orEmpty(), filePreviewMD5.orEmpty(),
            filePreviewHigh, previewSizes
        )
        listeners<XmppSupportLineMessageEventListener>().forEach { it.onReceivedSupportLineReplicaMessage(message, supportLineID, userID) }
        if (authorId != currentUserID) {
            if (userID == currentUserID) notifiers<XmppNotificationSupportLineListener>().forEach { it.onSupportLineMessageNotify(message, supportLineID) }
            else notifiers<XmppNotificationClientListener>().forEach { it.onClientMessageNotify(message, userID, supportLineID) }
        }
    }

    override suspend fun handleFileUploadCancelMessage(fileUploadCancel: FileUploadCancel) = with(fileUploadCancel) {
        supportLineFileEvent(uid, supportLineID, userID, authorID, timestamp, fileName, fileSize, md5, ChatFileStatus.CANCELED)
    }

    override suspend fun handleFileUploadErrorMessage(fileUploadError: FileUploadError) = with(fileUploadError) {
        supportLineFileEvent(uid, supportLineID, userID, authorID, timestamp, fileName, fileSize, md5, ChatFileStatus.ERROR)
    }

    override suspend fun handleFileUploadDeletedMessage(fileUploadDeleted: FileUploadDeleted) = with(fileUploadDeleted) {
        supportLineFileEvent(uid, supportLineID, userID, authorID, timestamp, fileName, fileSize, md5, ChatFileStatus.DELETED)
    }

    override suspend fun handleFileUploadExpireMessage(fileUploadExpire: FileUploadExpire) = with(fileUploadExpire) {
        supportLineFileEvent(uid, supportLineID, userID, authorID, timestamp, fileName, "", md5, ChatFileStatus.EXPIRE)
    }

    override suspend fun handleConferenceFileNewMessage(conferenceFileNew: ConferenceFileNew) = with(conferenceFileNew) {
        conferenceFileEvent(uid, conferenceID, authorID, timestamp, fileName, fileSize, md5, ChatFileStatus.UPLOADING)
    }

    override suspend fun handleConferenceFileDoneMessage(conferenceFileDone: ConferenceFileDone) = with(conferenceFileDone) {
        val message = conferenceMessageRepository.writeFileMessageToCache(
            messageId, generateMessageTextBody(), authorId, conferenceID, conferenceID, ChatMessageType.FILE, DateTime(timestamp),
            DateTime(timestamp), MessageStatus.IS_SENT, fileName, fileSize, md5, ChatFileStatus.LOADED, fileID, fileUrl,
            filePreview, filePreviewMD5, filePreviewHigh, previewSizes
        )
        listeners<XmppConferenceMessageEventListener>().forEach { it.onReceivedConferenceReplicaMessage(message, conferenceID) }
        if (authorId != currentUserID) {
            notifiers<XmppNotificationConferenceListener>().forEach { it.onConferenceMessageNotify(message, conferenceID) }
        }
    }

    override suspend fun handleConferenceFileDeleteMessage(conferenceFileDelete: ConferenceFileDelete) = with(conferenceFileDelete) {
        conferenceFileEvent(uid, conferenceID, authorID, timestamp, fileName, fileSize, md5, ChatFileStatus.DELETED)
    }

    override suspend fun handleConferenceFileCancelMessage(conferenceFileCancel: ConferenceFileCancel) = with(conferenceFileCancel) {
        conferenceFileEvent(uid, conferenceID, authorID, timestamp, fileName, fileSize, md5, ChatFileStatus.CANCELED)
    }

    override suspend fun handleConferenceFileExpireMessage(conferenceFileExpire: ConferenceFileExpire) = with(conferenceFileExpire) {
        conferenceFileEvent(uid, conferenceID, authorID, timestamp, fileName, "", md5, ChatFileStatus.EXPIRE)
    }

    override suspend fun handleConferenceFileErrorMessage(conferenceFileError: ConferenceFileError) = with(conferenceFileError) {
        conferenceFileEvent(uid, conferenceID, authorID, timestamp, fileName, fileSize, md5, ChatFileStatus.ERROR)
    }

    override suspend fun handleEchoP2PFileUpload(echoP2PFileUpload: EchoP2PFileUpload) {
        val message = p2pMessageRepository.getFileMessage(echoP2PFileUpload.uid)
        listeners<XmppP2PMessageEchoEventListener>().forEach {
            it.sendEchoEvent(message, echoP2PFileUpload.authorID, this, echoP2PFileUpload.recipientID)
        }
    }

    override suspend fun handleP2PFileCommentEdit(p2pFileCommentEdit: P2PFileCommentEdit) {
        p2pMessageRepository.setFileMessageEdited(p2pFileCommentEdit.messageID, p2pFileCommentEdit.comment)
        val entity = p2pMessageRepository.getMessageByID(p2pFileCommentEdit.messageID)
        listeners<XmppP2PMessageEventListener>().forEach { it.notifyP2PFileCommentEdit(entity, p2pFileCommentEdit, this) }
    }

    override suspend fun handleConferenceFileCommentEdit(conferenceFileCommentEdit: ConferenceFileCommentEdit) {
        conferenceMessageRepository.setFileMessageEdited(conferenceFileCommentEdit.messageID, conferenceFileCommentEdit.comment)
        val entity = conferenceMessageRepository.getMessageByID(conferenceFileCommentEdit.messageID)
        listeners<XmppConferenceMessageEventListener>().forEach {
            it.onReplicaConferenceEditMessage(entity, conferenceFileCommentEdit.conferenceID)
        }
    }

    override suspend fun handleSupportLineFileCommentEdit(supportLineFileCommentEdit: SupportLineFileCommentEdit) {
        supportLineMessageRepository.setFileMessageEdited(supportLineFileCommentEdit.messageID, supportLineFileCommentEdit.comment)
        val entity = supportLineMessageRepository.getMessageByID(supportLineFileCommentEdit.messageID)
        listeners<XmppSupportLineMessageEventListener>().forEach { SupportLineFileCommentEditEventHandler(entity, supportLineFileCommentEdit)(it) }
    }
    // endregion

    // region Treatments (NSS) and rerouting
    override suspend fun handleNssInviteMessage(nssInvite: NssInvite) {
        val currentUser = currentUserRepository.getCurrentUser()
        supportLineRepository.joinToSupportLineRoom(currentUser.xmppResource, "${nssInvite.userID}-${nssInvite.supportLineID}", nssInvite.serverNode)
        val message = supportLineMessageRepository.writeMessageToCache(
            messageID = nssInvite.uid, supportLineID = nssInvite.supportLineID, messageType = ChatMessageType.SUPPORT_LINE_NEW_SPEC_AVAILABLE,
            authorAgentId = nssInvite.userID, ownerUserID = nssInvite.userID, messageTime = DateTime(nssInvite.timestamp),
            text = "", status = MessageStatus.IS_SENT
        )
        listeners<XmppSupportLineMessageEventListener>().forEach { it.notifyNssInviteReplica(message, nssInvite, currentUserID) }
    }

    override suspend fun handleNssAppointedMessage(nssAppointed: NssAppointed) = with(nssAppointed) {
        supportLineRepository.setOpenedTreatmentToReceivedSupportLine(supportLineID, treatmentID, agentID, initialized?.toString())
        // The line's side keeps the treatment on the client's row (its subscription "<client>-<line>").
        clientUserRepository.setOpenedTreatmentToClientUser("$userID-$supportLineID", treatmentID, agentID, initialized?.toString())
        if (showInChat) {
            supportLineEvent(uid, supportLineID, userID, agentID, ChatMessageType.SUPPORT_LINE_TREATMENT_INIT_BY_SPEC, timestamp, generateMessageTextBody())
        }
        listeners<XmppNssEventListener>().forEach { it.nssAppointed(userID, supportLineID, agentID) }
    }

    override suspend fun handleNssRemovedMessage(nssRemoved: NssRemoved) = with(nssRemoved) {
        supportLineRepository.closeOpenedTreatmentForReceivedSupportLine(supportLineID)
        clientUserRepository.closeOpenedTreatmentForClientUser("$userID-$supportLineID")
        supportLineEvent(uid, supportLineID, userID, agentID, ChatMessageType.SUPPORT_LINE_TREATMENT_FINISHED, timestamp, generateMessageTextBody())
        listeners<XmppNssEventListener>().forEach { it.nssRemove(userID, supportLineID, agentID) }
    }

    override suspend fun handleNssAppointedFreeMessage(nssAppointedFree: NssAppointedFree) = with(nssAppointedFree) {
        supportLineRepository.setOpenedTreatmentToReceivedSupportLine(supportLineID, treatmentID, agentID, initialized?.toString())
        listeners<XmppNssEventListener>().forEach { it.nssAppointed(userID, supportLineID, agentID) }
    }

    override suspend fun handleNssTimelimitMessage(nssTimelimit: NssTimelimit) = with(nssTimelimit) {
        supportLineRepository.closeOpenedTreatmentForReceivedSupportLine(supportLineID)
        supportLineEvent(uid, supportLineID, userID, userID, ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE, timestamp, generateMessageTextBody())
        Unit
    }

    override suspend fun handleNssRerouteTimelimitMessage(nssRerouteTimelimit: NssRerouteTimelimit) = with(nssRerouteTimelimit) {
        supportLineEvent(uid, supportLineID, userID, srcAgentID, ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY_UNAVAILABLE_LINE, timestamp, generateMessageTextBody())
        Unit
    }

    override suspend fun handleNssCloseMessage(nssClose: NssClose) = with(nssClose) {
        supportLineRepository.closeOpenedTreatmentForReceivedSupportLine(supportLineID)
        clientUserRepository.closeOpenedTreatmentForClientUser("$userID-$supportLineID")
        supportLineEvent(uid, supportLineID, userID, agentID, ChatMessageType.SUPPORT_LINE_TREATMENT_CLOSED_NO_ACTIVITY, timestamp, generateMessageTextBody())
        listeners<XmppNssEventListener>().forEach { it.nssRemove(userID, supportLineID, agentID) }
    }

    override suspend fun handleNssInfoMessage(nssInfo: NssInfo) = with(nssInfo) {
        supportLineRepository.setOpenedTreatmentToReceivedSupportLine(supportLineID, treatmentID, agentID, initialized?.toString())
        listeners<XmppNssEventListener>().forEach { it.nssAppointed(userID, supportLineID, agentID) }
    }

    override suspend fun handleNssQualityMessage(nssQuality: NssQuality) {
        supportLineMessageRepository.saveTreatmentQuality(nssQuality.uid, nssQuality.quality.value)
        listeners<XmppTreatmentQualityListener>().forEach {
            it.onTreatmentQuality(nssQuality.uid, nssQuality.supportLineID, nssQuality.userID)
        }
    }

    override suspend fun handleShadowingToggleMessage(shadowingToggle: ShadowingToggle) {
        // A favourite mark (on or off) flips the stored flag the client filters read.
        if (!shadowingToggle.isError && shadowingToggle.shadowing != ClientShadowing.FROM_CLOUD.value) {
            clientUserRepository.toggleFavoriteState(shadowingToggle.supportLineID, shadowingToggle.userID, shadowingToggle.shadowing == ClientShadowing.FAVORITE.value)
        }
        listeners<XmppShadowingEventListener>().forEach {
            if (shadowingToggle.isError) ShadowingToggleFavoriteErrorHandler()(it) else ShadowingToggleEventHandler(shadowingToggle)(it)
        }
    }

    override suspend fun handleRerouteUserChatMessage(reroutingUserChat: ReroutingUserChat) = with(reroutingUserChat) {
        supportLineRepository.setNewSpecialistForTreatmentInReceivedSupportLine(supportLineID, newSpecialistAgentID)
        clientUserRepository.setNewSpecialistForTreatmentToClientUser("$clientAgentID-$supportLineID", newSpecialistAgentID)
        supportLineEvent(uid, supportLineID, clientAgentID, currentSpecialistAgentID, ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_SPEC, timestamp, generateMessageTextBody())
        listeners<XmppNssEventListener>().forEach {
            it.nssRemove(clientAgentID, supportLineID, currentSpecialistAgentID)
            it.nssAppointed(clientAgentID, supportLineID, newSpecialistAgentID)
        }
    }

    override suspend fun handleRerouteOtherSupportLineMessage(reroutingOtherSupportLine: ReroutingOtherSupportLine) = with(reroutingOtherSupportLine) {
        supportLineEvent(
            uid, messageReceiverSupportLineID, clientAgentID, currentSpecialistAgentID,
            ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_FROM_TO_LINE, timestamp, generateMessageTextBody()
        )
        Unit
    }

    override suspend fun handleRerouteVendorMessage(reroutingVendor: ReroutingVendor) = with(reroutingVendor) {
        supportLineEvent(uid, supportLineID, clientAgentID, currentSpecialistAgentID, ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY, timestamp, generateMessageTextBody())
        listeners<XmppNssEventListener>().forEach { it.nssRemove(clientAgentID, supportLineID, currentSpecialistAgentID) }
    }

    override suspend fun handleRerouteFranchMessage(reroutingFranch: ReroutingFranch) = with(reroutingFranch) {
        supportLineEvent(uid, supportLineID, clientAgentID, currentSpecialistAgentID, ChatMessageType.SUPPORT_LINE_TREATMENT_REROUTE_TO_COMPANY, timestamp, generateMessageTextBody())
        listeners<XmppNssEventListener>().forEach { it.nssRemove(clientAgentID, supportLineID, currentSpecialistAgentID) }
    }

    override suspend fun handleReroutingCallNotActive(reroutingCallNotActive: ReroutingCall2CollNotActive) = with(reroutingCallNotActive) {
        p2pEvent(uid, srcAgent, dstAgent, ChatMessageType.CALL_REDIRECT_WITHOUT_START, timestamp, userId)
        Unit
    }

    override suspend fun handleReroutingCallActive(reroutingCallActive: ReroutingCall2CollActive) = with(reroutingCallActive) {
        p2pEvent(uid, srcAgent, dstAgent, ChatMessageType.CALL_REDIRECT_TO_COLLEAGUE, timestamp, userId)
        Unit
    }

    override suspend fun handleReroutingCall(reroutingCall: ReroutingCall) = with(reroutingCall) {
        callEvent(uid, supportLineID, userID ?: to, from, to, ChatMessageType.CALL_REDIRECT_TO_NSS, timestamp)
        supportLineRepository.setOpenedTreatmentToReceivedSupportLine(supportLineID, treatmentId, to, initialized?.toString())
        listeners<XmppNssEventListener>().forEach { it.nssAppointed(userID ?: to, supportLineID, to) }
    }

    override suspend fun handleReroutingNewCall(reroutingNewCall: ReroutingNewCall) = with(reroutingNewCall) {
        callEvent(uid, supportLineID, userID, from, to, ChatMessageType.CALL_REDIRECT_TO_VENDOR_OR_FRANCH, timestamp)
        Unit
    }
    // endregion

    // region Comments
    override suspend fun handleCommentMessage(comment: Comment) {
        val isUpdate = commentRepository.checkMessageHasComments(comment.uid) &&
            commentRepository.getCommentsForMessage(comment.uid).any { it.commentID == comment.commentID }
        if (isUpdate) {
            commentRepository.editComment(comment.commentID, comment.text)
        } else {
            commentRepository.saveComment(comment.uid, comment.authorID, comment.commentID, DateTime(comment.timestamp), comment.text)
        }
        listeners<XmppCommentsEventListener>().forEach {
            if (isUpdate) CommentUpdateNotification(comment)(it) else CommentAddNotification(comment)(it)
        }
    }

    override suspend fun handleCommentReadMessage(commentRead: CommentRead) {
        listeners<XmppCommentsEventListener>().forEach { CommentReadNotification(commentRead)(it) }
    }
    // endregion

    // region Remote access
    private suspend fun rdaEvent(uid: String, supportLineID: String, from: String, to: String, type: ChatMessageType, time: Long, text: String = "") {
        val userID = if (from == currentUserID || supportLineID.isEmpty()) to else from
        callEvent(uid, supportLineID, userID, from, to, type, time, text)
    }

    override suspend fun handleRdaBadMessage(rdaBad: RdaBad) = with(rdaBad) { rdaEvent(uid, supportLineID, from, to, ChatMessageType.RA_FAILED, timestamp) }

    override suspend fun handleRdaBadNoFilesMessage(rdaBadNoFiles: RdaBadNoFiles) = with(rdaBadNoFiles) {
        rdaEvent(uid, supportLineID, srcAgent, dstAgent, ChatMessageType.RA_FAILED_NO_COMPONENTS, timestamp)
    }

    override suspend fun handleRdaNoFilesMessage(rdaNoFiles: RdaNoFiles) = with(rdaNoFiles) {
        rdaEvent(uid, supportLineID, from, to, ChatMessageType.RA_FAILED_NO_COMPONENTS, timestamp)
    }

    override suspend fun handleRdaCanceledMessage(rdaCanceled: RdaCanceled) = with(rdaCanceled) {
        rdaRepository.stopRdaIncomingRequest(if (from == currentUserID) to else from, supportLineID)
        rdaEvent(uid, supportLineID, from, to, ChatMessageType.RA_FAILED_CANCELED, timestamp)
    }

    override suspend fun handleRdaEndWithFilesMessage(rdaEndWithFiles: RdaEndWithFiles) = with(rdaEndWithFiles) {
        rdaRepository.closeRdaSession(if (from == currentUserID) to else from, supportLineID, uid)
        rdaEvent(uid, supportLineID, from, to, ChatMessageType.RA_FINISH_WITH_FILES, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaEndWithoutFilesMessage(rdaEndWithoutFiles: RdaEndWithoutFiles) = with(rdaEndWithoutFiles) {
        rdaRepository.closeRdaSession(if (from == currentUserID) to else from, supportLineID, uid)
        rdaEvent(uid, supportLineID, from, to, ChatMessageType.RA_FINISH_WITHOUT_FILES, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaExcessMessage(rdaExcess: RdaExcess) = with(rdaExcess) {
        rdaRepository.stopRdaIncomingRequest(if (from == currentUserID) to else from, supportLineID)
        rdaEvent(uid, supportLineID, from, to, ChatMessageType.RA_FAILED_TIMEOUT, timestamp)
    }

    override suspend fun handleRdaGetQueryMessage(rdaGetQuery: RdaGetQuery) = with(rdaGetQuery) {
        rdaRepository.rdaIncoming(from, xmppResource.orEmpty(), userId, supportLineId, queryType, password, compName)
    }

    /** A refusal stops the request; any other answer of the host (not the copy the host keeps for itself) goes to the viewer side. */
    override suspend fun handleRdaGetAnswerMessage(rdaGetAnswer: RdaGetAnswer) = with(rdaGetAnswer) {
        if (queryStatus == RdaQueryStatus.DENY) {
            rdaRepository.stopRda(userId, supportLineId, byUser = true, rdaSessionId = sessionID, rdaRejectedType = rejectedType)
        } else if (from != currentUserID) {
            rdaRepository.rdaOutgoingAccept(connectionGUID, userId, rdaHost, rdaPort, rdaUrlPath, rdaIsSecure, userId, xmppResource,
                sessionID, supportLineId, queryStatus, IApplicationContext.OS.UNKNOWN, hostVersion)
        }
    }

    override suspend fun handleRdaNewWithNssMessage(rdaNewWithNss: RdaNewWithNss) = with(rdaNewWithNss) {
        rdaRepository.updateTreatmentInfo(if (from == currentUserID) to else from, supportLineID, treatmentId)
        rdaEvent(uid, supportLineID, from, to, ChatMessageType.RA_START_WITH_NSS, timestamp)
    }

    override suspend fun handleRdaNewWithoutNssMessage(rdaNewWithoutNss: RdaNewWithoutNss) = with(rdaNewWithoutNss) {
        rdaEvent(
            uid, supportLineID, from, to,
            if (supportLineID.isEmpty()) ChatMessageType.RA_START_BETWEEN_COLLEAGUES else ChatMessageType.RA_START_WITHOUT_NSS,
            timestamp
        )
    }

    override suspend fun handleRdaNoServiceMessage(rdaNoService: RdaNoService) = with(rdaNoService) {
        rdaEvent(uid, supportLineID, from, to, ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED, timestamp)
    }

    override suspend fun handleRdaOldServiceMessage(rdaOldService: RdaOldService) = with(rdaOldService) {
        rdaEvent(uid, supportLineID, from, to, ChatMessageType.RA_FAILED_OUTDATED_SERVICE, timestamp)
    }

    override suspend fun handleRdaRejectedMessage(rdaRejected: RdaRejected) = with(rdaRejected) {
        rdaEvent(uid, supportLineID, from, to, ChatMessageType.RA_FAILED_REJECTED, timestamp)
    }

    override suspend fun handleRdaStartP2PMessage(rdaStartP2P: RdaStartP2P) = with(rdaStartP2P) {
        if (from != currentUserID) {
            rdaRepository.startViewer(from, "", queryType, false)
        }
        rdaEvent(uid, "", from, to, ChatMessageType.RA_START_WITHOUT_NSS, timestamp, generateMessageTextBody())
    }

    override suspend fun handleRdaConnectionEnd(rdaConEnd: RdaConEnd) = with(rdaConEnd) {
        rdaRepository.closeRemoteDesktop(if (from == currentUserID) to else from, supportLineId, connectionId)
    }

    override suspend fun handleRdaGetConnectByPassword(rdaGetConnectByPassword: RdaGetConnectByPassword) {
        rdaRepository.checkAvailableRdaConnectByPassword(rdaGetConnectByPassword.userId)
    }

    override suspend fun handleRdaGetAnswerConnectByPassword(rdaGetAnswerConnectByPassword: RdaGetAnswerConnectByPassword) {
        listeners<XmppRdaConnectByPasswordAvailable>().forEach {
            it.onConnectByPasswordAvailable(rdaGetAnswerConnectByPassword.userId, rdaGetAnswerConnectByPassword.connectByPassword)
        }
    }

    override suspend fun handleRdaGetStartRemoteDesktop(rdaGetStartRemoteDesktop: RdaGetStartRemoteDesktop) = with(rdaGetStartRemoteDesktop) {
        rdaRepository.addIncomingSessionInDialog(from + supportLineId, rdaSessionId)
    }
    // endregion

    // region Calls
    override suspend fun handleCallStartWithNss(callStartWithNss: CallStartWithNss) = with(callStartWithNss) {
        supportLineRepository.setOpenedTreatmentToReceivedSupportLine(supportLineID, treatmentId, to, initialized?.toString())
        supportLineEvent(uid, supportLineID, userID, from, ChatMessageType.CALL_START_WITH_NSS, timestamp,
            "<fenteno><from agent_id='$from'/><to agent_id='$to'/></fenteno>")
        listeners<XmppNssEventListener>().forEach { it.notifyNssAppointed(callStartWithNss) }
    }

    override suspend fun handleCallStartWithoutNss(callStartWithoutNss: CallStartWithoutNss) = with(callStartWithoutNss) {
        callEvent(uid, supportLineID, userID, from, to, ChatMessageType.CALL_START_WITHOUT_NSS, timestamp)
        Unit
    }

    override suspend fun handleCallEnd(callEnd: CallEnd) = with(callEnd) {
        callEvent(uid, supportLineID, userID, from, to, ChatMessageType.CALL_FINISH, timestamp, "<fenteno><duration>$duration</duration></fenteno>")
        Unit
    }

    override suspend fun handleCallCanceled(callCanceled: CallCanceled) = with(callCanceled) {
        callRepository.callCanceled(from, callId)
        callEvent(uid, supportLineID, userID, from, to, ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR, timestamp)
        Unit
    }

    override suspend fun handleCallExcess(callExcess: CallExcess) = with(callExcess) {
        callRepository.callExcess(from, to, callId)
        callEvent(uid, supportLineID, userID, from, to, ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER, timestamp)
        Unit
    }

    override suspend fun handleCallNoNss(callNoNss: CallNoNss) = with(callNoNss) {
        supportLineEvent(uid, supportLineID, userID, from, ChatMessageType.CALL_FAILED_NO_NSS, timestamp)
        Unit
    }

    override suspend fun handleCallRejected(callRejected: CallRejected) = with(callRejected) {
        callRepository.callRejected(to, callID)
        callEvent(uid, supportLineID, userID, from, to, ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT, timestamp)
        Unit
    }

    override suspend fun handleCallError(callError: CallError) = with(callError) {
        callRepository.callError(from, to, callId)
        callEvent(uid, supportLineID, userID, from, to, ChatMessageType.CALL_FAILED_1, timestamp)
        Unit
    }

    override suspend fun handleNssCallTimelimit(nssCallTimelimit: NssCallTimelimit) = with(nssCallTimelimit) {
        supportLineRepository.closeOpenedTreatmentForReceivedSupportLine(supportLineID)
        supportLineEvent(uid, supportLineID, userID, userID, ChatMessageType.SUPPORT_LINE_NO_SPEC_AVAILABLE, timestamp, generateMessageTextBody())
        Unit
    }

    override suspend fun handleConferenceCallCancel(callCanceled: ConferenceCallCancel) = with(callCanceled) {
        conferenceEvent(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_CANCEL, timestamp)
        Unit
    }

    override suspend fun handleConferenceCallCancelByAllMembers(callCancelByMembers: ConferenceCallCancelByAllMembers) = with(callCancelByMembers) {
        conferenceEvent(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS, timestamp)
        Unit
    }

    override suspend fun handleConferenceCallEnd(callEnd: ConferenceCallEnd) = with(callEnd) {
        conferenceRepository.setConferenceSubject(conferenceId, false)
        conferenceEvent(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_END, timestamp, generateMessageTextBody())
        Unit
    }

    override suspend fun handleConferenceCallExcess(callExcess: ConferenceCallExcess) = with(callExcess) {
        conferenceEvent(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_EXCESS, timestamp)
        Unit
    }

    override suspend fun handleConferenceCallStart(callStart: ConferenceCallStart) = with(callStart) {
        conferenceRepository.setConferenceSubject(conferenceId, true)
        conferenceEvent(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_START, timestamp)
        Unit
    }

    override suspend fun handleConferenceCallTechnicalProblem(callTechnicalProblem: ConferenceCallTechnicalProblem) = with(callTechnicalProblem) {
        conferenceEvent(uid, conferenceId, agentId, ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM, timestamp)
        Unit
    }

    override suspend fun handleVoiceInvite(voiceInvite: VoiceInvite) = with(voiceInvite) {
        callRepository.callIncoming(from, xmppResource, callId, supportLineId, userId)
    }

    override suspend fun handleVoiceReadyFor(voiceReadyFor: VoiceReadyFor) {
        callRepository.callAccepted(voiceReadyFor.from, voiceReadyFor.xmppResource)
    }

    override suspend fun handleVoiceUnavailable(voiceUnavailable: VoiceUnavailable) {
        val from = voiceUnavailable.from ?: return
        voiceUnavailable.reason?.let { callRepository.callUnavailable(from, it) }
    }

    override suspend fun handleVoiceConferenceInvite(voiceInvite: VoiceConferenceInvite) = with(voiceInvite) {
        callRepository.callConferenceInvite(conferenceId, callId, from, xmppResource)
    }

    override suspend fun handleVoiceConferenceInviteReject(voiceConferenceInviteReject: VoiceConferenceInviteReject) {
        callRepository.callConferenceInviteReject(voiceConferenceInviteReject.conferenceId, voiceConferenceInviteReject.agentId)
    }

    override suspend fun handleVoiceConferenceInviteOk(voiceConferenceInviteOk: VoiceConferenceInviteOk) {
        callRepository.callConferenceInviteOk(voiceConferenceInviteOk.conferenceId, voiceConferenceInviteOk.agentId)
    }

    override suspend fun handleVoiceConferenceAccept(voiceAccept: VoiceConferenceAccept) = with(voiceAccept) {
        callRepository.callConferenceAccept(conferenceId, agentId, xmppResource)
    }

    override suspend fun handleVoiceConferenceReject(voiceConferenceReject: VoiceConferenceReject) = with(voiceConferenceReject) {
        callRepository.callConferenceReject(conferenceId, agentId, xmppResource)
    }

    override suspend fun handleVoiceConferenceStop(voiceConferenceStop: VoiceConferenceStop) {
        callRepository.callConferenceStop(voiceConferenceStop.conferenceId, voiceConferenceStop.xmppResource)
    }

    override suspend fun handleVoiceConferenceLeave(voiceConferenceLeave: VoiceConferenceLeave) = with(voiceConferenceLeave) {
        callRepository.callConferenceLeave(conferenceId, agentId, xmppResource)
    }

    override suspend fun handleVoiceConferenceStopPrivate(voiceConferenceStopPrivate: VoiceConferenceStopPrivate) {
        callRepository.callConferenceStopPrivate(voiceConferenceStopPrivate.conferenceId)
    }

    override suspend fun handleCallRecord(callRecord: CallRecord) {
        val recordID = when (callRecord) {
            is P2PCallRecord -> callRecord.commentID
            is ConferenceCallRecord -> callRecord.commentID
        }
        callRepository.writeCallRecordToCache(callRecord.uid, recordID, callRecord.recordLink)
        listeners<RecordWriteToCache>().forEach { it.onUpdateCallRecordModel(callRecord.uid) }
    }
    // endregion

    // region Read marks
    override suspend fun handleReadP2PChat(readP2PChat: ReadP2PChat) = with(readP2PChat) {
        val read = p2pMessageRepository.setMessageIsRead(authorId, receiverId, messageId, timestamp)
        if (receiverId == currentUserID) {
            if (businessContactRepository.existBusinessContact(authorId)) businessContactRepository.setUnreadCounter(authorId, remainingUnread)
            else colleagueRepository.setUnreadCounter(authorId, remainingUnread)
        }
        listeners<XmppP2pMessageReadEvent>().forEach { it.onReadP2PMessage(read, authorId, receiverId) }
    }

    override suspend fun handleConferenceRead(conferenceRead: ConferenceRead) = with(conferenceRead) {
        // The mark's author_id is its reader (ConferenceMessageRepository.sendLastReadMessage): another member's mark
        // reads this program's own lines, its own mark reads none of them.
        if (receiverId != currentUserID) conferenceMessageRepository.setMessageIsRead(conferenceId, messageId, currentUserID, timestamp)
        if (receiverId == currentUserID && !isOwnRoomNick(xmppResource)) remainingUnread?.let { conferenceRepository.setUnreadCounter(conferenceId, it) }
        listeners<XmppConferenceMessageReadEvent>().forEach { ConferenceReadEvent(conferenceRead).invoke(it) }
    }

    override suspend fun handleReadService(readService: ReadService) = with(readService) {
        // The other side's mark reads this program's own lines; its own mark reads none of them.
        val read = if (receiverId == currentUserID) emptyList()
        else supportLineMessageRepository.setMessageIsRead(supportLineId, ownerUserId, currentUserID, messageId, timestamp)
        // The user's mark on its own line sets the line's count; on a client's chat (the client owns it), the client's.
        if (receiverId == currentUserID && !isOwnRoomNick(xmppResource)) remainingUnread?.let {
            if (ownerUserId == currentUserID) supportLineRepository.updateSupportLineUnreadCounter(supportLineId, it)
            else clientUserRepository.setUnreadCounter(supportLineId, ownerUserId, it)
        }
        listeners<XmppSupportLineMessageReadEvent>().forEach { it.onReadSupportLineMessage(read, ownerUserId, supportLineId, receiverId) }
    }

    /**
     * A room hands this program its own read mark back from its nick (its XMPP resource, which it joins each room by),
     * carrying the count it had before its read: the count that read set stays.
     */
    private fun isOwnRoomNick(nick: String?) = nick == currentUserRepository.getCurrentUser().xmppResource

    override suspend fun broadcastOnReadMessage(authorID: String, receiverID: String) {
        listeners<XmppP2pMessageReadEvent>().forEach { it.broadcastOnReadMessage(authorID, receiverID) }
    }
    // endregion

    // region Pins
    override suspend fun handlePinColleagueOnMessage(pinnedColleagueOn: PinnedColleagueOn) {
        colleagueRepository.saveColleague(pinnedColleagueOn.colleagueID)
        listeners<XmppPinColleagueListener>().forEach { it.onPinColleagueOn(pinnedColleagueOn.colleagueID) }
    }

    override suspend fun handlePinColleagueOffMessage(pinnedColleagueOff: PinnedColleagueOff) {
        colleagueRepository.unpinColleague(pinnedColleagueOff.colleagueID)
        listeners<XmppPinColleagueListener>().forEach { it.onPinColleagueOff(pinnedColleagueOff.colleagueID) }
    }

    override suspend fun handlePinChat(pinOnChat: PinOnChat) {
        if (pinOnChat.isError) {
            listeners<XmppChatPinEvent>().forEach { it.onPinChatError() }
            return
        }
        setChatPinned(pinOnChat.chatId, pinOnChat.chatType, true, pinOnChat.position)
        listeners<XmppChatPinEvent>().forEach { it.onPinChat(pinOnChat.chatId, pinOnChat.chatType, pinOnChat.position) }
    }

    override suspend fun handleUnpinChat(pinOffChat: PinOffChat) {
        setChatPinned(pinOffChat.chatId, pinOffChat.chatType, false, null)
        listeners<XmppChatPinEvent>().forEach { it.notifyChatUnpinned(pinOffChat) }
    }

    override suspend fun handleResortChat(pinResortChat: PinResortChat) {
        pinResortChat.chats.forEach { setChatPinned(it.chatId, it.chatType, true, it.position) }
        listeners<XmppChatPinEvent>().forEach { listener ->
            listener.onResortChats(pinResortChat.chats.map { Triple(it.chatId, it.chatType, it.position) })
        }
    }

    /** The pin state is kept by the repository of the chat kind the server names. */
    private fun setChatPinned(chatId: String, chatType: String?, state: Boolean, position: Int?) {
        when (PinType.fromValue(chatType)) {
            PinType.GROUP -> conferenceRepository.setPinChat(state, chatId, position)
            PinType.LINE -> supportLineRepository.setPinChat(state, chatId.split("-").takeLast(5).joinToString("-"), position)
            else -> if (businessContactRepository.existBusinessContact(chatId)) businessContactRepository.setPinChat(state, chatId, position)
                else colleagueRepository.setPinChat(state, chatId, position)
        }
    }

    override suspend fun handlePinMessage(pinMessage: PinMessage) = with(pinMessage) {
        val repository: IBaseMessageRepository = when (ChatType.getInstanceByValue(chatType)) {
            ChatType.GROUP -> conferenceMessageRepository
            ChatType.P2P -> p2pMessageRepository
            else -> supportLineMessageRepository
        }
        val entity = repository.getMessageByID(messageId)
        val pinTime = DateTime(timestamp)
        pinnedRepository.savePinMessageInfoToCache(
            PinnedUtils.createPinId(messageId, agentId), messageId, agentId,
            (if (visibleForUser == true) MessagePinType.FOR_ALL else MessagePinType.ONLY_ME).name.lowercase(),
            pinTime.toString(), pinTime.millis, chatId, chatType, entity.messageTime.millis
        )
        // Read after the pin is kept, so the chats show the message as pinned now.
        val pinType = repository.getPinTypeForMessageId(messageId)
        listeners<XmppPinMessageListener>().forEach { it.onPinMessage(entity, chatId, pinType) }
    }

    override suspend fun handleUnpinMessage(unpinMessage: UnpinMessage) {
        pinnedRepository.deleteByMessageId(unpinMessage.messageId)
        listeners<XmppPinMessageListener>().forEach { it.notifyMessageUnpinned(unpinMessage, unpinMessage.chatId) }
    }
    // endregion

    // region Partner notifications and reports, ITS
    override suspend fun handlePartnerNotificationMessage(partnerNotification: PartnerNotification) = with(partnerNotification) {
        partnerNotificationRepository.saveNotification(notificationID, theme, text, descriptionHint, descriptionURL)
        val message = supportLineMessageRepository.writeMessageToCache(
            messageID = uid, supportLineID = supportLineID, messageType = ChatMessageType.NOTIFICATION, authorAgentId = supportLineID,
            ownerUserID = clientUserID, messageTime = DateTime(timestamp), text = generateMessageTextBody(), status = MessageStatus.IS_SENT
        )
        listeners<XmppSupportLineMessageEventListener>().forEach { it.notifyPartnerNotificationMessage(message, partnerNotification, currentUserID) }
        notifiers<XmppNotificationSupportLineListener>().forEach { it.onSupportLineMessageNotify(message, supportLineID) }
    }

    override suspend fun handlePartnerReportMessage(partnerReport: PartnerReport) = with(partnerReport) {
        partnerReportRepository.writePartnerReport(partnerReportID, theme, typedData)
        supportLineEvent(uid, supportLineID, clientUserID, supportLineID, ChatMessageType.REPORT, timestamp, partnerReportID)
        Unit
    }

    override suspend fun handleItsUpdateMessage(itsUpdate: ItsUpdate) = with(itsUpdate) {
        counterpartRepository.updateItsInfoForCounterpart(counterpartID, productSerialNumber, productSerialMainNumber, itsLevel, itsFrom, itsTo)
        listeners<XmppUpdateItsListener>().forEach { it.updateIts(counterpartID) }
    }
    // endregion

    // region Session
    private fun isThisSession(xmppResource: String) = xmppResource == currentUserRepository.getCurrentUser().xmppResource

    override suspend fun handleKillSessionMessage(killSession: KillSession) {
        if (!isThisSession(killSession.xmppResource)) return
        listeners<XmppSessionEventListener>().forEach { it.onKillSession() }
    }

    override suspend fun handleKillRestartMessage(killRestart: KillRestart) {
        if (!isThisSession(killRestart.xmppResource)) return
        killRestartProcess()
    }

    override suspend fun handleKillShutdownMessage(killShutdown: KillShutdown) {
        if (!isThisSession(killShutdown.xmppResource)) return
        terminateSession()
        listeners<XmppSessionEventListener>().forEach { it.onKillSession() }
    }

    override suspend fun handleKillTokenMessage(killToken: KillToken) {
        if (!isThisSession(killToken.xmppResource)) return
        listeners<XmppSessionEventListener>().forEach { it.onKillToken(killToken.token) }
    }

    override suspend fun handleKillNeedLogout(killNeedLogout: KillNeedLogout) {
        if (!isThisSession(killNeedLogout.xmppResource)) return
        listeners<XmppSessionEventListener>().forEach { it.onKillNeedLogout() }
    }

    override suspend fun handleNeedLogout(needLogout: NeedLogout) {
        listeners<XmppSessionEventListener>().forEach { it.onNeedLogout() }
    }

    override suspend fun handleTopLevelMessage(simpleMessage: SimpleMessage) {
        idleSystemWorker.setLastXmppActivity()
    }
    // endregion

    // region Business contacts
    private fun otherSide(agentID: String, contactID: String) = if (agentID == currentUserID) contactID else agentID

    /** The contact as the server has it now, with its states kept in the cache (the list and the chat read it there). */
    private suspend fun saveBusinessContact(id: String) {
        businessContactRepository.requestBusinessContact(id)?.let { businessContactRepository.setBusinessContactsStates(id, it.myState, it.theirState) }
    }

    override suspend fun handleBusinessContactAddMessage(businessContactAdd: BusinessContactAdd) = with(businessContactAdd) {
        val id = otherSide(agentID, contactID)
        saveBusinessContact(id)
        p2pEvent(uid, agentID, contactID, ChatMessageType.BUSINESS_CONTACT_ADD, timestamp)
        listeners<XmppBusinessContactEvents>().forEach { it.onBusinessContactAdd(id) }
    }

    // An accept, hide or remove is no chat line (the chat's history drops them and the chat has no text for them): the states change.
    override suspend fun handleBusinessContactAcceptMessage(businessContactAccept: BusinessContactAccept) = with(businessContactAccept) {
        val id = otherSide(agentID, contactID)
        saveBusinessContact(id)
        listeners<XmppBusinessContactEvents>().forEach { it.onBusinessContactAccept(id) }
    }

    override suspend fun handleBusinessContactCancelMessage(businessContactCancel: BusinessContactCancel) = with(businessContactCancel) {
        val id = otherSide(agentID, contactID)
        saveBusinessContact(id)
        p2pEvent(uid, agentID, contactID, ChatMessageType.BUSINESS_CONTACT_CANCEL, timestamp)
        listeners<XmppBusinessContactEvents>().forEach { it.onBusinessContactCancel(id) }
    }

    override suspend fun handleBusinessContactHideMessage(businessContactHide: BusinessContactHide) = with(businessContactHide) {
        val id = otherSide(agentID, contactID)
        saveBusinessContact(id)
        listeners<XmppBusinessContactEvents>().forEach { it.onBusinessContactHide(id) }
    }

    override suspend fun handleBusinessContactRemoveMessage(businessContactRemove: BusinessContactRemove) = with(businessContactRemove) {
        val id = otherSide(agentID, contactID)
        businessContactRepository.removeBusinessContact(id)
        listeners<XmppBusinessContactEvents>().forEach {
            if (agentID == currentUserID) it.onBusinessContactRemove(id) else it.onBusinessContactRemoveByOtherSide(id)
        }
    }

    override suspend fun handleBusinessContactUpdateMessage(businessContactUpdate: BusinessContactUpdate) {
        saveBusinessContact(businessContactUpdate.agentID)
        listeners<XmppBusinessContactUpdate>().forEach { it.onBusinessContactUpdate(businessContactUpdate.agentID) }
    }
    // endregion

    // region Tickets
    override suspend fun handleTicketUpdateMessage(ticketUpdate: TicketUpdate) {
        ticketsRepository.loadTicket(ticketUpdate.ticketID)
        val lastReadTime = ticketsRepository.getTicketLastReadTime(ticketUpdate.ticketID) ?: 0L
        listeners<XmppTicketsEventListener>().forEach { it.notifyTicketUpdated(ticketUpdate) }
        notifiers<XmppNotificationTicketEventListener>().forEach {
            notifyTicketEvent(it, ticketUpdate, currentUserRepository.getCurrentUser(), lastReadTime)
        }
    }

    override suspend fun handleTicketAddMessage(ticketAdd: TicketAdd) {
        ticketsRepository.loadTicket(ticketAdd.ticketID)
        // The ticket's line in its initiator's chat with the line (its card reads the ticket just loaded).
        supportLineEvent(
            ticketAdd.uid, ticketAdd.supportLineID, ticketAdd.initiatorID, ticketAdd.authorID,
            ChatMessageType.SUPPORT_LINE_TICKET_CREATED, ticketAdd.timestamp, ticketAdd.generateMessageTextBody()
        )
        listeners<XmppTicketsEventListener>().forEach { it.onTicketAdd(ticketAdd.ticketID) }
        notifiers<XmppNotificationTicketEventListener>().forEach { notifyTicketPanelUpdate(it) }
    }

    override suspend fun handleSupportLineTicketKindAdd(supportLineTicketKindAdd: SupportLineTicketKindAdd) {
        ticketsRepository.addSupportLineToTicketKind(supportLineTicketKindAdd.ticketKindID, supportLineTicketKindAdd.supportLineID)
        listeners<XmppSupportLineTicketKindUpdateEventListener>().forEach { SupportLineTicketKindAddAction(supportLineTicketKindAdd).invoke(it) }
    }

    override suspend fun handleSupportLineTicketKindDelete(supportLineTicketKindDelete: SupportLineTicketKindDelete) {
        ticketsRepository.removeSupportLineFromTicketKind(supportLineTicketKindDelete.ticketKindID, supportLineTicketKindDelete.supportLineID)
        listeners<XmppSupportLineTicketKindUpdateEventListener>().forEach { SupportLineTicketKindDeleteAction(supportLineTicketKindDelete).invoke(it) }
    }

    override fun handleTicketKindAdd(ticketKindAdd: TicketKindAdd) {
        ticketsRepository.writeTicketKind(ticketKindAdd.ticketKindID, ticketKindAdd.ownerID, ticketKindAdd.name, ticketKindAdd.description, false, null, null)
    }

    override fun handleTicketKindDelete(ticketKindDelete: TicketKindDelete) {
        ticketsRepository.setTicketKindDeleted(ticketKindDelete.ticketKindID, true)
    }

    override suspend fun handleTicketKindTicketTypeAdd(ticketKindTicketTypeAdd: TicketKindTicketTypeAdd) {
        ticketsRepository.addTicketTypeToTicketKind(ticketKindTicketTypeAdd.ticketKindID, ticketKindTicketTypeAdd.ticketTypeID)
        listeners<XmppTicketsEventListener>().forEach { it.onTicketKindUpdate(ticketKindTicketTypeAdd.ticketKindID) }
    }

    override suspend fun handleTicketKindTicketTypeDelete(ticketKindTicketTypeDelete: TicketKindTicketTypeDelete) {
        ticketsRepository.removeTicketTypeFromTicketKind(ticketKindTicketTypeDelete.ticketKindID, ticketKindTicketTypeDelete.ticketTypeID)
        listeners<XmppTicketsEventListener>().forEach { it.onTicketKindUpdate(ticketKindTicketTypeDelete.ticketKindID) }
    }

    override suspend fun handleTicketKindUpdate(ticketKindUpdate: TicketKindUpdate) {
        ticketsRepository.updateTicketKind(ticketKindUpdate.ticketKindID, ticketKindUpdate.name, ticketKindUpdate.description)
        listeners<XmppTicketsEventListener>().forEach { it.onTicketKindUpdate(ticketKindUpdate.ticketKindID) }
    }

    override fun handleTicketTypeAdd(ticketTypeAdd: TicketTypeAdd) {
        ticketsRepository.writeTicketType(ticketTypeAdd.ticketTypeID, ticketTypeAdd.ownerID, ticketTypeAdd.name, ticketTypeAdd.additionalFields, false)
    }

    override fun handleTicketTypeDelete(ticketTypeDelete: TicketTypeDelete) {
        ticketsRepository.setTicketTypeDeleted(ticketTypeDelete.ticketTypeID, true)
    }

    override suspend fun handleTicketTypeUpdate(ticketTypeUpdate: TicketTypeUpdate) {
        ticketsRepository.updateTicketType(ticketTypeUpdate.ticketTypeID, ticketTypeUpdate.name, ticketTypeUpdate.additionalFields)
        listeners<XmppTicketsEventListener>().forEach { notifyTicketTypeUpdate(it, ticketTypeUpdate) }
    }

    override suspend fun handleTicketStatusAdd(ticketStatusAdd: TicketStatusAdd) {
        ticketsRepository.writeTicketStatus(ticketStatusAdd.ticketStatusId, ticketStatusAdd.ownerID, ticketStatusAdd.name, ticketStatusAdd.type, false)
        listeners<XmppTicketsEventListener>().forEach { notifyTicketStatusAdd(it, ticketStatusAdd) }
    }

    override suspend fun handleTicketStatusDelete(ticketStatusDelete: TicketStatusDelete) {
        ticketsRepository.setTicketStatusDeleted(ticketStatusDelete.ticketStatusId, true)
        listeners<XmppTicketsEventListener>().forEach { it.onTicketStatusUpdate(ticketStatusDelete.ticketStatusId) }
    }

    override suspend fun handleTicketStatusUpdate(ticketStatusUpdate: TicketStatusUpdate) = with(ticketStatusUpdate) {
        ticketsRepository.updateTicketStatus(ticketStatusId, name, type, nextStatuses, nextStatusesForInitiator)
        listeners<XmppTicketsEventListener>().forEach { notifyTicketStatusUpdate(it, ticketStatusUpdate) }
    }

    override suspend fun handleTicketShadowing(ticketShadowing: TicketShadowing) {
        ticketsRepository.updateTicketShadowing(ticketShadowing.ticketId, ticketShadowing.isEnabled)
        listeners<XmppTicketsEventListener>().forEach { notifyTicketShadowingChanged(it, ticketShadowing) }
    }

    override suspend fun handleServiceFileLimitUpdate(serviceFileLimitUpdate: ServiceFileLimitUpdate) {
        supportLineRepository.setFileSizeLimitForUpload(serviceFileLimitUpdate.supportLineId, serviceFileLimitUpdate.fileSizeLimitForUpload)
    }

    override suspend fun handleServiceRequestFileDeleted(serviceRequestFileDeleted: ServiceRequestFileDeleted) = with(serviceRequestFileDeleted) {
        ticketFilesRepository.removeFileFromCacheByKey("$ticketId-$fileId")
        ticketsRepository.setUnreadCountToTicket(ticketId, unreadCount)
        listeners<XmppFilesTicketEventListener>().forEach { it.onDeleteFile(fileId, ticketId) }
    }

    override suspend fun handleServiceRequestFileAdd(serviceRequestFileAdd: ServiceRequestFileAdd) = with(serviceRequestFileAdd) {
        val uploadedAt = DateTime(timestamp)
        ticketFilesRepository.insertOrUpdateFileInCache(
            "$ticketId-$fileId", fileId, null, transactionId, ticketId, authorId, hash, fileName, fileSize,
            uploadedAt.toString(), uploadedAt.millis, previewSizes, previewLink, fileUrl, "", false
        )
        ticketsRepository.setUnreadCountToTicket(ticketId, unreadCount)
        listeners<XmppFilesTicketEventListener>().forEach { it.onAddFile(fileId, ticketId) }
    }

    override suspend fun handleServiceRequestFileExpire(serviceRequestFileExpire: ServiceRequestFileExpire) {
        listeners<XmppFilesTicketEventListener>().forEach { ServiceRequestFileExpireAction(serviceRequestFileExpire).invoke(it) }
    }

    override suspend fun handleTicketReplica(ticketReplica: TicketReplica) = with(ticketReplica) {
        val message = ticketsRepository.writeTicketMessageToCache(
            messageId, ticketId, authorId, messageTime.toString(), messageTime.millis, text, MessageStatus.IS_SENT.name, MessageState.ORIGINAL.name
        )
        ticketsRepository.setUnreadCountToTicket(ticketId, unreadCount)
        listeners<XmppTicketsEventListener>().forEach { it.onTicketMessage(ticketId, messageId) }
        if (authorId != currentUserID) {
            notifiers<XmppNotificationTicketEventListener>().forEach { it.onTicketEventNotify(message) }
        }
    }

    override suspend fun handleTicketReplicaEdit(ticketReplicaEdit: TicketReplicaEdit) {
        ticketsRepository.editTicketMessage(ticketReplicaEdit.messageId, ticketReplicaEdit.text)
        listeners<XmppTicketsEventListener>().forEach { it.onTicketMessageEdit(ticketReplicaEdit.ticketId, ticketReplicaEdit.messageId) }
    }

    override suspend fun handleTicketReplicaRead(ticketReplicaRead: TicketReplicaRead) {
        if (ticketReplicaRead.receiverId == currentUserID) {
            ticketsRepository.removeTicketFromUnreadList(ticketReplicaRead.ticketId)
        }
        listeners<XmppTicketsEventListener>().forEach { notifyMessagesReadInTicket(it, ticketReplicaRead) }
    }

    override suspend fun handleTicketReplicaRemove(ticketReplicaRemove: TicketReplicaRemove) {
        ticketsRepository.removeTicketMessage(ticketReplicaRemove.messageId)
        listeners<XmppTicketsEventListener>().forEach { notifyTicketMessageRemove(it, ticketReplicaRemove) }
    }
    // endregion
}
