package com.fenteno.desktop.di.components;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientuser.fragment.ClientUserChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment.ClientUserCloudChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment.ClientUserCloudChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTicketsFragment;
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTicketsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTreatmentsFragment;
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTreatmentsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment;
import com.fenteno.desktop.ui.stages.main.childs.home.fragments.HomePageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment.FilesSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment.FilesSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.fragment.VoipSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.fragment.VoipSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray_MembersInjector;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The outer class only wraps the component implementation. All wiring lives in LogicComponentImpl.
 */
@DaggerGenerated
public final class DaggerLogicComponent {
  /**
   * Holds one provider per interactor and copies their results into already-built UI objects.
   * Fields are set only by the inject methods below, after each object's constructor has run, so
   * those constructors must not use any injected member.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    private final CoreComponent coreComponent;
    /**
     * These providers are neither final nor private. Each must be assigned before any inject
     * method runs, or its get() call fails with a NullPointerException.
     */
    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;
    Provider<IAuthInteractor> provideAuthInteractorProvider;
    Provider<IXmppInteractor> provideXmppInteractorProvider;
    Provider<SupportLineChatInteractor> provideSupportLineChatInteractorProvider;
    Provider<ClientUserChatInteractor> provideClientUserChatInteractorProvider;
    Provider<ITicketDataInteractor> provideTicketDataInteractorProvider;
    Provider<IStatisticInteractor> provideStatisticInteractorProvider;
    Provider<IFileInteractor> provideFileInteractorProvider;
    Provider<ILocalPreferenceInteractor> providePreferenceInteractorProvider;
    Provider<ILinkInteractor> provideLinkInteractorProvider;
    Provider<IRdaInteractor> provideRdaInteractorProvider;
    Provider<IAnonymousInteractor> provideAnonymousInteractorProvider;
    Provider<IUpdateInteractor> provideUpdateInteractorProvider;
    Provider<IProfileInteractor> provideProfileInteractorProvider;
    Provider<IAppEventsInteractor> provideAppEventInteractorProvider;
    Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;
    Provider<ICallInteractor> provideCallInteractorProvider;
    Provider<IMediaInteractor> provideMediaInteractorProvider;
    Provider<ITicketsInteractor> provideTicketsInteractorProvider;
    Provider<ITypingInteractor> provideTypingInteractorProvider;
    Provider<ITicketFilesInteractor> provideTicketFilesInteractorProvider;
    Provider<INotificationInteractor> provideNotificationInteractorProvider;
    Provider<IHomeInteractor> provideHomeInteractorProvider;
    Provider<ITreatmentRerouteInteractor> provideTreatmentRerouteInteractorProvider;

