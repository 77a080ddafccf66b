package com.fenteno.desktop.di.components;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.data.repositories.rdapreferences.IRdaSettingsRepository;
import com.fenteno.desktop.data.repositories.sessioninfo.ISessionInfoRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.services.files.DownloadFileService;
import com.fenteno.desktop.data.services.files.UploadFileService;
import com.fenteno.desktop.data.services.files.tickets.UploadTicketFileService;
import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.data.services.link.LinkService;
import com.fenteno.desktop.data.services.qrcode.QrCodeService;
import com.fenteno.desktop.data.services.rda.models.ClientUserRda;
import com.fenteno.desktop.data.services.rda.models.P2PRda;
import com.fenteno.desktop.data.services.rda.models.ReceivedSupportLineRda;
import com.fenteno.desktop.data.services.sip.models.Call;
import com.fenteno.desktop.data.services.sip.models.ClientUserCall;
import com.fenteno.desktop.data.services.sip.models.ConferenceCall;
import com.fenteno.desktop.data.services.sip.models.P2PCall;
import com.fenteno.desktop.data.services.sip.models.ReceivedSupportLineCall;
import com.fenteno.desktop.data.services.statistic.StatisticService;
import com.fenteno.desktop.data.services.typing.TypingService;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder;
import com.fenteno.desktop.ui.custom.controls.avatars.MainMenuUserAvatar;
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatMessageModelFabric;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModelFabric;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.commentdialog.fragment.CommentDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.carousel.PinCarousel;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment.SendFileDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ClientChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.ConferenceChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.P2PChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.SupportLineChatSearch;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listnormalstate.fragments.ListClientsNormalFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments.ClientsListPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments.ContactsListPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.listpage.fragments.SupportLinesListPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.fragment.JoinPanelFragment;
import com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.fragment.TalkPanelFragment;
import com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment.NotificationSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.fragment.SettingsPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ClientsSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ConferenceSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment;
import com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment;
import com.fenteno.desktop.ui.stages.notification.modeladapter.DefaultModelFillAdapter;
import com.fenteno.desktop.ui.stages.notification.modeladapter.MacOSModelFillAdapter;
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment;
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModelFabric;
import com.fenteno.desktop.utils.emoji.UserPreferencesUtils;
import com.fenteno.desktop.utils.webkit.InterceptingBrowserFragment;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;
import com.fenteno.rda.data.interactors.ICentrifugeInteractor;
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor;
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository;
import com.fenteno.rda.interfaces.CurrentAgentForRda;
import com.fenteno.rda.ui.rms.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment;
import com.fenteno.rda.ui.rms.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsRmsFragment;
import com.fenteno.rda.ui.rms.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

/**
 * Holds the only LogicComponent implementation as a private nested class, so no code outside this
 * file can name LogicComponentImpl or create one directly.
 */
@DaggerGenerated
public final class DaggerLogicComponent {

  /**
   * Implements each inject overload by handing the target to a helper for that exact type. Each
   * getter reads from the Provider field whose type matches its return type.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * These fields have no access modifier, so code in the same package can read or reassign them.
     * Each one must be assigned before its getter is called; a getter called on a null field
     * throws NullPointerException.
     */
    Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;

    Provider<ISessionInfoRepository> provideSessionInfoRepositoryProvider;

    Provider<IAgentRepository> provideAgentRepositoryProvider;

    Provider<IEndpointRepository> provideEndpointRepositoryProvider;

    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    Provider<IFileRepository> provideFileRepositoryProvider;

    Provider<IClientUserRepository> provideClientUserRepositoryProvider;

    Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;

    Provider<IConferenceRepository> provideConferencesRepositoryProvider;

    Provider<ICommentRepository> provideCommentRepositoryProvider;

    Provider<IPartnerNotificationRepository> providePartnerNotificationRepositoryProvider;

    Provider<IPartnerReportRepository> providePartnerReportRepositoryProvider;

    Provider<IRdaPreferenceRepository> provideRdaPreferenceRepositoryProvider;

    Provider<ILocalPreferenceInteractor> providePreferenceInteractorProvider;

    Provider<ILinkInteractor> provideLinkInteractorProvider;

    Provider<IRdaInteractor> provideRdaInteractorProvider;

    Provider<CurrentAgentForRda> provideCurrentAgentForRdaRepositoryProvider;

    Provider<IAnonymousInteractor> provideAnonymousInteractorProvider;

    Provider<IUpdateInteractor> provideUpdateInteractorProvider;

    Provider<IRdaSettingsRepository> provideRdaSettingsRepositoryProvider;

    Provider<IRdaPreferencesInteractor> provideRdaPreferenceInteractorProvider;

    Provider<ICallInteractor> provideCallInteractorProvider;

