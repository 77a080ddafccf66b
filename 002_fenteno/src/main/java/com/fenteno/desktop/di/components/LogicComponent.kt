/*
 * Declares the Dagger component that wires the logic layer, drawing bindings from InteractorModule
 * and from whatever CoreComponent exposes; Dagger compiles it into a generated implementation.
 * Objects the graph does not construct itself, such as controllers, fragments, services, call and
 * remote-access models, get their @Inject members filled by passing them to one of the
 * single-argument methods. The read-only properties at the end hand repositories and interactors
 * out to code that holds the component. A CoreComponent instance must be supplied when the
 * component is built, and each built instance keeps its own cache of LogicScope bindings.
 */
package com.fenteno.desktop.di.components

import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.desktop.data.repositories.rdapreferences.IRdaSettingsRepository
import com.fenteno.desktop.data.repositories.sessioninfo.ISessionInfoRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.data.services.files.UploadFileService
import com.fenteno.desktop.data.services.files.tickets.UploadTicketFileService
import com.fenteno.desktop.data.services.idle.IdleSystemService
import com.fenteno.desktop.data.services.link.LinkService
import com.fenteno.desktop.data.services.qrcode.QrCodeService
import com.fenteno.desktop.data.services.rda.models.ClientUserRda
import com.fenteno.desktop.data.services.rda.models.P2PRda
import com.fenteno.desktop.data.services.rda.models.ReceivedSupportLineRda
import com.fenteno.desktop.data.services.sip.models.Call
import com.fenteno.desktop.data.services.sip.models.ClientUserCall
import com.fenteno.desktop.data.services.sip.models.ConferenceCall
import com.fenteno.desktop.data.services.sip.models.P2PCall
import com.fenteno.desktop.data.services.sip.models.ReceivedSupportLineCall
import com.fenteno.desktop.data.services.statistic.StatisticService
import com.fenteno.desktop.data.services.typing.TypingService
import com.fenteno.desktop.di.modules.InteractorModule
import com.fenteno.desktop.di.scopes.LogicScope
import com.fenteno.desktop.domain.chat.ChatController
import com.fenteno.desktop.domain.delegates.SessionIdDelegate
import com.fenteno.desktop.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.interactors.chat.BaseChatInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.interactors.rdabycode.IRdaByCodeInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.xmpp.XmppController
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder
import com.fenteno.desktop.ui.custom.controls.avatars.MainMenuUserAvatar
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments.AnotherSessionFragment
import com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment
import com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments.OldVersionFragment
import com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.fragments.SessionLimitFragment
import com.fenteno.desktop.ui.stages.auth.childs.update.fragments.AuthUpdateFragment
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment.BusinessContactChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.fragment.BusinessContactCloudFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment.ClientUserCloudChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment.ColleagueChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.fragment.ColleagueCloudChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment.ConferenceChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment.ReceivedLineCloudChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatMessageModelFabric
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModelFabric
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment.CommentDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.carousel.PinCarousel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment.SendFileDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTicketsFragment
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTreatmentsFragment
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ClientChatSearch
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ConferenceChatSearch
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.P2PChatSearch
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.SupportLineChatSearch
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listnormalstate.fragments.ListClientsNormalFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments.ClientsListPageFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments.ContactsListPageFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.listpage.fragments.SupportLinesListPageFragment
import com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.fragment.JoinPanelFragment
import com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.fragment.TalkPanelFragment
import com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment.FilesSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment.NotificationSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.fragment.VoipSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.fragment.SettingsPageFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment.SideInfoClientFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment.SideInfoCloudClientFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment.SideInfoColleagueFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ClientsSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ConferenceSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ContactsSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.SupportLineSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment.SideInfoReceivedLineFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment
import com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.FilterDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray
import com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment
import com.fenteno.desktop.ui.stages.notification.modeladapter.DefaultModelFillAdapter
import com.fenteno.desktop.ui.stages.notification.modeladapter.MacOSModelFillAdapter
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModelFabric
import com.fenteno.desktop.utils.emoji.UserPreferencesUtils
import com.fenteno.desktop.utils.webkit.InterceptingBrowserFragment
import com.fenteno.rda.data.interactors.IAnonymousInteractor
import com.fenteno.rda.data.interactors.ICentrifugeInteractor
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository
import com.fenteno.rda.interfaces.CurrentAgentForRda
import com.fenteno.rda.ui.rms.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment
import com.fenteno.rda.ui.rms.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsRmsFragment
import com.fenteno.rda.ui.rms.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment

