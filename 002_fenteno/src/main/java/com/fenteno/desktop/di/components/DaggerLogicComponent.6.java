package com.fenteno.desktop.di.components;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.chatsearchrepository.IChatSearchRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.data.repositories.qrcode.IQrCodeRepository;
import com.fenteno.desktop.data.repositories.rdabycode.IRdaByCodeRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.qrcode.IQrCodeService;
import com.fenteno.desktop.di.modules.InteractorModule;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideCentrifugeInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideChatSearchInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideCommentInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideMessageFabricInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideQrCodeInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideRdaByCodeInteractorFactory;
import com.fenteno.desktop.di.modules.RepositoryModule;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideChatSearchRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideQrCodeRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideRdaByCodeRepositoryFactory;
import com.fenteno.desktop.domain.chat.ChatController;
import com.fenteno.desktop.domain.delegates.SessionIdDelegate;
import com.fenteno.desktop.domain.interactors.chat.BaseChatInteractor;
import com.fenteno.desktop.domain.interactors.comments.ICommentInteractor;
import com.fenteno.desktop.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.desktop.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.xmpp.XmppController;
import com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments.AnotherSessionFragment;
import com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment;
import com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments.OldVersionFragment;
import com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.fragments.SessionLimitFragment;
import com.fenteno.desktop.ui.stages.auth.childs.update.fragments.AuthUpdateFragment;
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment.BusinessContactChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.fragment.BusinessContactCloudFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment.ClientUserCloudChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment.ColleagueChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.fragment.ColleagueCloudChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment.ConferenceChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment.ReceivedLineCloudChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTicketsFragment;
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTreatmentsFragment;
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment.FilesSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.fragment.VoipSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment.SideInfoClientFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment.SideInfoCloudClientFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment.SideInfoColleagueFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ContactsSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.SupportLineSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment.SideInfoReceivedLineFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment;
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.FilterDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment;
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment;
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.interactors.ICentrifugeInteractor;
import com.fenteno.rda.data.repositories.IAnonymousRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Wiring for the logic layer. Repositories and interactors live as cached providers inside one
 * LogicComponentImpl, and screens, controllers and delegates get their members filled through the
 * inject overloads.
 */
@DaggerGenerated
public final class DaggerLogicComponent {

    /**
     * Each Provider field holds the route to one dependency. The fields are not final because they
     * are assigned in the initialize steps after the object exists, not in a constructor.
     */
    private static final class LogicComponentImpl implements LogicComponent {
        /**
         * Provider of the database service. Together with getContextProvider it feeds the
         * RdaByCode repository below.
         */
        Provider<DatabaseService> getDbServiceProvider;

        Provider<ApplicationContext> getContextProvider;

        /**
         * Provider of the API service. In this step it is passed only to the chat search
         * repository.
         */
        Provider<ConnectApiService> getConnectApiServiceProvider;

        /**
         * Each repository provider below is passed into at least one interactor factory in
         * initialize5, so it must already be assigned when that step runs.
         */
        Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;

        Provider<IAgentRepository> provideAgentRepositoryProvider;

        Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

        Provider<IFileRepository> provideFileRepositoryProvider;

        Provider<IClientUserRepository> provideClientUserRepositoryProvider;

        Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;

        Provider<IConferenceRepository> provideConferencesRepositoryProvider;

        Provider<ICommentRepository> provideCommentRepositoryProvider;

        Provider<IPartnerNotificationRepository> providePartnerNotificationRepositoryProvider;

        Provider<ITicketsRepository> provideTicketsRepositoryProvider;

        Provider<ICallRepository> provideCallRepositoryProvider;

        Provider<IPartnerReportRepository> providePartnerReportRepositoryProvider;

        /**
         * Read only by the Centrifuge interactor factory at the end of initialize5.
         */
        Provider<IAnonymousRepository> provideAnonymousRepositoryProvider;

        Provider<IMessageFabricInteractor> provideMessageFabricInteractorProvider;

        Provider<ICommentInteractor> provideCommentInteractorProvider;

        Provider<IRdaByCodeRepository> provideRdaByCodeRepositoryProvider;

        Provider<IRdaByCodeInteractor> provideRdaByCodeInteractorProvider;

        Provider<IChatSearchRepository> provideChatSearchRepositoryProvider;

        Provider<IChatSearchInteractor> provideChatSearchInteractorProvider;

        Provider<IQrCodeService> getQrCodeServiceProvider;

        Provider<IQrCodeRepository> provideQrCodeRepositoryProvider;

