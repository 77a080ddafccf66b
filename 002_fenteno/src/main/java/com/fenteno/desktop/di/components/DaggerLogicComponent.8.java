package com.fenteno.desktop.di.components;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.chat.ChatController;
import com.fenteno.desktop.domain.chat.ChatController_MembersInjector;
import com.fenteno.desktop.domain.delegates.SessionIdDelegate;
import com.fenteno.desktop.domain.delegates.SessionIdDelegate_MembersInjector;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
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
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.xmpp.XmppController;
import com.fenteno.desktop.domain.xmpp.XmppController_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments.AnotherSessionFragment;
import com.fenteno.desktop.ui.stages.auth.childs.anothersession.fragments.AnotherSessionFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment;
import com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments.OldVersionFragment;
import com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments.OldVersionFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.fragments.SessionLimitFragment;
import com.fenteno.desktop.ui.stages.auth.childs.sessionlimit.fragments.SessionLimitFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.childs.update.fragments.AuthUpdateFragment;
import com.fenteno.desktop.ui.stages.auth.childs.update.fragments.AuthUpdateFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment;
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler;
import com.fenteno.desktop.ui.stages.main.childs.chat.MessageClickHandler_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment;
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment;
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment_MembersInjector;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Final holder class. Its only member is the nested component implementation.
 */
@DaggerGenerated
public final class DaggerLogicComponent {

  /**
   * Implements LogicComponent. Each inject method below fills the fields of an object that already
   * exists, in a fixed order, and hands back that same object.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * Bindings that have no provider field, the message fabric and the idle system worker, are
     * fetched through this reference each time an object is injected.
     */
    private final CoreComponent coreComponent;

    /**
     * Every provider field is read with get() at the moment an object is injected, and the result
     * is never kept in this class. Whether two injected objects share an interactor or repository
     * depends on what each provider returns.
     */
    Provider<IAgentRepository> provideAgentRepositoryProvider;

    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;

    Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

    Provider<IAuthInteractor> provideAuthInteractorProvider;

    Provider<IClientUserRepository> provideClientUserRepositoryProvider;

    Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;

    Provider<IConferenceRepository> provideConferencesRepositoryProvider;

    Provider<IRdaRepository> provideRdaRepositoryProvider;

    Provider<IXmppInteractor> provideXmppInteractorProvider;

    Provider<ColleagueChatInteractor> provideColleagueChatInteractorProvider;

    Provider<BusinessContactChatInteractor> provideBusinessContactChatInteractorProvider;

    Provider<ConferenceChatInteractor> provideConferenceChatInteractorProvider;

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

    Provider<IRdaPreferencesInteractor> provideRdaPreferenceInteractorProvider;

    Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;

    Provider<IContactsInteractor> provideContactsInteractorProvider;

    Provider<ICallInteractor> provideCallInteractorProvider;

    Provider<IMediaInteractor> provideMediaInteractorProvider;

    Provider<ITicketsInteractor> provideTicketsInteractorProvider;

    Provider<ITypingInteractor> provideTypingInteractorProvider;

    Provider<ITicketFilesInteractor> provideTicketFilesInteractorProvider;

    Provider<INotificationInteractor> provideNotificationInteractorProvider;