import dagger.Component

/**
 * Bindings marked with LogicScope are created once per LogicComponent instance and reused for
 * every injection and property read on that instance, while unscoped bindings are created anew
 * each time. For example, if a repository binding carries this scope, reading its property twice
 * returns the same object, but building a second LogicComponent gives a second, separate object.
 * Dagger rejects at compile time any binding in this graph that is annotated with a different
 * scope.
 */
@LogicScope
@Component(
    dependencies = [CoreComponent::class],
    modules = [InteractorModule::class]
)
interface LogicComponent {

    fun delegate(sessionIdDelegate: SessionIdDelegate)

    fun inject(xmppController: XmppController)

    fun inject(chatSenderController: ChatController)

    /**
     * Kotlin picks the overload by the static type of the argument. A call written inside a base
     * class with this therefore resolves to the base overload even when the runtime object is a
     * subtype, and Dagger then leaves members declared only in the subtype untouched.
     */
    fun inject(baseChatSender: BaseChatInteractor)

    fun inject(pinnedMessageDialogFragment: PinnedMessageDialogFragment)

    fun inject(authFormFragment: AuthFormFragment)

    fun inject(authRootFragment: AuthFragment)

    fun inject(authAnotherSessionFragment: AnotherSessionFragment)

    fun inject(messageClickHandler: MessageClickHandler)

    fun inject(authUpdateFragment: AuthUpdateFragment)

    fun inject(sessionLimitFragment: SessionLimitFragment)

    fun inject(oldVersionFragment: OldVersionFragment)

    /**
     * For LogicScope bindings, the instances this object receives are the same ones handed to
     * every other object injected by this component instance, so state held in such an object is
     * visible to all of them.
     */
    fun inject(mainFragment: MainWindowFragment)

    fun inject(profileFragment: ProfilePageFragment)

    fun inject(profileFragment: InfoProfileFragment)

    fun inject(passwordChangeFragment: PasswordChangeFragment)

    fun inject(homeFragment: HomePageFragment)

    fun inject(homeTreatmentsFragment: HomeTreatmentsFragment)

    fun inject(homeTicketsFragment: HomeTicketsFragment)

    fun inject(generalSettingsFragment: GeneralSettingsFragment)

    fun inject(voipSettingsFragment: VoipSettingsFragment)

    fun inject(raPageFragment: RaSettingsFragment)

    fun inject(filesSettingsFragment: FilesSettingsFragment)

    fun inject(mainWindowTray: MainWindowTray)

    /**
     * Each chat fragment variant has a separate overload, so a new variant needs a new method
     * here. Routing it through a shared base-class overload would inject only the members visible
     * from that base class.
     */
    fun inject(receiverSupportLineChatFragment: ReceivedLineChatFragment)

    fun inject(clientUserChatFragment: ClientUserChatFragment)

    fun inject(clientUserCloudChatFragment: ClientUserCloudChatFragment)

    fun inject(colleagueCloudChatFragment: ColleagueCloudChatFragment)

    fun inject(businessContactCloudChatFragment: BusinessContactCloudFragment)

    fun inject(colleagueChatFragment: ColleagueChatFragment)

    fun inject(conferenceChatFragment: ConferenceChatFragment)

    fun inject(businessContactChatFragment: BusinessContactChatFragment)

    fun inject(receivedLineCloudChatFragment: ReceivedLineCloudChatFragment)

    fun inject(sideInfoConferenceFragment: SideInfoConferenceFragment)

    fun inject(conferenceMemberInfoFragment: ConferenceMemberInfoFragment)

    fun inject(sideInfoReceivedLineFragment: SideInfoReceivedLineFragment)

    fun inject(sideInfoClientFragment: SideInfoClientFragment)

    fun inject(sideInfoCloudClientFragment: SideInfoCloudClientFragment)

    fun inject(sideInfoBusinessContactFragment: BaseSideInfoBusinessContactFragment)

    fun inject(sideInfoCloudColleagueFragment: SideInfoCloudColleagueFragment)

    fun inject(sideInfoCloudReceivedLineFragment: SideInfoCloudReceivedLineFragment)