    /**
     * Every inject method returns the same instance it was given, so callers may ignore the
     * result. Each get() call goes through the provider, so whether screens share one interactor
     * is decided by the provider's binding.
     */
    @CanIgnoreReturnValue
    private PasswordChangeFragment injectPasswordChangeFragment(PasswordChangeFragment instance) {
      PasswordChangeFragment_MembersInjector.injectProfileInteractor(instance, provideProfileInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private HomePageFragment injectHomePageFragment(HomePageFragment instance) {
      HomePageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      HomePageFragment_MembersInjector.injectHomeIntaractor(instance, provideHomeInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private HomeTreatmentsFragment injectHomeTreatmentsFragment(HomeTreatmentsFragment instance) {
      HomeTreatmentsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      HomeTreatmentsFragment_MembersInjector.injectHomeIntaractor(instance, provideHomeInteractorProvider.get());
      HomeTreatmentsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private HomeTicketsFragment injectHomeTicketsFragment(HomeTicketsFragment instance) {
      // The tickets and treatments home screens take the same three interactors. The home page
      // above takes only the xmpp and home interactors.
      HomeTicketsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      HomeTicketsFragment_MembersInjector.injectHomeInteractor(instance, provideHomeInteractorProvider.get());
      HomeTicketsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private GeneralSettingsFragment injectGeneralSettingsFragment(GeneralSettingsFragment instance) {
      // This screen takes the most dependencies of any settings page. Any provider that is still
      // unassigned fails here first.
      GeneralSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      // The idle system worker comes straight from coreComponent on each injection rather than
      // through a provider field held by this component.
      GeneralSettingsFragment_MembersInjector.injectIdleSystemWorker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getIdleSystemWorker()));
      GeneralSettingsFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      GeneralSettingsFragment_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectTicketFilesInteractor(instance, provideTicketFilesInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      GeneralSettingsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private VoipSettingsFragment injectVoipSettingsFragment(VoipSettingsFragment instance) {
      VoipSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      VoipSettingsFragment_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private RaSettingsFragment injectRaSettingsFragment(RaSettingsFragment instance) {
      // Only this settings screen receives the anonymous interactor, the one dependency here from
      // the rda package rather than the desktop one.
      RaSettingsFragment_MembersInjector.injectAnonymousInteractor(instance, provideAnonymousInteractorProvider.get());
      RaSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      RaSettingsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      RaSettingsFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      RaSettingsFragment_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      RaSettingsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private FilesSettingsFragment injectFilesSettingsFragment(FilesSettingsFragment instance) {
      FilesSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      FilesSettingsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      FilesSettingsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MainWindowTray injectMainWindowTray(MainWindowTray instance) {
      // The tray is injected like the fragments, through the same shared providers. It gets the
      // profile, xmpp, preference and app events interactors.
      MainWindowTray_MembersInjector.injectProfileInteractor(instance, provideProfileInteractorProvider.get());
      MainWindowTray_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      MainWindowTray_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      MainWindowTray_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ReceivedLineChatFragment injectReceivedLineChatFragment(
        ReceivedLineChatFragment instance) {
      // The order follows the class hierarchy: first BaseChatFragment members, then
      // BaseChatFragmentWithMessage members, then this class's own. Superclass fields are
      // therefore set before subclass fields, which matters if a setter reads an earlier field.
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      // Values from coreComponent are checked for null. A null throws here, and the fields set on
      // the lines above stay set, so the fragment is left partly injected.
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      // A received-line chat uses the support line chat interactor as its main interactor, while
      // the client user chats below use the client user chat interactor.
      ReceivedLineChatFragment_MembersInjector.injectInteractor(instance, provideSupportLineChatInteractorProvider.get());
      ReceivedLineChatFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      ReceivedLineChatFragment_MembersInjector.injectStatisticInteractor(instance, provideStatisticInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ClientUserChatFragment injectClientUserChatFragment(ClientUserChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      ClientUserChatFragment_MembersInjector.injectInteractor(instance, provideClientUserChatInteractorProvider.get());
      // A client user chat also receives the support line chat interactor, alongside the client
      // user chat interactor set just above.
      ClientUserChatFragment_MembersInjector.injectSupportLineInteractor(instance, provideSupportLineChatInteractorProvider.get());
      ClientUserChatFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      // The treatment reroute provider is read a second time here, after the
      // BaseChatFragmentWithMessage setter above. Whether both fields hold the same object depends
      // on that provider's binding, not on this method.
      ClientUserChatFragment_MembersInjector.injectTreatmentRerouteInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      ClientUserChatFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      ClientUserChatFragment_MembersInjector.injectStatisticInteractor(instance, provideStatisticInteractorProvider.get());
      ClientUserChatFragment_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ClientUserCloudChatFragment injectClientUserCloudChatFragment(
        ClientUserCloudChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      // This fragment gets only BaseChatFragment members and its own. No treatment, call, rda,
      // media or notification interactor is set here, so code in this class must not rely on them.
      ClientUserCloudChatFragment_MembersInjector.injectInteractor(instance, provideClientUserChatInteractorProvider.get());
      ClientUserCloudChatFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      ClientUserCloudChatFragment_MembersInjector.injectStatisticInteractor(instance, provideStatisticInteractorProvider.get());
      return instance;
    }
  }
}