    /**
     * The return value is always the argument itself, so callers may ignore it.
     */
    @CanIgnoreReturnValue
    private SessionIdDelegate injectSessionIdDelegate(SessionIdDelegate instance) {
      // The delegate receives only the auth interactor.
      SessionIdDelegate_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private XmppController injectXmppController(XmppController instance) {
      // The XMPP interactor is set before the auth interactor. If the XMPP provider throws, the
      // auth member is left unset.
      XmppController_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      XmppController_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * Gives the chat controller one interactor per chat kind (colleague, business contact,
     * conference, support line, client user), plus the matching repositories and the ticket data
     * and statistic interactors.
     */
    @CanIgnoreReturnValue
    private ChatController injectChatController(ChatController instance) {
      // Members are set one after another with no rollback. If any provider's get() throws, the
      // controller keeps the interactors set before that point and the later members stay unset.
      ChatController_MembersInjector.injectColleagueChatInteractor(instance,provideColleagueChatInteractorProvider.get());
      ChatController_MembersInjector.injectBusinessContactChatInteractor(instance,provideBusinessContactChatInteractorProvider.get());
      ChatController_MembersInjector.injectConferenceChatInteractor(instance,provideConferenceChatInteractorProvider.get());
      ChatController_MembersInjector.injectSupportLineChatInteractor(instance,provideSupportLineChatInteractorProvider.get());
      ChatController_MembersInjector.injectClientUserChatInteractor(instance,provideClientUserChatInteractorProvider.get());
      // The current user, agent and P2P message repositories are set here even though no P2P chat
      // interactor is injected above.
      ChatController_MembersInjector.injectCurrentUserRepository(instance,provideCurrentUserRepositoryProvider.get());
      ChatController_MembersInjector.injectAgentRepository(instance,provideAgentRepositoryProvider.get());
      ChatController_MembersInjector.injectP2pMessagesRepository(instance,provideP2PRepositoryProvider.get());
      ChatController_MembersInjector.injectConferenceRepository(instance,provideConferencesRepositoryProvider.get());
      ChatController_MembersInjector.injectConferenceMessagesRepository(instance,provideConferenceMessageRepositoryProvider.get());
      ChatController_MembersInjector.injectSupportLineRepository(instance,provideSupportLinesRepositoryProvider.get());
      ChatController_MembersInjector.injectSupportLineMessagesRepository(instance,provideSupportLineMessageRepositoryProvider.get());
      ChatController_MembersInjector.injectClientUserRepository(instance,provideClientUserRepositoryProvider.get());
      ChatController_MembersInjector.injectRdaRepository(instance,provideRdaRepositoryProvider.get());
      ChatController_MembersInjector.injectTicketDataInteractor(instance,provideTicketDataInteractorProvider.get());
      ChatController_MembersInjector.injectStatisticInteractor(instance,provideStatisticInteractorProvider.get());
      return instance;
    }

    /**
     * The pinned message dialog gets the message fabric from the core component and its other two
     * members from provider fields.
     */
    @CanIgnoreReturnValue
    private PinnedMessageDialogFragment injectPinnedMessageDialogFragment(PinnedMessageDialogFragment instance) {
      // The message fabric comes straight from the core component on each call instead of through
      // a provider field. checkNotNullFromComponent throws a NullPointerException if
      // getMessageFabric() returns null, and that happens before the file and XMPP interactors are
      // set.
      PinnedMessageDialogFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      PinnedMessageDialogFragment_MembersInjector.injectFileInteractor(instance,provideFileInteractorProvider.get());
      PinnedMessageDialogFragment_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The auth form gets seven interactors, the most of any auth-stage fragment here. They include
     * the anonymous interactor, which no other method in this class injects.
     */
    @CanIgnoreReturnValue
    private AuthFormFragment injectAuthFormFragment(AuthFormFragment instance) {
      AuthFormFragment_MembersInjector.injectPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectRdaInteractor(instance,provideRdaInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectAnonymousInteractor(instance,provideAnonymousInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectUpdateInteractor(instance,provideUpdateInteractorProvider.get());
      AuthFormFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      return instance;
    }

    /**
     * The auth fragment gets the auth, link, profile and preference interactors.
     */
    @CanIgnoreReturnValue
    private AuthFragment injectAuthFragment(AuthFragment instance) {
      AuthFragment_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      AuthFragment_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      AuthFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      AuthFragment_MembersInjector.injectPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * The fragment for another active session gets the profile interactor first and the auth
     * interactor second.
     */
    @CanIgnoreReturnValue
    private AnotherSessionFragment injectAnotherSessionFragment(AnotherSessionFragment instance) {
      AnotherSessionFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      AnotherSessionFragment_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * The message click handler gets the preference, file, app events, link and XMPP interactors
     * in that order.
     */
    @CanIgnoreReturnValue
    private MessageClickHandler injectMessageClickHandler(MessageClickHandler instance) {
      MessageClickHandler_MembersInjector.injectPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      MessageClickHandler_MembersInjector.injectFileInteractor(instance,provideFileInteractorProvider.get());
      MessageClickHandler_MembersInjector.injectAppEventsInteractor(instance,provideAppEventInteractorProvider.get());
      MessageClickHandler_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      MessageClickHandler_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The update screen of the auth stage gets only the update interactor.
     */
    @CanIgnoreReturnValue
    private AuthUpdateFragment injectAuthUpdateFragment(AuthUpdateFragment instance) {
      AuthUpdateFragment_MembersInjector.injectUpdateInteractor(instance,provideUpdateInteractorProvider.get());
      return instance;
    }

    /**
     * The session limit fragment gets only the profile interactor.
     */
    @CanIgnoreReturnValue
    private SessionLimitFragment injectSessionLimitFragment(SessionLimitFragment instance) {
      SessionLimitFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      return instance;
    }

    /**
     * The old version fragment gets the link interactor and the preference interactor.
     */
    @CanIgnoreReturnValue
    private OldVersionFragment injectOldVersionFragment(OldVersionFragment instance) {
      OldVersionFragment_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      OldVersionFragment_MembersInjector.injectPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      return instance;
    }

    /**
     * The main window takes the widest set of members. It includes every chat interactor, the RDA
     * preference interactor and the idle system worker, and the RDA preference interactor and idle
     * system worker go to no other object here.
     */
    @CanIgnoreReturnValue
    private MainWindowFragment injectMainWindowFragment(MainWindowFragment instance) {
      MainWindowFragment_MembersInjector.injectPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectRdaPreferenceInteractor(instance,provideRdaPreferenceInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectAuthInteractor(instance,provideAuthInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectRdaInteractor(instance,provideRdaInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectSupportLinesInteractor(instance,provideSupportLinesInteractorProvider.get());
      // The idle system worker also comes straight from the core component and is null-checked. It
      // is the eighth member set, so a null here throws after the first seven members are already
      // in place and leaves the rest unset.
      MainWindowFragment_MembersInjector.injectIdleSystemWorker(instance, Preconditions.checkNotNullFromComponent(coreComponent.getIdleSystemWorker()));
      MainWindowFragment_MembersInjector.injectContactsInteractor(instance,provideContactsInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectCallInteractor(instance,provideCallInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectMediaInteractor(instance,provideMediaInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectUpdateInteractor(instance,provideUpdateInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      // The chat interactors are set here in a different order from the chat controller. Nothing
      // in this method depends on that order beyond which members are set if a provider throws.
      MainWindowFragment_MembersInjector.injectClientUserChatInteractor(instance,provideClientUserChatInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectSupportLineChatInteractor(instance,provideSupportLineChatInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectColleagueChatInteractor(instance,provideColleagueChatInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectConferenceChatInteractor(instance,provideConferenceChatInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectBusinessContactChatInteractor(instance,provideBusinessContactChatInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectTicketsInteractor(instance,provideTicketsInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectStatisticInteractor(instance,provideStatisticInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectTypingInteractor(instance,provideTypingInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectTicketFilesInteractor(instance,provideTicketFilesInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectAppEventsInteractor(instance,provideAppEventInteractorProvider.get());
      // The support lines interactor provider feeds two members of this fragment, here and in the
      // setter above. Each get() is a separate call, so both members hold the same object only if
      // that provider returns a shared instance.
      MainWindowFragment_MembersInjector.injectSupportLineInteractor(instance,provideSupportLinesInteractorProvider.get());
      MainWindowFragment_MembersInjector.injectNotificationInteractor(instance,provideNotificationInteractorProvider.get());
      return instance;
    }

    /**
     * The profile page gets the profile, local preference and XMPP interactors.
     */
    @CanIgnoreReturnValue
    private ProfilePageFragment injectProfilePageFragment(ProfilePageFragment instance) {
      ProfilePageFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      ProfilePageFragment_MembersInjector.injectLocalPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      ProfilePageFragment_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * The info profile fragment receives the same members as the profile page plus the link
     * interactor.
     */
    @CanIgnoreReturnValue
    private InfoProfileFragment injectInfoProfileFragment(InfoProfileFragment instance) {
      InfoProfileFragment_MembersInjector.injectProfileInteractor(instance,provideProfileInteractorProvider.get());
      InfoProfileFragment_MembersInjector.injectLinkInteractor(instance,provideLinkInteractorProvider.get());
      InfoProfileFragment_MembersInjector.injectLocalPreferenceInteractor(instance,providePreferenceInteractorProvider.get());
      InfoProfileFragment_MembersInjector.injectXmppInteractor(instance,provideXmppInteractorProvider.get());
      return instance;
    }
  }
}