    fun inject(conferenceSettingsFragment: ConferenceSettingsFragment)

    fun inject(sideInfoColleagueFragment: SideInfoColleagueFragment)

    fun inject(chatPageFragment: ChatPageFragment)

    fun inject(conferenceSettingsPageFragment: ConferenceSettingsPageFragment)

    fun inject(conferenceAddMembersPageFragment: ConferenceAddMembersPageFragment)

    fun inject(forwardMessageDialogFragment: ForwardMessageDialogFragment)

    fun inject(ticketsPageFragment: TicketsPageFragment)

    fun inject(ticketsListFragment: TicketsListFragment)

    fun inject(sideInfoTicketsFragment: SideInfoTicketsFragment)

    fun inject(filterDialogFragment: FilterDialogFragment)

    fun inject(sideInfoCommonGroupFragment: SideInfoCommonGroupFragment)

    /**
     * When an object's own class has an overload here, the call must resolve to that overload to
     * fill the members declared in that class. Resolving to the overload of a supertype leaves
     * them unset.
     */
    fun inject(baseSideInfoFilesFragment: BaseSideFilesFragment)

    fun inject(contactsSideFilesFragment: ContactsSideFilesFragment)

    fun inject(supportLineSideFilesFragment: SupportLineSideFilesFragment)

    fun inject(clientsSideFilesFragment: ClientsSideFilesFragment)

    fun inject(conferenceSideFilesFragment: ConferenceSideFilesFragment)

    fun inject(sideInfoHintsFragment: SideInfoHintsFragment)

    fun inject(notificationFragment: NotificationFragment)

    /**
     * Dagger injects by declared type, so each concrete adapter class that is used needs its own
     * method, even when the two share a supertype.
     */
    fun inject(defaultModelFillAdapter: DefaultModelFillAdapter)

    fun inject(macOSModelFillAdapter: MacOSModelFillAdapter)

    fun inject(userPreferencesUtils: UserPreferencesUtils)

    fun inject(remoteConnectionsFragment: RemoteConnectionsRmsFragment)

    fun inject(ticketsFragment: TicketsFragment)

    fun inject(ticketHistoryModelFabric: TicketHistoryModelFabric)

    /**
     * Each overload is compiled against its own parameter type. Injecting through the Call
     * overload fills only the members visible from Call, while the typed overloads for the
     * specific call classes also fill the members declared in those classes.
     */
    fun inject(call: Call)

    fun inject(conferenceCall: ConferenceCall)

    fun inject(p2pCall: P2PCall)

    fun inject(recievedSupportLineCall: ReceivedSupportLineCall)

    fun inject(clientUserCall: ClientUserCall)

    fun inject(settingsPageFragment: SettingsPageFragment)

    fun inject(notificationSettingsFragment: NotificationSettingsFragment)

    /**
     * The same declared-type rule applies to the remote-access models. Each one is injected only
     * through the overload that matches the static type at the call site.
     */
    fun inject(p2pRda: P2PRda)

    fun inject(clientUserRda: ClientUserRda)

    fun inject(recievedSupportLineRda: ReceivedSupportLineRda)

    fun inject(incomingRemoteAccessFragment: IncomingRemoteAccessRmsFragment)

    fun inject(outgoingRemoteAccessRmsFragment: OutgoingRemoteAccessRmsFragment)

    fun inject(idleSystemService: IdleSystemService)

    fun inject(downloadFileService: DownloadFileService)

    /**
     * These nested work classes are injected separately from their outer service classes.
     * Injecting an outer service does not reach into instances of the nested ones, so each work
     * object needs its own call.
     */
    fun inject(downloadFileWork: DownloadFileService.DownloadFileWork)

    fun inject(uploadImageWork: UploadFileService.UploadImageWork)

    fun inject(uploadBinaryWork: UploadFileService.UploadBinaryWork)

    fun inject(typingService: TypingService)

    fun inject(uploadFileTicketService: UploadTicketFileService)

    fun inject(sendFileDialogFragment: SendFileDialogFragment)

    /**
     * This control receives dependencies the same way the fragments do, so any of its code that
     * reads an injected member must run after the inject call.
     */
    fun inject(richInputField: RichInputField)

    fun inject(joinPanelFragment: JoinPanelFragment)