    Provider<ITicketsInteractor> provideTicketsInteractorProvider;

    Provider<IRdaByCodeInteractor> provideRdaByCodeInteractorProvider;

    Provider<ICentrifugeInteractor> provideCentrifugeInteractorProvider;

    @Override
    public void inject(ClientsSideFilesFragment clientsSideFilesFragment) {
      injectClientsSideFilesFragment(clientsSideFilesFragment);
    }

    @Override
    public void inject(ConferenceSideFilesFragment conferenceSideFilesFragment) {
      injectConferenceSideFilesFragment(conferenceSideFilesFragment);
    }

    @Override
    public void inject(SideInfoHintsFragment sideInfoHintsFragment) {
      injectSideInfoHintsFragment(sideInfoHintsFragment);
    }

    @Override
    public void inject(NotificationFragment notificationFragment) {
      injectNotificationFragment(notificationFragment);
    }

    @Override
    public void inject(DefaultModelFillAdapter defaultModelFillAdapter) {
      injectDefaultModelFillAdapter(defaultModelFillAdapter);
    }

    @Override
    public void inject(MacOSModelFillAdapter macOSModelFillAdapter) {
      injectMacOSModelFillAdapter(macOSModelFillAdapter);
    }

    @Override
    public void inject(UserPreferencesUtils userPreferencesUtils) {
      injectUserPreferencesUtils(userPreferencesUtils);
    }

    /**
     * The body is empty, so passing a RemoteConnectionsRmsFragment here sets nothing on it and has
     * no other effect.
     */
    @Override
    public void inject(RemoteConnectionsRmsFragment remoteConnectionsFragment) {
    }

    @Override
    public void inject(TicketsFragment ticketsFragment) {
      injectTicketsFragment(ticketsFragment);
    }

    @Override
    public void inject(TicketHistoryModelFabric ticketHistoryModelFabric) {
      injectTicketHistoryModelFabric(ticketHistoryModelFabric);
    }

    @Override
    public void inject(Call call) {
      injectCall(call);
    }

    @Override
    public void inject(ConferenceCall conferenceCall) {
      injectConferenceCall(conferenceCall);
    }

    @Override
    public void inject(P2PCall p2pCall) {
      injectP2PCall(p2pCall);
    }

    @Override
    public void inject(ReceivedSupportLineCall recievedSupportLineCall) {
      injectReceivedSupportLineCall(recievedSupportLineCall);
    }

    @Override
    public void inject(ClientUserCall clientUserCall) {
      injectClientUserCall(clientUserCall);
    }

    @Override
    public void inject(SettingsPageFragment settingsPageFragment) {
      injectSettingsPageFragment(settingsPageFragment);
    }

    @Override
    public void inject(NotificationSettingsFragment notificationSettingsFragment) {
      injectNotificationSettingsFragment(notificationSettingsFragment);
    }

    @Override
    public void inject(P2PRda p2pRda) {
      injectP2PRda(p2pRda);
    }

    @Override
    public void inject(ClientUserRda clientUserRda) {
      injectClientUserRda(clientUserRda);
    }

    @Override
    public void inject(ReceivedSupportLineRda recievedSupportLineRda) {
      injectReceivedSupportLineRda(recievedSupportLineRda);
    }

    /**
     * Empty body: an IncomingRemoteAccessRmsFragment passed here is left unchanged.
     */
    @Override
    public void inject(IncomingRemoteAccessRmsFragment incomingRemoteAccessFragment) {
    }

    /**
     * Empty body: an OutgoingRemoteAccessRmsFragment passed here is left unchanged.
     */
    @Override
    public void inject(OutgoingRemoteAccessRmsFragment outgoingRemoteAccessRmsFragment) {
    }

    @Override
    public void inject(IdleSystemService idleSystemService) {
      injectIdleSystemService(idleSystemService);
    }

    /**
     * Empty body: the service itself gets nothing from this overload. Only the nested
     * DownloadFileWork, handled by the next overload, is passed to a helper.
     */
    @Override
    public void inject(DownloadFileService downloadFileService) {
    }

    /**
     * DownloadFileWork is a nested type, so it needs its own overload. Passing its enclosing
     * DownloadFileService reaches the empty overload above instead.
     */
    @Override
    public void inject(DownloadFileService.DownloadFileWork downloadFileWork) {
      injectDownloadFileWork(downloadFileWork);
    }

    /**
     * The image and binary upload works each have a separate overload and a separate helper, so
     * each of them must be injected by its own type.
     */
    @Override
    public void inject(UploadFileService.UploadImageWork uploadImageWork) {
      injectUploadImageWork(uploadImageWork);
    }

    @Override
    public void inject(UploadFileService.UploadBinaryWork uploadBinaryWork) {
      injectUploadBinaryWork(uploadBinaryWork);
    }