        Provider<IQrCodeInteractor> provideQrCodeInteractorProvider;

        Provider<ICentrifugeInteractor> provideCentrifugeInteractorProvider;

        /**
         * Builds the remaining providers from the modules and the core component. The factories
         * receive the current values of the fields they name, not a live link to the field. Every
         * field read here must therefore be assigned before this method runs, or the factory keeps
         * null and fails on its first get(). The statements are also ordered so that each one
         * reads only fields set earlier. For example, the RdaByCode repository is assigned before
         * the RdaByCode interactor, and the QR code service before the QR code repository before
         * the QR code interactor.
         */
        private void initialize5(final InteractorModule interactorModuleParam,
                final RepositoryModule repositoryModuleParam, final CoreComponent coreComponentParam) {
            // The message fabric interactor depends on eleven repository providers. All of them
            // come from fields set before this method, none from this method itself. DoubleCheck
            // makes the first get() create the interactor and every later get() return the same
            // instance, so all injected targets share one interactor per component.
            this.provideMessageFabricInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideMessageFabricInteractorFactory.create(interactorModuleParam, provideCommentRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider, provideCounterpartsRepositoryProvider, provideConferencesRepositoryProvider, provideSupportLinesRepositoryProvider, providePartnerNotificationRepositoryProvider, provideFileRepositoryProvider, providePartnerReportRepositoryProvider, provideCallRepositoryProvider, provideTicketsRepositoryProvider));

            // Uses the comment, current user and client user repositories. Like every
            // DoubleCheck-wrapped provider here, it yields a single shared instance per component.
            this.provideCommentInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideCommentInteractorFactory.create(interactorModuleParam, provideCommentRepositoryProvider, provideCurrentUserRepositoryProvider, provideClientUserRepositoryProvider));

