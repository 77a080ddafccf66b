/*
 * Fills the dependency fields of a MainWindowFragment that already exists, through Dagger's
 * MembersInjector interface. The static create method takes one Provider per dependency, and the
 * private constructor stores each one in a final field. injectMembers then calls get() on each
 * provider and passes the result to a static setter that writes a single field of the fragment.
 * The first value goes to the base fragment through AppBaseFragment_MembersInjector; the
 * InjectedFieldSignature on each later setter names a MainWindowFragment field. The providers are
 * the only state and never change after construction, so one injector can fill any number of
 * fragments.
 */
package com.fenteno.desktop.ui.stages.main.fragments;

import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.domain.domain.api.exceptions.IApiExceptionsController;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.CpuLoadMonitor;
import com.fenteno.desktop.domain.service.performance.FunctionCallMonitor;
import com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.home.fragments.HomePageFragment;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.notification.fragment.NotificationFragment;
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment;
import com.fenteno.desktop.page.contacts.listpage.fragments.ContactsListPageFragment;
import com.fenteno.desktop.page.page.controller.ChatPageController;
import com.fenteno.desktop.page.page.fragment.ChatPageFragment;
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment;
import com.fenteno.desktop.platform.fileprocess.IAgentProcessController;
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.settings.fragment.SettingsPageFragment;
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment;
import com.fenteno.desktop.ticketpage.navigation.TicketNavigator;
import com.fenteno.desktop.ui.fragments.AppBaseFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray;
import com.fenteno.desktop.ui.utils.NotificationUtils;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage;
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment;
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment;
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * The class is final and holds only final provider references, so it keeps no state for any one
 * fragment. Nothing here constructs the fragment: it must already exist when injectMembers is
 * called, and this class only writes into it.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainWindowFragment_MembersInjector implements MembersInjector<MainWindowFragment> {
  // Feeds the base fragment's log service, not MainWindowFragment's own logService field, which is
  // filled from localLogServiceProvider. Both are Provider<ILogService>, so only their position in
  // the constructor's argument list tells them apart.
  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IRdaPreferencesInteractor> rdaPreferenceInteractorProvider;

  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  // This is one of two Provider<ISupportLinesInteractor> fields. This one fills
  // supportLinesInteractor, and supportLineInteractorProvider fills supportLineInteractor. Whether
  // both fields end up holding the same object depends on how the two providers are bound, and
  // this class does not decide that.
  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  // The type is IIdleSystemService, while the field and its setter use the name idleSystemWorker.
  // The type is what Dagger matches to a binding.
  private final Provider<IIdleSystemService> idleSystemWorkerProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IClientUserChatInteractor> clientUserChatInteractorProvider;

  private final Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider;

  private final Provider<IColleagueChatInteractor> colleagueChatInteractorProvider;

  private final Provider<IConferenceChatInteractor> conferenceChatInteractorProvider;

  private final Provider<IBusinessContactChatInteractor> businessContactChatInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  private final Provider<ITypingService> typingServiceProvider;

  private final Provider<ITicketFilesInteractor> ticketFilesInteractorProvider;

  private final Provider<IApplicationEventService> applicationEventServiceProvider;

  // Second Provider<ISupportLinesInteractor>, paired with supportLinesInteractorProvider above. It
  // is kept as a separate reference because it feeds a different field.
  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  // Second Provider<ILogService>. It feeds the logService field named in injectLogService's
  // signature, while logServiceProvider goes to the base fragment.
  private final Provider<ILogService> localLogServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IXmppController> xmppControllerProvider;

  // From here on most providers supply Factory objects rather than finished services. The fragment
  // receives the factories themselves, and nothing in this file asks them to build anything.
  private final Provider<MainWindowTray.Factory> mainWindowTrayFactoryProvider;

  private final Provider<ISoundUtils> soundUtilsProvider;

  private final Provider<IAgentProcessController> agentProcessControllerProvider;

  private final Provider<IApiExceptionsController> apiExceptionsControllerProvider;

  private final Provider<RemotePageFragment.Factory> remotePageFactoryProvider;

  private final Provider<InterceptingBrowserStage.Factory> interceptingBrowserStageFactoryProvider;

  private final Provider<SettingsPageFragment.Factory> settingsPageFragmentFactoryProvider;

  private final Provider<SupportLinesListPageFragment.Factory> supportLinesListPageFragmentFactoryProvider;

  private final Provider<ClientsListPageFragment.Factory> clientsListPageFragmentFactoryProvider;

  private final Provider<ContactsListPageFragment.Factory> contactsListPageFragmentFactoryProvider;

  private final Provider<ChatPageFragment.Factory> chatPageFragmentFactoryProvider;

  private final Provider<CommentDialogFragment.Factory> commentDialogFragmentFactoryProvider;

  private final Provider<TicketsPageFragment.Factory> ticketsPageFragmentFactoryProvider;

  // Its type is ICommentsDialogNavigator, but the field and setter call it
  // commentsDialogController. sidePanelControllerProvider below follows the same pattern with
  // ISidePanelNavigator.
  private final Provider<ICommentsDialogNavigator> commentsDialogControllerProvider;

  private final Provider<ISidePanelNavigator> sidePanelControllerProvider;

  private final Provider<TicketNavigator.Factory> ticketNavigatorFactoryProvider;

  private final Provider<HomePageFragment.Factory> homePageFragmentFactoryProvider;

  private final Provider<NotificationFragment.Factory> notificationFragmentFactoryProvider;

  private final Provider<ChatPageController.Factory> chatPageControllerFactoryProvider;

  private final Provider<TalkPanelFragment.Factory> talkPanelFragmentFactoryProvider;

  private final Provider<JoinPanelFragment.Factory> joinPanelFragmentFactoryProvider;

  private final Provider<NotificationUtils> notificationUtilsProvider;

  // Written with the fully qualified type even though FunctionCallMonitor is imported. Both
  // spellings name the same class, so the setter's short-named parameter matches. The next two
  // fields do the same.
  private final Provider<com.fenteno.desktop.domain.service.performance.FunctionCallMonitor> functionCallMonitorProvider;

  private final Provider<com.fenteno.desktop.domain.service.performance.CpuLoadMonitor> cpuLoadMonitorProvider;

  // Supplies a MemoryLoadMonitor that ends up in the fragment's heapDumpHelper field. The names
  // differ, but only the type counts when Dagger resolves the binding.
  private final Provider<com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor> heapDumpHelperProvider;

  // Private, so create is the only way this file offers to obtain an injector. The constructor
  // only stores references: it calls no provider and checks none for null, so a null provider
  // fails later, at its get() call inside injectMembers. The two pairs of parameters that share a
  // type would still compile if swapped.
  private MainWindowFragment_MembersInjector(
      Provider<ILogService> logServiceProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaPreferencesInteractor> rdaPreferenceInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IIdleSystemService> idleSystemWorkerProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<IBusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ITypingService> typingServiceProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<IApplicationEventService> applicationEventServiceProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<ILogService> localLogServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IXmppController> xmppControllerProvider,
      Provider<MainWindowTray.Factory> mainWindowTrayFactoryProvider,
      Provider<ISoundUtils> soundUtilsProvider,
      Provider<IAgentProcessController> agentProcessControllerProvider,
      Provider<IApiExceptionsController> apiExceptionsControllerProvider,
      Provider<RemotePageFragment.Factory> remotePageFactoryProvider,
      Provider<InterceptingBrowserStage.Factory> interceptingBrowserStageFactoryProvider,
      Provider<SettingsPageFragment.Factory> settingsPageFragmentFactoryProvider,
      Provider<SupportLinesListPageFragment.Factory> supportLinesListPageFragmentFactoryProvider,
      Provider<ClientsListPageFragment.Factory> clientsListPageFragmentFactoryProvider,
      Provider<ContactsListPageFragment.Factory> contactsListPageFragmentFactoryProvider,
      Provider<ChatPageFragment.Factory> chatPageFragmentFactoryProvider,
      Provider<CommentDialogFragment.Factory> commentDialogFragmentFactoryProvider,
      Provider<TicketsPageFragment.Factory> ticketsPageFragmentFactoryProvider,
      Provider<ICommentsDialogNavigator> commentsDialogControllerProvider,
      Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<TicketNavigator.Factory> ticketNavigatorFactoryProvider,
      Provider<HomePageFragment.Factory> homePageFragmentFactoryProvider,
      Provider<NotificationFragment.Factory> notificationFragmentFactoryProvider,
      Provider<ChatPageController.Factory> chatPageControllerFactoryProvider,
      Provider<TalkPanelFragment.Factory> talkPanelFragmentFactoryProvider,
      Provider<JoinPanelFragment.Factory> joinPanelFragmentFactoryProvider,
      Provider<NotificationUtils> notificationUtilsProvider,
      Provider<com.fenteno.desktop.domain.service.performance.FunctionCallMonitor> functionCallMonitorProvider,
      Provider<com.fenteno.desktop.domain.service.performance.CpuLoadMonitor> cpuLoadMonitorProvider,
      Provider<com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor> heapDumpHelperProvider) {
    // Each line copies one argument into the field of the same name. No get() is called during
    // construction, so building the injector does not cause any dependency to be created.
    this.logServiceProvider = logServiceProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.rdaPreferenceInteractorProvider = rdaPreferenceInteractorProvider;
    this.profileInteractorProvider = profileInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.idleSystemWorkerProvider = idleSystemWorkerProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.mediaInteractorProvider = mediaInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.clientUserChatInteractorProvider = clientUserChatInteractorProvider;
    this.supportLineChatInteractorProvider = supportLineChatInteractorProvider;
    this.colleagueChatInteractorProvider = colleagueChatInteractorProvider;
    this.conferenceChatInteractorProvider = conferenceChatInteractorProvider;
    this.businessContactChatInteractorProvider = businessContactChatInteractorProvider;
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.typingServiceProvider = typingServiceProvider;
    this.ticketFilesInteractorProvider = ticketFilesInteractorProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    // Stores the second support-lines provider, which stays distinct from
    // supportLinesInteractorProvider stored a few lines above.
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.notificationInteractorProvider = notificationInteractorProvider;
    // Stores the provider that will fill MainWindowFragment.logService. The base fragment's log
    // service comes from logServiceProvider, stored at the top of this block.
    this.localLogServiceProvider = localLogServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.xmppControllerProvider = xmppControllerProvider;
    // From this line the stored providers are mostly factory providers. They are kept exactly like
    // the service providers, and nothing is resolved here either.
    this.mainWindowTrayFactoryProvider = mainWindowTrayFactoryProvider;
    this.soundUtilsProvider = soundUtilsProvider;
    this.agentProcessControllerProvider = agentProcessControllerProvider;
    this.apiExceptionsControllerProvider = apiExceptionsControllerProvider;
    this.remotePageFactoryProvider = remotePageFactoryProvider;
    this.interceptingBrowserStageFactoryProvider = interceptingBrowserStageFactoryProvider;
    this.settingsPageFragmentFactoryProvider = settingsPageFragmentFactoryProvider;
    this.supportLinesListPageFragmentFactoryProvider = supportLinesListPageFragmentFactoryProvider;
    this.clientsListPageFragmentFactoryProvider = clientsListPageFragmentFactoryProvider;
    this.contactsListPageFragmentFactoryProvider = contactsListPageFragmentFactoryProvider;
    this.chatPageFragmentFactoryProvider = chatPageFragmentFactoryProvider;
    this.commentDialogFragmentFactoryProvider = commentDialogFragmentFactoryProvider;
    this.ticketsPageFragmentFactoryProvider = ticketsPageFragmentFactoryProvider;
    this.commentsDialogControllerProvider = commentsDialogControllerProvider;
    this.sidePanelControllerProvider = sidePanelControllerProvider;
    this.ticketNavigatorFactoryProvider = ticketNavigatorFactoryProvider;
    this.homePageFragmentFactoryProvider = homePageFragmentFactoryProvider;
    this.notificationFragmentFactoryProvider = notificationFragmentFactoryProvider;
    this.chatPageControllerFactoryProvider = chatPageControllerFactoryProvider;
    this.talkPanelFragmentFactoryProvider = talkPanelFragmentFactoryProvider;
    this.joinPanelFragmentFactoryProvider = joinPanelFragmentFactoryProvider;
    this.notificationUtilsProvider = notificationUtilsProvider;
    this.functionCallMonitorProvider = functionCallMonitorProvider;
    this.cpuLoadMonitorProvider = cpuLoadMonitorProvider;
    this.heapDumpHelperProvider = heapDumpHelperProvider;
  }

  // Resolves each provider with get() and assigns the result, in the same order the constructor
  // takes them, so each provider is read once per call. Calling it again on the same fragment
  // calls every get() again and overwrites every field. If a get() throws, the fields set before
  // it keep their new values and the later ones stay untouched, leaving the fragment partly
  // filled. The instance argument is not checked for null here.
  @Override
  public void injectMembers(MainWindowFragment instance) {
    // The inherited field is set first, through the base fragment's own injector, so superclass
    // members are written before any MainWindowFragment member. The provider is resolved before
    // that method is entered.
    AppBaseFragment_MembersInjector.injectLogService(instance, logServiceProvider.get());
    // Every call from here on goes through the static setters of this class, each of which writes
    // straight into one MainWindowFragment field.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectRdaPreferenceInteractor(instance, rdaPreferenceInteractorProvider.get());
    injectProfileInteractor(instance, profileInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectRdaInteractor(instance, rdaInteractorProvider.get());
    // Fills supportLinesInteractor. The same interface type is resolved again further down, from a
    // different provider, for supportLineInteractor.
    injectSupportLinesInteractor(instance, supportLinesInteractorProvider.get());
    injectIdleSystemWorker(instance, idleSystemWorkerProvider.get());
    injectContactsInteractor(instance, contactsInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
    injectMediaInteractor(instance, mediaInteractorProvider.get());
    injectUpdateInteractor(instance, updateInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
    // The five chat interactors (client user, support line, colleague, conference, business
    // contact) are resolved one after another, each from its own provider.
    injectClientUserChatInteractor(instance, clientUserChatInteractorProvider.get());
    injectSupportLineChatInteractor(instance, supportLineChatInteractorProvider.get());
    injectColleagueChatInteractor(instance, colleagueChatInteractorProvider.get());
    injectConferenceChatInteractor(instance, conferenceChatInteractorProvider.get());
    injectBusinessContactChatInteractor(instance, businessContactChatInteractorProvider.get());
    injectTicketsInteractor(instance, ticketsInteractorProvider.get());
    injectStatisticInteractor(instance, statisticInteractorProvider.get());
    injectTypingService(instance, typingServiceProvider.get());
    injectTicketFilesInteractor(instance, ticketFilesInteractorProvider.get());
    injectApplicationEventService(instance, applicationEventServiceProvider.get());
    // Second ISupportLinesInteractor, taken from supportLineInteractorProvider rather than
    // supportLinesInteractorProvider. The two calls must stay paired with their own providers,
    // because a swap compiles without complaint.
    injectSupportLineInteractor(instance, supportLineInteractorProvider.get());
    injectNotificationInteractor(instance, notificationInteractorProvider.get());
    // Sets MainWindowFragment.logService from localLogServiceProvider. The base-class log field
    // was already filled at the start of this method by a method that has the same name but lives
    // on another class.
    injectLogService(instance, localLogServiceProvider.get());
    injectLocaleService(instance, localeServiceProvider.get());
    injectXmppController(instance, xmppControllerProvider.get());
    injectMainWindowTrayFactory(instance, mainWindowTrayFactoryProvider.get());
    injectSoundUtils(instance, soundUtilsProvider.get());
    injectAgentProcessController(instance, agentProcessControllerProvider.get());
    injectApiExceptionsController(instance, apiExceptionsControllerProvider.get());
    // Factories begin here. get() returns the factory object, and nothing in this method calls it,
    // so no remote page, browser stage or fragment is built during injection.
    injectRemotePageFactory(instance, remotePageFactoryProvider.get());
    injectInterceptingBrowserStageFactory(instance, interceptingBrowserStageFactoryProvider.get());
    injectSettingsPageFragmentFactory(instance, settingsPageFragmentFactoryProvider.get());
    injectSupportLinesListPageFragmentFactory(instance, supportLinesListPageFragmentFactoryProvider.get());
    injectClientsListPageFragmentFactory(instance, clientsListPageFragmentFactoryProvider.get());
    injectContactsListPageFragmentFactory(instance, contactsListPageFragmentFactoryProvider.get());
    injectChatPageFragmentFactory(instance, chatPageFragmentFactoryProvider.get());
    injectCommentDialogFragmentFactory(instance, commentDialogFragmentFactoryProvider.get());
    injectTicketsPageFragmentFactory(instance, ticketsPageFragmentFactoryProvider.get());
    // The two navigator-typed dependencies are stored in fields named as controllers. The setters
    // keep those names, so these calls look controller-shaped while passing
    // ICommentsDialogNavigator and ISidePanelNavigator.
    injectCommentsDialogController(instance, commentsDialogControllerProvider.get());
    injectSidePanelController(instance, sidePanelControllerProvider.get());
    injectTicketNavigatorFactory(instance, ticketNavigatorFactoryProvider.get());
    injectHomePageFragmentFactory(instance, homePageFragmentFactoryProvider.get());
    injectNotificationFragmentFactory(instance, notificationFragmentFactoryProvider.get());
    injectChatPageControllerFactory(instance, chatPageControllerFactoryProvider.get());
    injectTalkPanelFragmentFactory(instance, talkPanelFragmentFactoryProvider.get());
    injectJoinPanelFragmentFactory(instance, joinPanelFragmentFactoryProvider.get());
    injectNotificationUtils(instance, notificationUtilsProvider.get());
    // The performance monitors come last. Once the heapDumpHelper line returns without an
    // exception, every field in the list has been written.
    injectFunctionCallMonitor(instance, functionCallMonitorProvider.get());
    injectCpuLoadMonitor(instance, cpuLoadMonitorProvider.get());
    injectHeapDumpHelper(instance, heapDumpHelperProvider.get());
  }

  // Static entry point that passes its arguments, unchanged and in the same order, to the private
  // constructor, and returns the result as the MembersInjector interface. Callers must keep this
  // exact order: for the parameters that share a type (two ILogService and two
  // ISupportLinesInteractor providers), the compiler cannot catch a mix-up, and the wrong object
  // would land in the wrong field.
  public static MembersInjector<MainWindowFragment> create(
      Provider<ILogService> logServiceProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaPreferencesInteractor> rdaPreferenceInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IIdleSystemService> idleSystemWorkerProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<ISupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<IColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<IBusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ITypingService> typingServiceProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<IApplicationEventService> applicationEventServiceProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<ILogService> localLogServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IXmppController> xmppControllerProvider,
      Provider<MainWindowTray.Factory> mainWindowTrayFactoryProvider,
      Provider<ISoundUtils> soundUtilsProvider,
      Provider<IAgentProcessController> agentProcessControllerProvider,
      Provider<IApiExceptionsController> apiExceptionsControllerProvider,
      Provider<RemotePageFragment.Factory> remotePageFactoryProvider,
      Provider<InterceptingBrowserStage.Factory> interceptingBrowserStageFactoryProvider,
      Provider<SettingsPageFragment.Factory> settingsPageFragmentFactoryProvider,
      Provider<SupportLinesListPageFragment.Factory> supportLinesListPageFragmentFactoryProvider,
      Provider<ClientsListPageFragment.Factory> clientsListPageFragmentFactoryProvider,
      Provider<ContactsListPageFragment.Factory> contactsListPageFragmentFactoryProvider,
      Provider<ChatPageFragment.Factory> chatPageFragmentFactoryProvider,
      Provider<CommentDialogFragment.Factory> commentDialogFragmentFactoryProvider,
      Provider<TicketsPageFragment.Factory> ticketsPageFragmentFactoryProvider,
      Provider<ICommentsDialogNavigator> commentsDialogControllerProvider,
      Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<TicketNavigator.Factory> ticketNavigatorFactoryProvider,
      Provider<HomePageFragment.Factory> homePageFragmentFactoryProvider,
      Provider<NotificationFragment.Factory> notificationFragmentFactoryProvider,
      Provider<ChatPageController.Factory> chatPageControllerFactoryProvider,
      Provider<TalkPanelFragment.Factory> talkPanelFragmentFactoryProvider,
      Provider<JoinPanelFragment.Factory> joinPanelFragmentFactoryProvider,
      Provider<NotificationUtils> notificationUtilsProvider,
      Provider<com.fenteno.desktop.domain.service.performance.FunctionCallMonitor> functionCallMonitorProvider,
      Provider<com.fenteno.desktop.domain.service.performance.CpuLoadMonitor> cpuLoadMonitorProvider,
      Provider<com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor> heapDumpHelperProvider) {
    // Builds a fresh injector on every call. Nothing is cached, so two calls with the same
    // providers give two separate but equivalent injectors.
    return new MainWindowFragment_MembersInjector(logServiceProvider, preferenceInteractorProvider, rdaPreferenceInteractorProvider, profileInteractorProvider, xmppInteractorProvider, authInteractorProvider, rdaInteractorProvider, supportLinesInteractorProvider, idleSystemWorkerProvider, contactsInteractorProvider, callInteractorProvider, mediaInteractorProvider, updateInteractorProvider, linkInteractorProvider, clientUserChatInteractorProvider, supportLineChatInteractorProvider, colleagueChatInteractorProvider, conferenceChatInteractorProvider, businessContactChatInteractorProvider, ticketsInteractorProvider, statisticInteractorProvider, typingServiceProvider, ticketFilesInteractorProvider, applicationEventServiceProvider, supportLineInteractorProvider, notificationInteractorProvider, localLogServiceProvider, localeServiceProvider, xmppControllerProvider, mainWindowTrayFactoryProvider, soundUtilsProvider, agentProcessControllerProvider, apiExceptionsControllerProvider, remotePageFactoryProvider, interceptingBrowserStageFactoryProvider, settingsPageFragmentFactoryProvider, supportLinesListPageFragmentFactoryProvider, clientsListPageFragmentFactoryProvider, contactsListPageFragmentFactoryProvider, chatPageFragmentFactoryProvider, commentDialogFragmentFactoryProvider, ticketsPageFragmentFactoryProvider, commentsDialogControllerProvider, sidePanelControllerProvider, ticketNavigatorFactoryProvider, homePageFragmentFactoryProvider, notificationFragmentFactoryProvider, chatPageControllerFactoryProvider, talkPanelFragmentFactoryProvider, joinPanelFragmentFactoryProvider, notificationUtilsProvider, functionCallMonitorProvider, cpuLoadMonitorProvider, heapDumpHelperProvider);
  }

  // Like every setter below, this one assigns one field directly, with no null check and no return
  // value. Because it is public and static, it can also be called on its own to set just this
  // field, for example with a test double. The direct assignment only compiles if the field is
  // visible to this package, so it cannot be private.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(MainWindowFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  // Receives rdaPreferenceInteractorProvider's value, the third one resolved in injectMembers. Its
  // interface comes from an rda domain package, not the desktop preference package used by
  // preferenceInteractor.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.rdaPreferenceInteractor")
  public static void injectRdaPreferenceInteractor(MainWindowFragment instance,
      IRdaPreferencesInteractor rdaPreferenceInteractor) {
    instance.rdaPreferenceInteractor = rdaPreferenceInteractor;
  }

  // Called with profileInteractorProvider.get(). A null argument is simply stored as null, because
  // the setter does not check its input.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.profileInteractor")
  public static void injectProfileInteractor(MainWindowFragment instance,
      IProfileInteractor profileInteractor) {
    instance.profileInteractor = profileInteractor;
  }

  // Sets xmppInteractor only. The IXmppController field is filled later by injectXmppController,
  // from a different provider and with a different type.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.xmppInteractor")
  public static void injectXmppInteractor(MainWindowFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  // Overwrites authInteractor each time it runs. This setter does not release or close an earlier
  // value; it only replaces the reference.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.authInteractor")
  public static void injectAuthInteractor(MainWindowFragment instance,
      IAuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  // Writes rdaInteractor, which is separate from rdaPreferenceInteractor set earlier in the same
  // pass.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.rdaInteractor")
  public static void injectRdaInteractor(MainWindowFragment instance,
      IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }

  // First of two setters that take an ISupportLinesInteractor. This one writes
  // supportLinesInteractor (plural) and is fed by supportLinesInteractorProvider.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.supportLinesInteractor")
  public static void injectSupportLinesInteractor(MainWindowFragment instance,
      ISupportLinesInteractor supportLinesInteractor) {
    instance.supportLinesInteractor = supportLinesInteractor;
  }

  // The signature string names the field by its full path. Renaming the field means changing both
  // that string and the assignment, but only the assignment is checked by the compiler.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.idleSystemWorker")
  public static void injectIdleSystemWorker(MainWindowFragment instance,
      IIdleSystemService idleSystemWorker) {
    instance.idleSystemWorker = idleSystemWorker;
  }

  // InjectedFieldSignature records the target only as a string. If contactsInteractor is renamed
  // on the fragment, the compiler reports the assignment below, not the annotation.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.contactsInteractor")
  public static void injectContactsInteractor(MainWindowFragment instance,
      IContactsInteractor contactsInteractor) {
    instance.contactsInteractor = contactsInteractor;
  }

  // As a public static method, it lets code outside the injection graph replace callInteractor on
  // an existing fragment.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.callInteractor")
  public static void injectCallInteractor(MainWindowFragment instance,
      ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }

  // Sets mediaInteractor. The talk and join panel factories, which come from a separate media UI
  // package, are injected by their own setters near the end.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.mediaInteractor")
  public static void injectMediaInteractor(MainWindowFragment instance,
      IMediaInteractor mediaInteractor) {
    instance.mediaInteractor = mediaInteractor;
  }

  // Its only effect is the field write, so its position relative to the other setters matters only
  // for what a failing get() leaves behind during injectMembers.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.updateInteractor")
  public static void injectUpdateInteractor(MainWindowFragment instance,
      IUpdateInteractor updateInteractor) {
    instance.updateInteractor = updateInteractor;
  }

  // Writes linkInteractor from linkInteractorProvider. The value is stored as given.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.linkInteractor")
  public static void injectLinkInteractor(MainWindowFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }

  // First of five chat interactor setters: client user, support line, colleague, conference and
  // business contact. Each has its own interface and field, and injectMembers calls them in that
  // order.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.clientUserChatInteractor")
  public static void injectClientUserChatInteractor(MainWindowFragment instance,
      IClientUserChatInteractor clientUserChatInteractor) {
    instance.clientUserChatInteractor = clientUserChatInteractor;
  }

  // supportLineChatInteractor has a chat interface type of its own and shares no type with the two
  // ISupportLinesInteractor fields, despite the similar name.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.supportLineChatInteractor")
  public static void injectSupportLineChatInteractor(MainWindowFragment instance,
      ISupportLineChatInteractor supportLineChatInteractor) {
    instance.supportLineChatInteractor = supportLineChatInteractor;
  }

  // Sets colleagueChatInteractor. It follows the same pattern as the other chat setters and shares
  // no provider with them.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.colleagueChatInteractor")
  public static void injectColleagueChatInteractor(MainWindowFragment instance,
      IColleagueChatInteractor colleagueChatInteractor) {
    instance.colleagueChatInteractor = colleagueChatInteractor;
  }

  // Sets conferenceChatInteractor from conferenceChatInteractorProvider.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.conferenceChatInteractor")
  public static void injectConferenceChatInteractor(MainWindowFragment instance,
      IConferenceChatInteractor conferenceChatInteractor) {
    instance.conferenceChatInteractor = conferenceChatInteractor;
  }

  // Last of the chat interactor setters. The statement below writes businessContactChatInteractor.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.businessContactChatInteractor")
  public static void injectBusinessContactChatInteractor(MainWindowFragment instance,
      IBusinessContactChatInteractor businessContactChatInteractor) {
    instance.businessContactChatInteractor = businessContactChatInteractor;
  }

  // ticketsInteractor and ticketFilesInteractor are separate fields with separate setters. The
  // tickets page and ticket navigator factories arrive later, among the factory setters.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.ticketsInteractor")
  public static void injectTicketsInteractor(MainWindowFragment instance,
      ITicketsInteractor ticketsInteractor) {
    instance.ticketsInteractor = ticketsInteractor;
  }

  // Writes statisticInteractor. Nothing here reads from the fragment before or after the write.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.statisticInteractor")
  public static void injectStatisticInteractor(MainWindowFragment instance,
      IStatisticInteractor statisticInteractor) {
    instance.statisticInteractor = statisticInteractor;
  }

  // Sets typingService. This is a domain service rather than an interactor, but it is handled in
  // exactly the same way.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.typingService")
  public static void injectTypingService(MainWindowFragment instance, ITypingService typingService) {
    instance.typingService = typingService;
  }

  // Sets ticketFilesInteractor, resolved right after typingService in injectMembers.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.ticketFilesInteractor")
  public static void injectTicketFilesInteractor(MainWindowFragment instance,
      ITicketFilesInteractor ticketFilesInteractor) {
    instance.ticketFilesInteractor = ticketFilesInteractor;
  }

  // Sets applicationEventService. No listener is registered here; only the reference is stored.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.applicationEventService")
  public static void injectApplicationEventService(MainWindowFragment instance,
      IApplicationEventService applicationEventService) {
    instance.applicationEventService = applicationEventService;
  }

  // Second ISupportLinesInteractor setter. It writes supportLineInteractor (singular) and is fed
  // by supportLineInteractorProvider. Because both setters take the same type, passing the wrong
  // provider's value to one of them still compiles.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.supportLineInteractor")
  public static void injectSupportLineInteractor(MainWindowFragment instance,
      ISupportLinesInteractor supportLineInteractor) {
    instance.supportLineInteractor = supportLineInteractor;
  }

  // notificationInteractor, notificationFragmentFactory and notificationUtils are three separate
  // fields with different types, each written by its own setter.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.notificationInteractor")
  public static void injectNotificationInteractor(MainWindowFragment instance,
      INotificationInteractor notificationInteractor) {
    instance.notificationInteractor = notificationInteractor;
  }

  // Targets MainWindowFragment.logService and receives localLogServiceProvider's value. The base
  // fragment's log field is written instead by AppBaseFragment_MembersInjector.injectLogService,
  // which has the same method name but lives on another class.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.logService")
  public static void injectLogService(MainWindowFragment instance, ILogService logService) {
    instance.logService = logService;
  }

  // Stores the ILocale instance under the name localeService.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.localeService")
  public static void injectLocaleService(MainWindowFragment instance, ILocale localeService) {
    instance.localeService = localeService;
  }

  // Sets xmppController. It is distinct from xmppInteractor, which was written much earlier in the
  // same pass.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.xmppController")
  public static void injectXmppController(MainWindowFragment instance,
      IXmppController xmppController) {
    instance.xmppController = xmppController;
  }

  // Stores the tray factory itself, so no tray object is created while injecting.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.mainWindowTrayFactory")
  public static void injectMainWindowTrayFactory(MainWindowFragment instance,
      MainWindowTray.Factory mainWindowTrayFactory) {
    instance.mainWindowTrayFactory = mainWindowTrayFactory;
  }

  // Writes soundUtils from soundUtilsProvider. The value is stored as given.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.soundUtils")
  public static void injectSoundUtils(MainWindowFragment instance, ISoundUtils soundUtils) {
    instance.soundUtils = soundUtils;
  }

  // Sets agentProcessController. No process is started here; only the reference is assigned.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.agentProcessController")
  public static void injectAgentProcessController(MainWindowFragment instance,
      IAgentProcessController agentProcessController) {
    instance.agentProcessController = agentProcessController;
  }

  // Sets apiExceptionsController. The controller is not attached to anything here beyond the
  // field.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.apiExceptionsController")
  public static void injectApiExceptionsController(MainWindowFragment instance,
      IApiExceptionsController apiExceptionsController) {
    instance.apiExceptionsController = apiExceptionsController;
  }

  // The field remotePageFactory holds a RemotePageFragment.Factory. Unlike the other page factory
  // fields, its name leaves out the word Fragment.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.remotePageFactory")
  public static void injectRemotePageFactory(MainWindowFragment instance,
      RemotePageFragment.Factory remotePageFactory) {
    instance.remotePageFactory = remotePageFactory;
  }

  // Stores the factory for InterceptingBrowserStage; the stage itself is not created during
  // injection.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.interceptingBrowserStageFactory")
  public static void injectInterceptingBrowserStageFactory(MainWindowFragment instance,
      InterceptingBrowserStage.Factory interceptingBrowserStageFactory) {
    instance.interceptingBrowserStageFactory = interceptingBrowserStageFactory;
  }

  // The page fragment factories for settings, support lines list, clients list, contacts list,
  // chat page, comment dialog and tickets page are each stored by a setter of their own, in that
  // order.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.settingsPageFragmentFactory")
  public static void injectSettingsPageFragmentFactory(MainWindowFragment instance,
      SettingsPageFragment.Factory settingsPageFragmentFactory) {
    instance.settingsPageFragmentFactory = settingsPageFragmentFactory;
  }

  // Sets supportLinesListPageFragmentFactory. Its type is unrelated to the two support-lines
  // interactor fields.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.supportLinesListPageFragmentFactory")
  public static void injectSupportLinesListPageFragmentFactory(MainWindowFragment instance,
      SupportLinesListPageFragment.Factory supportLinesListPageFragmentFactory) {
    instance.supportLinesListPageFragmentFactory = supportLinesListPageFragmentFactory;
  }

  // Sets clientsListPageFragmentFactory from its provider's value.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.clientsListPageFragmentFactory")
  public static void injectClientsListPageFragmentFactory(MainWindowFragment instance,
      ClientsListPageFragment.Factory clientsListPageFragmentFactory) {
    instance.clientsListPageFragmentFactory = clientsListPageFragmentFactory;
  }

  // Sets contactsListPageFragmentFactory. It is separate from contactsInteractor, which is
  // injected earlier.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.contactsListPageFragmentFactory")
  public static void injectContactsListPageFragmentFactory(MainWindowFragment instance,
      ContactsListPageFragment.Factory contactsListPageFragmentFactory) {
    instance.contactsListPageFragmentFactory = contactsListPageFragmentFactory;
  }

  // Stores ChatPageFragment.Factory. The related ChatPageController.Factory has its own field and
  // setter further down.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.chatPageFragmentFactory")
  public static void injectChatPageFragmentFactory(MainWindowFragment instance,
      ChatPageFragment.Factory chatPageFragmentFactory) {
    instance.chatPageFragmentFactory = chatPageFragmentFactory;
  }

  // Stores CommentDialogFragment.Factory, which is separate from the commentsDialogController
  // navigator set a few setters later.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.commentDialogFragmentFactory")
  public static void injectCommentDialogFragmentFactory(MainWindowFragment instance,
      CommentDialogFragment.Factory commentDialogFragmentFactory) {
    instance.commentDialogFragmentFactory = commentDialogFragmentFactory;
  }

  // Stores TicketsPageFragment.Factory. The ticket navigator factory is stored separately.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.ticketsPageFragmentFactory")
  public static void injectTicketsPageFragmentFactory(MainWindowFragment instance,
      TicketsPageFragment.Factory ticketsPageFragmentFactory) {
    instance.ticketsPageFragmentFactory = ticketsPageFragmentFactory;
  }

  // The parameter is an ICommentsDialogNavigator, but the field it writes is named
  // commentsDialogController.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.commentsDialogController")
  public static void injectCommentsDialogController(MainWindowFragment instance,
      ICommentsDialogNavigator commentsDialogController) {
    instance.commentsDialogController = commentsDialogController;
  }

  // The parameter is an ISidePanelNavigator, written to the field named sidePanelController.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.sidePanelController")
  public static void injectSidePanelController(MainWindowFragment instance,
      ISidePanelNavigator sidePanelController) {
    instance.sidePanelController = sidePanelController;
  }

  // Stores TicketNavigator.Factory, not a navigator instance, so no navigator exists until the
  // fragment uses the factory.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.ticketNavigatorFactory")
  public static void injectTicketNavigatorFactory(MainWindowFragment instance,
      TicketNavigator.Factory ticketNavigatorFactory) {
    instance.ticketNavigatorFactory = ticketNavigatorFactory;
  }

  // Sets homePageFragmentFactory from homePageFragmentFactoryProvider.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.homePageFragmentFactory")
  public static void injectHomePageFragmentFactory(MainWindowFragment instance,
      HomePageFragment.Factory homePageFragmentFactory) {
    instance.homePageFragmentFactory = homePageFragmentFactory;
  }

  // Sets notificationFragmentFactory. It has a different type from notificationInteractor and
  // notificationUtils.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.notificationFragmentFactory")
  public static void injectNotificationFragmentFactory(MainWindowFragment instance,
      NotificationFragment.Factory notificationFragmentFactory) {
    instance.notificationFragmentFactory = notificationFragmentFactory;
  }

  // Stores ChatPageController.Factory, distinct from chatPageFragmentFactory written earlier.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.chatPageControllerFactory")
  public static void injectChatPageControllerFactory(MainWindowFragment instance,
      ChatPageController.Factory chatPageControllerFactory) {
    instance.chatPageControllerFactory = chatPageControllerFactory;
  }

  // Stores the talk panel factory, which comes from the media UI package rather than the desktop
  // packages.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.talkPanelFragmentFactory")
  public static void injectTalkPanelFragmentFactory(MainWindowFragment instance,
      TalkPanelFragment.Factory talkPanelFragmentFactory) {
    instance.talkPanelFragmentFactory = talkPanelFragmentFactory;
  }

  // Stores the join panel factory. Like the talk panel factory, it comes from the media UI
  // package.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.joinPanelFragmentFactory")
  public static void injectJoinPanelFragmentFactory(MainWindowFragment instance,
      JoinPanelFragment.Factory joinPanelFragmentFactory) {
    instance.joinPanelFragmentFactory = joinPanelFragmentFactory;
  }

  // NotificationUtils is a concrete class here, not an interface, so whatever the provider returns
  // must be that class or a subclass of it.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.notificationUtils")
  public static void injectNotificationUtils(MainWindowFragment instance,
      NotificationUtils notificationUtils) {
    instance.notificationUtils = notificationUtils;
  }

  // The parameter uses the imported short name FunctionCallMonitor, which is the same type that
  // the field in this class spells out in full.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.functionCallMonitor")
  public static void injectFunctionCallMonitor(MainWindowFragment instance,
      FunctionCallMonitor functionCallMonitor) {
    instance.functionCallMonitor = functionCallMonitor;
  }

  // Sets cpuLoadMonitor. As in the other setters, no monitoring starts here; only the reference is
  // stored.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.cpuLoadMonitor")
  public static void injectCpuLoadMonitor(MainWindowFragment instance,
      CpuLoadMonitor cpuLoadMonitor) {
    instance.cpuLoadMonitor = cpuLoadMonitor;
  }

  // Last setter called by injectMembers. Its MemoryLoadMonitor value goes to the field named
  // heapDumpHelper, following the field's name and not its type.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.heapDumpHelper")
  public static void injectHeapDumpHelper(MainWindowFragment instance,
      MemoryLoadMonitor heapDumpHelper) {
    instance.heapDumpHelper = heapDumpHelper;
  }
}