    @Override
    public void inject(TypingService typingService) {
      injectTypingService(typingService);
    }

    @Override
    public void inject(UploadTicketFileService uploadFileTicketService) {
      injectUploadTicketFileService(uploadFileTicketService);
    }

    @Override
    public void inject(SendFileDialogFragment sendFileDialogFragment) {
      injectSendFileDialogFragment(sendFileDialogFragment);
    }

    @Override
    public void inject(RichInputField richInputField) {
      injectRichInputField(richInputField);
    }

    @Override
    public void inject(JoinPanelFragment joinPanelFragment) {
      injectJoinPanelFragment(joinPanelFragment);
    }

    @Override
    public void inject(TalkPanelFragment talkPanelFragment) {
      injectTalkPanelFragment(talkPanelFragment);
    }

    @Override
    public void inject(ChatMessageModelFabric chatMessageModelFabric) {
      injectChatMessageModelFabric(chatMessageModelFabric);
    }

    @Override
    public void inject(LastMessageModelFabric lastMessageModelFabric) {
      injectLastMessageModelFabric(lastMessageModelFabric);
    }

    @Override
    public void inject(CommentDialogFragment commentDialogFragment) {
      injectCommentDialogFragment(commentDialogFragment);
    }

    @Override
    public void inject(MainMenuUserAvatar avatarWithStatus) {
      injectMainMenuUserAvatar(avatarWithStatus);
    }

    @Override
    public void inject(ListLinesNormalFragment listLinesNormalFragment) {
      injectListLinesNormalFragment(listLinesNormalFragment);
    }

    @Override
    public void inject(ListLinesSearchableFragment listLinesSearchableFragment) {
      injectListLinesSearchableFragment(listLinesSearchableFragment);
    }

    @Override
    public void inject(ClientsListPageFragment clientsListPageFragment) {
      injectClientsListPageFragment(clientsListPageFragment);
    }

    @Override
    public void inject(ContactsListPageFragment contactsListPageFragment) {
      injectContactsListPageFragment(contactsListPageFragment);
    }

    @Override
    public void inject(ListClientsNormalFragment listClientsNormalFragment) {
      injectListClientsNormalFragment(listClientsNormalFragment);
    }

    @Override
    public void inject(SupportLinesListPageFragment supportLinesListPageFragment) {
      injectSupportLinesListPageFragment(supportLinesListPageFragment);
    }

    @Override
    public void inject(ListClientsSearchableFragment listClientsSearchableFragment) {
      injectListClientsSearchableFragment(listClientsSearchableFragment);
    }

    @Override
    public void inject(ListContactsNormalFragment listContactsNormalFragment) {
      injectListContactsNormalFragment(listContactsNormalFragment);
    }

    @Override
    public void inject(ListContactsSearchableFragment listContactsSearchableFragment) {
      injectListContactsSearchableFragment(listContactsSearchableFragment);
    }

    @Override
    public void inject(RemotePageFragment remotePageFragment) {
      injectRemotePageFragment(remotePageFragment);
    }

    @Override
    public void inject(ListLinesContextMenuBuilder listLinesContextMenuBuilder) {
      injectListLinesContextMenuBuilder(listLinesContextMenuBuilder);
    }

    @Override
    public void inject(ListClientsContextMenuBuilder listClientsContextMenuBuilder) {
      injectListClientsContextMenuBuilder(listClientsContextMenuBuilder);
    }

    @Override
    public void inject(ListContactsContextMenuBuilder listContactsContextMenuBuilder) {
      injectListContactsContextMenuBuilder(listContactsContextMenuBuilder);
    }

    @Override
    public void inject(ListChatSearchFragment listChatSearchFragment) {
      injectListChatSearchFragment(listChatSearchFragment);
    }

    @Override
    public void inject(SupportLineChatSearch supportLineChatSearch) {
      injectSupportLineChatSearch(supportLineChatSearch);
    }

    @Override
    public void inject(ClientChatSearch clientChatSearch) {
      injectClientChatSearch(clientChatSearch);
    }

    @Override
    public void inject(P2PChatSearch p2pChatSearch) {
      injectP2PChatSearch(p2pChatSearch);
    }

    @Override
    public void inject(ConferenceChatSearch conferenceChatSearch) {
      injectConferenceChatSearch(conferenceChatSearch);
    }

    @Override
    public void inject(StatisticService statisticService) {
      injectStatisticService(statisticService);
    }

    /**
     * Empty body: a LinkService passed here is left unchanged.
     */
    @Override
    public void inject(LinkService linkService) {
    }

    /**
     * Empty body: a QrCodeService passed here is left unchanged.
     */
    @Override
    public void inject(QrCodeService qrCodeService) {
    }