    fun inject(talkPanelFragment: TalkPanelFragment)

    fun inject(chatMessageModelFabric: ChatMessageModelFabric)

    fun inject(lastMessageModelFabric: LastMessageModelFabric)

    fun inject(commentDialogFragment: CommentDialogFragment)

    fun inject(avatarWithStatus: MainMenuUserAvatar)

    fun inject(listLinesNormalFragment: ListLinesNormalFragment)

    fun inject(listLinesSearchableFragment: ListLinesSearchableFragment)

    fun inject(clientsListPageFragment: ClientsListPageFragment)

    fun inject(contactsListPageFragment: ContactsListPageFragment)

    fun inject(listClientsNormalFragment: ListClientsNormalFragment)

    fun inject(supportLinesListPageFragment: SupportLinesListPageFragment)

    fun inject(listClientsSearchableFragment: ListClientsSearchableFragment)

    fun inject(listContactsNormalFragment: ListContactsNormalFragment)

    fun inject(listContactsSearchableFragment: ListContactsSearchableFragment)

    fun inject(remotePageFragment: RemotePageFragment)

    fun inject(listLinesContextMenuBuilder: ListLinesContextMenuBuilder)

    fun inject(listClientsContextMenuBuilder: ListClientsContextMenuBuilder)

    fun inject(listContactsContextMenuBuilder: ListContactsContextMenuBuilder)

    fun inject(listChatSearchFragment: ListChatSearchFragment)

    fun inject(supportLineChatSearch: SupportLineChatSearch)

    fun inject(clientChatSearch: ClientChatSearch)

    fun inject(p2pChatSearch: P2PChatSearch)

    fun inject(conferenceChatSearch: ConferenceChatSearch)

    fun inject(statisticService: StatisticService)

    fun inject(linkService: LinkService)

    fun inject(qrCodeService: QrCodeService)

    fun inject(devicesSettingsFragment: DevicesSettingsFragment)

    fun inject(interceptingBrowserFragment: InterceptingBrowserFragment)

    fun inject(pinCarousel: PinCarousel)

    val agentRepository: IAgentRepository
    val conferenceRepository: IConferenceRepository
    val supportLineRepository: ISupportLineRepository
    val clientUserRepository: IClientUserRepository
    val fileRepository: IFileRepository
    val counterpartRepository: ICounterpartRepository
    val commentRepository: ICommentRepository
    val partnerNotificationRepository: IPartnerNotificationRepository
    val currentUserRepository: ICurrentUserRepository
    /**
     * Only the CurrentAgentForRda type is exposed. Any members the bound object has beyond that
     * interface cannot be reached through this property without a cast.
     */
    val currentAgentForRdaRepository: CurrentAgentForRda
    val sessionInfoRepository: ISessionInfoRepository
    val endpointRepository: IEndpointRepository
    /**
     * Dagger matches provision properties on their type alone, so this property yields the
     * ILocalPreferenceInteractor binding whatever the property is called.
     */
    val preferenceInteractor: ILocalPreferenceInteractor
    /**
     * IRdaPreferenceRepository and the IRdaSettingsRepository below are unrelated keys to Dagger,
     * so a binding for one does not provide the other.
     */
    val rdaPreferenceRepository: IRdaPreferenceRepository
    val rdaSettingsRepository: IRdaSettingsRepository

    val callInteractor: ICallInteractor
    val partnerReportRepository: IPartnerReportRepository
    val linkInteractor: ILinkInteractor
    val rdaInteractor: IRdaInteractor
    val ticketsInteractor: ITicketsInteractor
    val updateInteractor: IUpdateInteractor
    /**
     * These types come from the com.fenteno.rda packages. They still need a binding reachable
     * from this component through InteractorModule or CoreComponent.
     */
    val anonymousInteractor: IAnonymousInteractor
    val centrifugeInteractor: ICentrifugeInteractor
    /**
     * Unlike its neighbours, IRdaByCodeInteractor is imported from the desktop domain package, not
     * from com.fenteno.rda.
     */
    val rdaByCodeInteractor: IRdaByCodeInteractor
    /**
     * If a binding for this type reached the graph from both InteractorModule and CoreComponent,
     * Dagger would report a duplicate binding at compile time. Each key exposed here must have
     * exactly one source.
     */
    val rdaPreferenceInteractor: IRdaPreferencesInteractor
}