            // Must come before line 165, which passes this field to the RdaByCode interactor
            // factory. Swapping the two would hand that factory a null provider.
            this.provideRdaByCodeRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRdaByCodeRepositoryFactory.create(repositoryModuleParam, getContextProvider, getDbServiceProvider));

            // Depends only on the RdaByCode repository assigned just above.
            this.provideRdaByCodeInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideRdaByCodeInteractorFactory.create(interactorModuleParam, provideRdaByCodeRepositoryProvider));

            // Must come before line 169, which reads this field. The chat search repository needs
            // only the API service provider.
            this.provideChatSearchRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideChatSearchRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider));

            // Combines chat search results with the current user and agent repositories. It reads
            // provideChatSearchRepositoryProvider, so it has to stay below line 167.
            this.provideChatSearchInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideChatSearchInteractorFactory.create(interactorModuleParam, provideChatSearchRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider));

            // Not wrapped in DoubleCheck. Each get() goes to the core component, and this
            // component adds no caching of its own. It must be assigned before line 173, which
            // reads it.
            this.getQrCodeServiceProvider = new GetQrCodeServiceProvider(coreComponentParam);

            // Must come before line 175. The QR code repository is cached here even though the
            // service under it is not.
            this.provideQrCodeRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideQrCodeRepositoryFactory.create(repositoryModuleParam, getQrCodeServiceProvider));

            this.provideQrCodeInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideQrCodeInteractorFactory.create(interactorModuleParam, provideQrCodeRepositoryProvider));

            // Last step. It reads the context and anonymous repository providers, which are both
            // assigned before this method, so its place in this method is not constrained by the
            // other statements here.
            this.provideCentrifugeInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideCentrifugeInteractorFactory.create(interactorModuleParam, getContextProvider, provideAnonymousRepositoryProvider));
        }

        /**
         * Each inject overload hands its argument to a matching inject helper that sets the
         * annotated members from the providers above. Injecting the same object twice reassigns
         * those members. For cached providers it assigns the same instances again.
         */
        @Override
        public void inject(XmppController xmppController) {
            injectXmppController(xmppController);
        }

        @Override
        public void inject(ChatController chatSenderController) {
            injectChatController(chatSenderController);
        }

        /**
         * Leaves the argument untouched. Calling it sets nothing on the interactor.
         */
        @Override
        public void inject(BaseChatInteractor baseChatInteractor) {
        }

        @Override
        public void inject(PinnedMessageDialogFragment pinnedMessageDialogFragment) {
            injectPinnedMessageDialogFragment(pinnedMessageDialogFragment);
        }

        /**
         * Does the same member injection as the inject overloads, under a different method name.
         */
        @Override
        public void delegate(SessionIdDelegate delegate) {
            injectSessionIdDelegate(delegate);
        }

        @Override
        public void inject(AuthFragment authRootFragment) {
            injectAuthFragment(authRootFragment);
        }

        @Override
        public void inject(AuthFormFragment authFormFragment) {
            injectAuthFormFragment(authFormFragment);
        }

        @Override
        public void inject(AuthUpdateFragment authUpdateFragment) {
            injectAuthUpdateFragment(authUpdateFragment);
        }

        @Override
        public void inject(AnotherSessionFragment authAnotherSessionFragment) {
            injectAnotherSessionFragment(authAnotherSessionFragment);
        }

        /**
         * The click handler is not a fragment but is filled in the same way, so it can reach the
         * same shared interactors as the chat screens.
         */
        @Override
        public void inject(MessageClickHandler handler) {
            injectMessageClickHandler(handler);
        }

        @Override
        public void inject(SessionLimitFragment sessionLimitFragment) {
            injectSessionLimitFragment(sessionLimitFragment);
        }

        @Override
        public void inject(OldVersionFragment oldVersionFragment) {
            injectOldVersionFragment(oldVersionFragment);
        }

        @Override
        public void inject(MainWindowFragment mainFragment) {
            injectMainWindowFragment(mainFragment);
        }

        @Override
        public void inject(ProfilePageFragment profileFragment) {
            injectProfilePageFragment(profileFragment);
        }

        @Override
        public void inject(InfoProfileFragment profileFragment) {
            injectInfoProfileFragment(profileFragment);
        }

        @Override
        public void inject(PasswordChangeFragment passwordChangeFragment) {
            injectPasswordChangeFragment(passwordChangeFragment);
        }

        @Override
        public void inject(HomePageFragment homeFragment) {
            injectHomePageFragment(homeFragment);
        }

        @Override
        public void inject(HomeTreatmentsFragment homeTreatmentsFragment) {
            injectHomeTreatmentsFragment(homeTreatmentsFragment);
        }

        @Override
        public void inject(HomeTicketsFragment homeTicketsFragment) {
            injectHomeTicketsFragment(homeTicketsFragment);
        }

        @Override
        public void inject(GeneralSettingsFragment generalSettingsFragment) {
            injectGeneralSettingsFragment(generalSettingsFragment);
        }

        @Override
        public void inject(VoipSettingsFragment voipSettingsFragment) {
            injectVoipSettingsFragment(voipSettingsFragment);
        }

        @Override
        public void inject(RaSettingsFragment raSettingsFragment) {
            injectRaSettingsFragment(raSettingsFragment);
        }

        @Override
        public void inject(FilesSettingsFragment filesSettingsFragment) {
            injectFilesSettingsFragment(filesSettingsFragment);
        }

        /**
         * The tray is injected from the same component as the main window fragment, so cached
         * dependencies are shared between them.
         */
        @Override
        public void inject(MainWindowTray mainWindowTray) {
            injectMainWindowTray(mainWindowTray);
        }

        @Override
        public void inject(ReceivedLineChatFragment receiverSupportLineChatFragment) {
            injectReceivedLineChatFragment(receiverSupportLineChatFragment);
        }

        @Override
        public void inject(ClientUserChatFragment clientUserChatFragment) {
            injectClientUserChatFragment(clientUserChatFragment);
        }

        @Override
        public void inject(ClientUserCloudChatFragment clientUserCloudChatFragment) {
            injectClientUserCloudChatFragment(clientUserCloudChatFragment);
        }

        @Override
        public void inject(ColleagueCloudChatFragment colleagueCloudChatFragment) {
            injectColleagueCloudChatFragment(colleagueCloudChatFragment);
        }

        @Override
        public void inject(BusinessContactCloudFragment businessContactCloudChatFragment) {
            injectBusinessContactCloudFragment(businessContactCloudChatFragment);
        }

        @Override
        public void inject(ColleagueChatFragment colleagueChatFragment) {
            injectColleagueChatFragment(colleagueChatFragment);
        }

        @Override
        public void inject(ConferenceChatFragment conferenceChatFragment) {
            injectConferenceChatFragment(conferenceChatFragment);
        }

        @Override
        public void inject(BusinessContactChatFragment businessContactChatFragment) {
            injectBusinessContactChatFragment(businessContactChatFragment);
        }

        @Override
        public void inject(ReceivedLineCloudChatFragment receivedLineCloudChatFragment) {
            injectReceivedLineCloudChatFragment(receivedLineCloudChatFragment);
        }

        @Override
        public void inject(SideInfoConferenceFragment sideInfoConferenceFragment) {
            injectSideInfoConferenceFragment(sideInfoConferenceFragment);
        }

        @Override
        public void inject(ConferenceMemberInfoFragment conferenceMemberInfoFragment) {
            injectConferenceMemberInfoFragment(conferenceMemberInfoFragment);
        }

        @Override
        public void inject(SideInfoReceivedLineFragment sideInfoReceivedLineFragment) {
            injectSideInfoReceivedLineFragment(sideInfoReceivedLineFragment);
        }

        @Override
        public void inject(SideInfoClientFragment sideInfoClientFragment) {
            injectSideInfoClientFragment(sideInfoClientFragment);
        }

        @Override
        public void inject(SideInfoCloudClientFragment sideInfoCloudClientFragment) {
            injectSideInfoCloudClientFragment(sideInfoCloudClientFragment);
        }

        /**
         * The overload is picked by the argument's declared type at the call site. A reference
         * typed as BaseSideInfoBusinessContactFragment reaches this method whatever its runtime
         * class is.
         */
        @Override
        public void inject(BaseSideInfoBusinessContactFragment sideInfoBusinessContactFragment) {
            injectBaseSideInfoBusinessContactFragment(sideInfoBusinessContactFragment);
        }

        @Override
        public void inject(SideInfoCloudColleagueFragment sideInfoCloudColleagueFragment) {
            injectSideInfoCloudColleagueFragment(sideInfoCloudColleagueFragment);
        }

        @Override
        public void inject(SideInfoCloudReceivedLineFragment sideInfoCloudReceivedLineFragment) {
            injectSideInfoCloudReceivedLineFragment(sideInfoCloudReceivedLineFragment);
        }

        @Override
        public void inject(ConferenceSettingsFragment conferenceSettingsFragment) {
            injectConferenceSettingsFragment(conferenceSettingsFragment);
        }

        @Override
        public void inject(SideInfoColleagueFragment sideInfoColleagueFragment) {
            injectSideInfoColleagueFragment(sideInfoColleagueFragment);
        }

        @Override
        public void inject(ChatPageFragment chatPageFragment) {
            injectChatPageFragment(chatPageFragment);
        }

        @Override
        public void inject(ConferenceSettingsPageFragment conferenceSettingsPageFragment) {
            injectConferenceSettingsPageFragment(conferenceSettingsPageFragment);
        }

        @Override
        public void inject(ConferenceAddMembersPageFragment conferenceAddMembersPageFragment) {
            injectConferenceAddMembersPageFragment(conferenceAddMembersPageFragment);
        }

        @Override
        public void inject(ForwardMessageDialogFragment forwardMessageDialogFragment) {
            injectForwardMessageDialogFragment(forwardMessageDialogFragment);
        }

        @Override
        public void inject(TicketsPageFragment ticketsPageFragment) {
            injectTicketsPageFragment(ticketsPageFragment);
        }

        @Override
        public void inject(TicketsListFragment ticketsListFragment) {
            injectTicketsListFragment(ticketsListFragment);
        }

        @Override
        public void inject(SideInfoTicketsFragment sideInfoTicketsFragment) {
            injectSideInfoTicketsFragment(sideInfoTicketsFragment);
        }

        @Override
        public void inject(FilterDialogFragment filterDialogFragment) {
            injectFilterDialogFragment(filterDialogFragment);
        }

        @Override
        public void inject(SideInfoCommonGroupFragment sideInfoCommonGroupFragment) {
            injectSideInfoCommonGroupFragment(sideInfoCommonGroupFragment);
        }

        /**
         * Overload resolution uses the declared type. A reference typed as BaseSideFilesFragment
         * calls this method even when the object is a ContactsSideFilesFragment or
         * SupportLineSideFilesFragment. It does not reach the more specific overloads below.
         */
        @Override
        public void inject(BaseSideFilesFragment baseSideInfoFilesFragment) {
            injectBaseSideFilesFragment(baseSideInfoFilesFragment);
        }

        /**
         * Reached only when the call site's argument is declared as ContactsSideFilesFragment or a
         * subtype of it.
         */
        @Override
        public void inject(ContactsSideFilesFragment contactsSideFilesFragment) {
            injectContactsSideFilesFragment(contactsSideFilesFragment);
        }

        /**
         * Reached only when the call site's argument is declared as SupportLineSideFilesFragment
         * or a subtype of it.
         */
        @Override
        public void inject(SupportLineSideFilesFragment supportLineSideFilesFragment) {
            injectSupportLineSideFilesFragment(supportLineSideFilesFragment);
        }
    }
}