    @Override
    public void inject(DevicesSettingsFragment devicesSettingsFragment) {
      injectDevicesSettingsFragment(devicesSettingsFragment);
    }

    @Override
    public void inject(InterceptingBrowserFragment interceptingBrowserFragment) {
      injectInterceptingBrowserFragment(interceptingBrowserFragment);
    }

    @Override
    public void inject(PinCarousel pinCarousel) {
      injectPinCarousel(pinCarousel);
    }

    /**
     * Every getter calls get() again on each call. Whether repeated calls return the same object
     * is decided by the provider stored in the field, not by this method.
     */
    @Override
    public IAgentRepository getAgentRepository() {
      return provideAgentRepositoryProvider.get();
    }

    /**
     * Reads provideConferencesRepositoryProvider (plural). Getter and field names do not always
     * match, so pair each getter with its field by type.
     */
    @Override
    public IConferenceRepository getConferenceRepository() {
      return provideConferencesRepositoryProvider.get();
    }

    /**
     * Reads provideSupportLinesRepositoryProvider (plural), while the getter name is singular.
     */
    @Override
    public ISupportLineRepository getSupportLineRepository() {
      return provideSupportLinesRepositoryProvider.get();
    }

    @Override
    public IClientUserRepository getClientUserRepository() {
      return provideClientUserRepositoryProvider.get();
    }

    @Override
    public IFileRepository getFileRepository() {
      return provideFileRepositoryProvider.get();
    }

    /**
     * Reads provideCounterpartsRepositoryProvider (plural), while the getter name is singular.
     */
    @Override
    public ICounterpartRepository getCounterpartRepository() {
      return provideCounterpartsRepositoryProvider.get();
    }

    @Override
    public ICommentRepository getCommentRepository() {
      return provideCommentRepositoryProvider.get();
    }

    @Override
    public IPartnerNotificationRepository getPartnerNotificationRepository() {
      return providePartnerNotificationRepositoryProvider.get();
    }

    @Override
    public ICurrentUserRepository getCurrentUserRepository() {
      return provideCurrentUserRepositoryProvider.get();
    }

    /**
     * Returns a CurrentAgentForRda, although both this getter and its field name it as a
     * repository.
     */
    @Override
    public CurrentAgentForRda getCurrentAgentForRdaRepository() {
      return provideCurrentAgentForRdaRepositoryProvider.get();
    }

    @Override
    public ISessionInfoRepository getSessionInfoRepository() {
      return provideSessionInfoRepositoryProvider.get();
    }

    @Override
    public IEndpointRepository getEndpointRepository() {
      return provideEndpointRepositoryProvider.get();
    }

    /**
     * Returns ILocalPreferenceInteractor from providePreferenceInteractorProvider. The Local in
     * the type name does not appear in either the getter or the field.
     */
    @Override
    public ILocalPreferenceInteractor getPreferenceInteractor() {
      return providePreferenceInteractorProvider.get();
    }

    /**
     * Returns the IRdaPreferenceRepository, which is a different type from the
     * IRdaSettingsRepository returned by the next getter. Each of these two types has its own
     * provider field.
     */
    @Override
    public IRdaPreferenceRepository getRdaPreferenceRepository() {
      return provideRdaPreferenceRepositoryProvider.get();
    }

    @Override
    public IRdaSettingsRepository getRdaSettingsRepository() {
      return provideRdaSettingsRepositoryProvider.get();
    }

    @Override
    public ICallInteractor getCallInteractor() {
      return provideCallInteractorProvider.get();
    }

    @Override
    public IPartnerReportRepository getPartnerReportRepository() {
      return providePartnerReportRepositoryProvider.get();
    }

    @Override
    public ILinkInteractor getLinkInteractor() {
      return provideLinkInteractorProvider.get();
    }

    @Override
    public IRdaInteractor getRdaInteractor() {
      return provideRdaInteractorProvider.get();
    }

    @Override
    public ITicketsInteractor getTicketsInteractor() {
      return provideTicketsInteractorProvider.get();
    }

    @Override
    public IUpdateInteractor getUpdateInteractor() {
      return provideUpdateInteractorProvider.get();
    }

    @Override
    public IAnonymousInteractor getAnonymousInteractor() {
      return provideAnonymousInteractorProvider.get();
    }

    @Override
    public ICentrifugeInteractor getCentrifugeInteractor() {
      return provideCentrifugeInteractorProvider.get();
    }

    @Override
    public IRdaByCodeInteractor getRdaByCodeInteractor() {
      return provideRdaByCodeInteractorProvider.get();
    }

    /**
     * The return type is IRdaPreferencesInteractor (plural), while the getter and field names are
     * singular.
     */
    @Override
    public IRdaPreferencesInteractor getRdaPreferenceInteractor() {
      return provideRdaPreferenceInteractorProvider.get();
    }
  }
}
